/*
 * Checks the 32-direction helpers: wrapping, quarter-turn scaling, conversion to direction and
 * length, and the overlap test between two circles.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class GeometryTest {
	@Test
	public void directionsWrapAndScale () {
		assertEquals (1, Geometry.direction (33));
		assertEquals (31, Geometry.direction (-1));
		assertEquals (256, Geometry.scaleX (0, 256));
		assertEquals (256, Geometry.scaleY (8, 256));
		assertEquals (-256, Geometry.scaleX (16, 256));
		assertEquals (-256, Geometry.scaleY (24, 256));
	}

	@Test
	public void toPolarGivesDirectionAndLength () {
		Point p = Geometry.toPolar (0, 512);
		assertEquals (8, p.x);
		assertEquals (512, p.y);
		p = Geometry.toPolar (-300 << 8, -400 << 8);
		assertEquals (500 << 8, p.y);
		// The vector (-300, -400) lies at about 233.1 degrees; among steps of 11.25 degrees, 21
		// (236.25) is nearer than 20 (225).
		assertEquals (21, p.x);
	}

	@Test
	public void angleBetweenOnlyWhenCirclesOverlap () {
		Circle a = new Circle();
		Circle b = new Circle();
		a.radius = b.radius = 10 << 8;
		b.center.x = 15 << 8;
		// Centres 15 pixels apart with radii of 10 overlap; at 20 apart the distance equals the
		// summed radii, which counts as not overlapping.
		assertEquals (0, Geometry.angleBetween (a, b));
		assertEquals (16, Geometry.angleBetween (b, a));
		b.center.x = 20 << 8;
		assertEquals (-1, Geometry.angleBetween (a, b));
	}
}
