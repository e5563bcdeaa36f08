/*
 * A mutable pair of ints, used for positions and for direction with length.
 */
package unnamed;

public final class Point {
	public int x;
	public int y;

	public Point (int ax, int ay) {
		x = ax;
		y = ay;
	}
}
