package beldetia.chart.dataset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Tests of the {@link Interval} and {@link Area} arithmetic.
 */
class IntervalAreaTest {

    private static Interval<Double> iv(final double min, final double max) {
        return new Interval<>(min, max);
    }

    private static Area<Double> area(final double x1, final double x2, final double y1, final double y2) {
        return new Area<>(iv(x1, x2), iv(y1, y2));
    }

    /** The constructor orders the bounds, contains includes both ends and equals compares both bounds. */
    @Test
    void constructorContainsAndEquals() {
        // Reversed bounds are swapped.
        final Interval<Double> interval = iv(5, 1);
        assertEquals(1, interval.getMin());
        assertEquals(5, interval.getMax());
        assertTrue(interval.contains(1d) && interval.contains(5d) && interval.contains(3d));
        assertFalse(interval.contains(5.1) || interval.contains(0.9));
        // A default interval contains nothing.
        assertFalse(new Interval<Double>().contains(1d));
        assertEquals(iv(1, 5), interval);
        assertNotEquals(iv(1, 4), interval);
        assertNotEquals(iv(2, 5), interval);
        // Two default intervals are not equal to each other.
        assertNotEquals(new Interval<Double>(), new Interval<Double>());
    }

    /** Intervals intersect when overlapping, nested or touching, not when disjoint, null or empty. */
    @Test
    void intersects() {
        final Interval<Double> interval = iv(0, 10);
        assertTrue(interval.intersects(iv(5, 15)) && iv(5, 15).intersects(interval));
        assertTrue(interval.intersects(iv(2, 3)) && iv(2, 3).intersects(interval));
        // Touching at a single end counts as intersecting.
        assertTrue(interval.intersects(iv(10, 12)) && iv(-2, 0).intersects(interval));
        assertFalse(interval.intersects(iv(11, 12)) || iv(11, 12).intersects(interval));
        // Null and default intervals never intersect.
        assertFalse(interval.intersects(null) || interval.intersects(new Interval<>()));
    }

    /** getIntersection gives the common part, a copy for null and null for disjoint intervals. */
    @Test
    void getIntersection() {
        final Interval<Double> interval = iv(0, 10);
        assertEquals(iv(5, 10), interval.getIntersection(iv(5, 15)));
        assertEquals(iv(0, 3), interval.getIntersection(iv(-2, 3)));
        assertEquals(iv(2, 3), interval.getIntersection(iv(2, 3)));
        // Touching intervals give a one-point interval.
        assertEquals(iv(10, 10), interval.getIntersection(iv(10, 12)));
        // Null yields an equal copy, not the same instance.
        final Interval<Double> copy = interval.getIntersection(null);
        assertEquals(interval, copy);
        assertNotSame(interval, copy);
        assertNull(interval.getIntersection(iv(11, 12)));
    }

    /** append grows the interval to cover both; setMin and setMax refuse to cross the other bound. */
    @Test
    void appendAndCrossingBounds() {
        final Interval<Double> interval = iv(0, 10);
        interval.append(iv(-5, 3));
        assertEquals(iv(-5, 10), interval);
        interval.append(iv(4, 20));
        assertEquals(iv(-5, 20), interval);
        // 21 lies above the max of 20, and -6 below the min of -5.
        assertThrows(IllegalArgumentException.class, () -> interval.setMin(21d));
        assertThrows(IllegalArgumentException.class, () -> interval.setMax(-6d));
        // A refused setMin or setMax leaves the interval unchanged.
        assertEquals(iv(-5, 20), interval);
    }

    /** An area contains points and areas inside both its domain and range; one without a range contains nothing. */
    @Test
    void areaContains() {
        final Area<Double> area = area(0, 10, 0, 5);
        // A corner lies on both closed bounds and is contained.
        assertTrue(area.contains(10d, 0d));
        assertFalse(area.contains(5d, 6d) || area.contains(11d, 1d));
        assertTrue(area.contains(area(1, 2, 1, 5)));
        // Partly outside in either the domain or the range means not contained.
        assertFalse(area.contains(area(1, 12, 1, 2)) || area.contains(area(1, 2, -1, 2)));
        // A null range contains nothing, even where the domain matches.
        assertFalse(new Area<>(iv(0, 10), null).contains(1d, 1d));
    }

    /** Areas intersect only when both domains and ranges meet; the intersection is the common rectangle. */
    @Test
    void areaIntersection() {
        final Area<Double> area = area(0, 10, 0, 5);
        final Area<Double> common = area.getIntersection(area(5, 15, 4, 8));
        assertEquals(iv(5, 10), common.getDomain());
        assertEquals(iv(4, 5), common.getRange());
        // The domains meet, but range 6..8 misses 0..5.
        assertFalse(area.intersects(area(5, 15, 6, 8)));
        assertNull(area.getIntersection(area(11, 15, 0, 5)));
        assertFalse(area.intersects(null) || area.intersects(new Area<>(iv(0, 1), null)));
        assertTrue(area.isValid());
        // An area with a null domain is not valid.
        assertFalse(new Area<>(null, iv(0, 1)).isValid());
    }
}
