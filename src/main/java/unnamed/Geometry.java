package unnamed;

/**
 * 32 directions: 0 is +x, 8 is +y (down), 16 is -x, 24 is -y.
 */
public final class Geometry {
	public static int direction (int a) {
		// Keeps the result in 0 to 31: 33 gives 1 and -1 gives 31.
		return a & 31;
	}

	private static double radians (int a) {
		return direction (a) * Math.PI / 16;
	}

	public static int scaleX (int a, int length) {
		return (int) (length * Math.cos (radians (a)));
	}

	public static int scaleY (int a, int length) {
		return (int) (length * Math.sin (radians (a)));
	}

	/**
	 * x is the direction nearest to (dx, dy), y its length.
	 */
	public static Point toPolar (int dx, int dy) {
		int best = 0;
		double bestDot = -Double.MAX_VALUE;
		for (int a=0; a<32; ++a) {
			double dot = dx * Math.cos (radians (a)) + dy * Math.sin (radians (a));
			// The largest dot product marks the smallest angle. Ties keep the lower direction, so
			// (0, 0) gives 0.
			if (dot > bestDot) {
				bestDot = dot;
				best = a;
			}
		}
		// Squared in long: 300 px in 8.8 is 76800, and its square overflows an int.
		long square = (long) dx * dx + (long) dy * dy;
		return new Point (best, (int) Math.sqrt (square));
	}

	/**
	 * The direction from a's centre to b's when the circles overlap, else -1.
	 */
	public static int angleBetween (Circle a, Circle b) {
		int dx = b.center.x - a.center.x;
		int dy = b.center.y - a.center.y;
		long reach = a.radius + b.radius;
		// Circles that only touch do not count as overlapping.
		if ((long) dx * dx + (long) dy * dy >= reach * reach) {
			return -1;
		}
		return toPolar (dx, dy).x;
	}
}
