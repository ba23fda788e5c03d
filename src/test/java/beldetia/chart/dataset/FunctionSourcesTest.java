package beldetia.chart.dataset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beldetia.chart.test.CosinusFunction;
import beldetia.chart.test.SincFunction;

import java.awt.geom.Point2D;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Tests of the function sources: {@link AbstractFunction} sampling, {@link SplineDataSource} and the
 * difference of two functions.
 */
class FunctionSourcesTest {

    /**
     * Unsorted x values spanning 0.1 to 7.3.
     */
    private static final Point2D[] POINTS = {new Point2D.Double(3, 1), new Point2D.Double(0.1, 0),
        new Point2D.Double(5, -2), new Point2D.Double(1, 2), new Point2D.Double(7.3, 0.5)};

    private static Area<Double> area(final double x1, final double x2) {
        return new Area<>(new Interval<>(x1, x2), new Interval<>(-100d, 100d));
    }

    /** A function samples only where its own domain and the asked domain meet. */
    @Test
    void functionSamplesInsideBothDomains() {
        final CosinusFunction cos = new CosinusFunction();
        // Step 0.5. The cosine's domain ends at 15, so samples run from 10 to 15, not 20.
        final DataSet<Double> right = cos.getDataSet(0.5, area(10, 20));
        assertEquals(DataSet.ValueType.LINE, right.getValueType());
        assertEquals(10, right.get(0).getLocation());
        assertEquals(15, right.get(right.size() - 1).getLocation());
        // Clipped on the left by the cosine's domain at -15.
        final DataSet<Double> left = cos.getDataSet(0.5, area(-20, -14));
        assertEquals(-15, left.get(0).getLocation());
        assertEquals(-14, left.get(left.size() - 1).getLocation());
    }

    /** The spline passes through its points given in any order, and its slope is continuous at inner points. */
    @Test
    void splinePassesThroughPointsSmoothly() {
        final SplineDataSource spline = new SplineDataSource(POINTS);
        for (Point2D point : POINTS) {
            assertEquals(point.getY(), spline.getValueAt(point.getX()), 1e-9);
        }
        final double h = 1e-6;
        // One-sided difference quotients with h = 1e-6. Their O(h) error is well inside the 1e-3
        // tolerance, while a kink at a knot would not be.
        for (double x : new double[] {1, 3, 5}) {
            final double left = (spline.getValueAt(x) - spline.getValueAt(x - h)) / h;
            final double right = (spline.getValueAt(x + h) - spline.getValueAt(x)) / h;
            assertEquals(left, right, 1e-3, "slope at " + x);
        }
    }

    /** The spline's domain is exactly its x extent, its range is the curve's extent and its data set a LINE. */
    @Test
    void splineDomainRangeAndDataSet() {
        final SplineDataSource spline = new SplineDataSource(POINTS);
        assertEquals(0.1, spline.getDomain().getMin());
        assertEquals(7.3, spline.getDomain().getMax());
        // Area [-10, 10] is clipped to the spline's domain [0.1, 7.3].
        final DataSet<Double> set = spline.getDataSet(0.001, area(-10, 10));
        assertEquals(DataSet.ValueType.LINE, set.getValueType());
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (DataSetEntry<Double> entry : set) {
            min = Math.min(min, entry.getValue());
            max = Math.max(max, entry.getValue());
        }
        assertTrue(spline.getRange().getMin() <= min && max <= spline.getRange().getMax());
        // The range is the curve's extent, which exceeds the points' extent [-2, 2].
        assertEquals(min, spline.getRange().getMin(), 1e-3);
        assertEquals(max, spline.getRange().getMax(), 1e-3);
        assertTrue(max > 2 && min < -2, "the curve overshoots its points");
    }

    /** setPoints recomputes the curve and its domain, also when the new points lie beyond the old domain. */
    @Test
    void splineSetPointsRecomputes() {
        final SplineDataSource spline = new SplineDataSource(POINTS);
        // The new x values 10..12 lie beyond the old domain and are unsorted. getPoints then
        // starts at x = 10, so the points are kept sorted.
        spline.setPoints(new Point2D[] {new Point2D.Double(12, 3), new Point2D.Double(10, 1),
            new Point2D.Double(11, 0)});
        assertEquals(new Interval<>(10d, 12d), spline.getDomain());
        assertEquals(0, spline.getValueAt(11), 1e-9);
        assertEquals(3, spline.getValueAt(12), 1e-9);
        assertEquals(10, spline.getPoints()[0].getX());
        assertTrue(spline.getRange().contains(3d) && spline.getRange().contains(0d));
    }

    /** The difference of cos and sinc splits where they cross: sinc larger before 4.49, cos larger after; a piece from where they meet takes the larger one after it. */
    @Test
    void differenceSplitsAtCrossing() {
        final DataSet<DifferenceSet> set = new DifferenceDataSource(new CosinusFunction(), new SincFunction())
                .getDataSet(0.01, area(1, 7));
        assertEquals(DataSet.ValueType.DIFFERENCE, set.getValueType());
        assertEquals(List.of(DifferenceSet.Type.SECOND_LARGER, DifferenceSet.Type.FIRST_LARGER),
                set.stream().map(entry -> entry.getData().getType()).toList());
        assertEquals(1, set.get(0).getLocation(), 1e-9);
        // The 0.02 tolerance is two sampling steps.
        assertEquals(4.4934, set.get(1).getLocation(), 0.02);
        // With the order swapped over [0, 4], the piece from where the two meet takes the type of
        // the one larger after it: sinc, now first.
        assertEquals(DifferenceSet.Type.FIRST_LARGER, new DifferenceDataSource(new SincFunction(), new CosinusFunction())
                .getDataSet(0.01, area(0, 4)).get(0).getData().getType());
    }

    /** The difference's range spans both functions' ranges, also when they do not overlap. */
    @Test
    void differenceRangeSpansBothFunctions() {
        // Constant 2.5 over [0, 4] with declared range [2, 3], which lies wholly above the
        // cosine's range.
        final AbstractFunction high = new AbstractFunction(new Area<>(new Interval<>(0d, 4d), new Interval<>(2d, 3d))) {
            @Override
            public double getValueAt(final double location) {
                return 2.5;
            }
        };
        final DifferenceDataSource difference = new DifferenceDataSource(new CosinusFunction(), high);
        // Domain is the overlap of [-15, 15] and [0, 4].
        assertEquals(new Interval<>(0d, 4d), difference.getArea().getDomain());
        // Range joins [-1.5, 1.5] and [2, 3] even though they do not overlap.
        assertEquals(new Interval<>(-1.5, 3d), difference.getArea().getRange());
        assertEquals(DifferenceSet.Type.SECOND_LARGER, difference.getDataSet(0.01, area(1, 3)).get(0).getData().getType());
    }
}
