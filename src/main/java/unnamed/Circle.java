package unnamed;

/**
 * Centre and radius in 8.8 fixed point.
 */
public final class Circle {
	public Point center = new Point (0, 0);
	/**
	 * A radius of 10 px is stored as 2560.
	 */
	public int radius;
}
