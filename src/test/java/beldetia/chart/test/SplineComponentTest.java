package beldetia.chart.test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import beldetia.chart.ChartTestSupport;
import beldetia.chart.dataset.DataSetEntry;
import beldetia.chart.dataset.DefaultDataSet;
import beldetia.chart.dataset.DiscreteDataSource;
import beldetia.chart.dataset.Interval;
import beldetia.chart.dataset.SplineDataSource;
import beldetia.chart.model.Chart;
import beldetia.chart.model.ChartEntry;
import beldetia.chart.model.Transformer;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.geom.Point2D;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SplineComponentTest {

    /**
     * Five points from x -4 to 4. Index 0 and index 4 are the end points. Index 2, at (0, -1), is
     * the inner point the tests drag.
     */
    private static final double[][] POINTS = {{-4, 0}, {-2, 2}, {0, -1}, {2, 1}, {4, 0}};

    /**
     * Each entry stores its point's index as its payload, so set.get(i) and spline.getPoints()[i]
     * describe the same point.
     */
    private final DefaultDataSet<Integer> set = new DefaultDataSet<Integer>();
    private SplineDataSource spline;
    private SplineComponent component;
    private Transformer t;

    @BeforeEach
    void setUp() throws Exception {
        final Point2D[] points = new Point2D[POINTS.length];
        for (int i = 0; i < POINTS.length; i++) {
            set.add(new DataSetEntry<Integer>(POINTS[i][0], POINTS[i][1], i));
            points[i] = new Point2D.Double(POINTS[i][0], POINTS[i][1]);
        }
        // The spline gets its own Point2D copies of the coordinates, built in the loop, rather
        // than the data set entries.
        spline = new SplineDataSource(points);
        final Chart chart = new Chart("spline");
        chart.add(new ChartEntry(new DiscreteDataSource<Integer>(set), true, Color.red));
        chart.add(new ChartEntry(spline, false, Color.black));
        // The component is built from the chart, and pointDataSource is read later, so field setup
        // in the constructor decides what the tests reach.
        component = new SplineComponent(chart);
        // Painting at 800x600 comes before getTransformer, so pixel conversions in every test use
        // that size.
        ChartTestSupport.paint(component, 800, 600);
        t = component.getTransformer();
    }

    /** CTRL+drag of an inner point moves that point and its data entry and reshapes the curve. */
    @Test
    void ctrlDragMovesInnerPoint() {
        // x = -1 lies between point 1 (-2, 2) and point 2 (0, -1), so the curve's value there must
        // change once point 2 moves.
        final double before = spline.getValueAt(-1);
        // The drag moves point 2 from (0, -1) to (1, 1) while CTRL is held.
        ChartTestSupport.drag(component, t.getHorizontalPixel(0), t.getVerticalPixel(-1),
                t.getHorizontalPixel(1), t.getVerticalPixel(1), InputEvent.CTRL_DOWN_MASK);
        final Point2D moved = spline.getPoints()[2];
        assertEquals(1, moved.getX(), 0.05);
        assertEquals(1, moved.getY(), 0.05);
        // Exact equality: the data entry must hold the very coordinates the spline point got, not
        // a separately rounded copy.
        assertEquals(moved.getX(), set.get(2).getLocation());
        assertEquals(moved.getY(), set.get(2).getValue());
        assertNotEquals(before, spline.getValueAt(-1), 0.1);
        // The neighbour at index 1 must stay exactly where it was.
        assertEquals(new Point2D.Double(-2, 2), spline.getPoints()[1]);
    }

    /** A point dragged out of the point source's set range is found again by the next CTRL+press. */
    @Test
    void pointMovedOutOfSetRangeMovesAgain() {
        // The interval [-1, 2] is set on the point source. The first drag ends at y -1.5, below
        // its lower bound -1.
        component.pointDataSource.setRange(new Interval<Double>(-1d, 2d));
        ChartTestSupport.drag(component, t.getHorizontalPixel(0), t.getVerticalPixel(-1),
                t.getHorizontalPixel(0.5), t.getVerticalPixel(-1.5), InputEvent.CTRL_DOWN_MASK);
        // The second drag starts where the first one ended, outside the interval. The press must
        // still pick up point 2 and carry it to (1, 1).
        ChartTestSupport.drag(component, t.getHorizontalPixel(0.5), t.getVerticalPixel(-1.5),
                t.getHorizontalPixel(1), t.getVerticalPixel(1), InputEvent.CTRL_DOWN_MASK);
        assertEquals(1, set.get(2).getLocation(), 0.05);
        assertEquals(1, set.get(2).getValue(), 0.05);
    }

    /** End points, drags without CTRL and CTRL presses far (over 10 px) from every point move nothing. */
    @Test
    void otherDragsMoveNothing() {
        // Snapshot of the points, compared element by element after each drag.
        final Point2D[] before = spline.getPoints();
        // Point 0 at (-4, 0) is an end point, so a CTRL+drag on it must leave every point
        // unchanged.
        ChartTestSupport.drag(component, t.getHorizontalPixel(-4), t.getVerticalPixel(0),
                t.getHorizontalPixel(-3), t.getVerticalPixel(1), InputEvent.CTRL_DOWN_MASK);
        assertArrayEquals(before, spline.getPoints(), "end point");
        // A modifier mask of 0 means the same drag as in the inner-point test but without CTRL.
        ChartTestSupport.drag(component, t.getHorizontalPixel(0), t.getVerticalPixel(-1),
                t.getHorizontalPixel(1), t.getVerticalPixel(1), 0);
        assertArrayEquals(before, spline.getPoints(), "without CTRL");
        // The press is 12 px below point 2, beyond the 10 px pick distance, so nothing is grabbed.
        ChartTestSupport.drag(component, t.getHorizontalPixel(0), t.getVerticalPixel(-1) + 12,
                t.getHorizontalPixel(1), t.getVerticalPixel(1), InputEvent.CTRL_DOWN_MASK);
        assertArrayEquals(before, spline.getPoints(), "far press");
        // After all three drags, point 2's data entry still sits at x 0.0.
        assertEquals(0.0, set.get(2).getLocation());
    }
}
