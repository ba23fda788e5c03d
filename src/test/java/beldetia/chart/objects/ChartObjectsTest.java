/*
 * Tests how chart objects measure mouse distance and place their text, how MovableChartPolicy
 * drags objects, and how LabelRenderer sizes and draws HTML. Most tests share options and t, set
 * up in the constructor at 100 pixels per unit, and check distances and positions in pixels
 * against that mapping. The drag test instead uses a painted ZoomableChartComponent and its own
 * Transformer, driving the mouse through ChartTestSupport.
 */
package beldetia.chart.objects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beldetia.chart.ChartTestSupport;
import beldetia.chart.dataset.Interval;
import beldetia.chart.gui.MovableChartPolicy;
import beldetia.chart.gui.ZoomableChartComponent;
import beldetia.chart.model.Chart;
import beldetia.chart.model.ChartEntry;
import beldetia.chart.model.Transformer;
import beldetia.chart.renderer.LabelRenderer;
import beldetia.chart.renderer.RenderOptions;
import beldetia.chart.test.SincFunction;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

import org.junit.jupiter.api.Test;

class ChartObjectsTest {

    private final RenderOptions options = new RenderOptions();
    /**
     * Field initialisers run before the constructor body, so t exists before the intervals are
     * set; the tests depend on it reading the options when used.
     */
    private final Transformer t = new Transformer(options);

    ChartObjectsTest() {
        // 100 pixels per unit on both axes: x = 100 * u, y = 400 - 100 * v
        options.setDomain(new Interval<Double>(0d, 4d));
        options.setRange(new Interval<Double>(0d, 4d));
        options.setHorizontalPixels(new Interval<Integer>(0, 400));
        options.setVerticalPixels(new Interval<Integer>(0, 400));
    }

    /** A line's distance is measured to its segment, whose limits are honoured. */
    @Test
    void lineDistanceHonoursSegment() {
        final LineDisplay vertical = new LineDisplay(1);
        // A 5-pixel distance from x = 105 shows that the one-argument line is vertical at x = 100
        // and unbounded.
        assertEquals(5, vertical.distance(new Point(105, 50), options, t));
        vertical.setSegment(new Interval<Double>(1d, 3d));
        // The segment [1, 3] covers rows 300 to 100; row 200 lies inside it, so only the
        // horizontal offset counts.
        assertEquals(5, vertical.distance(new Point(105, 200), options, t));
        // Row 50 lies 50 pixels above the segment's upper end at row 100.
        assertEquals(50, vertical.distance(new Point(100, 50), options, t));
        final LineDisplay horizontal = new LineDisplay(2, ChartObject.Orientation.HORIZONTAL, null);
        // The horizontal line at 2 is row 200, 10 pixels below row 190.
        assertEquals(10, horizontal.distance(new Point(300, 190), options, t));
    }

    /** MovableChartPolicy drags the free object under a fixed one; a removed listener is no longer told; a drag ends on release anywhere in the component, also away from its parent's origin. */
    @Test
    void dragSkipsFixedObjectsAndRemovedListeners() throws Exception {
        // Both lines sit at location 0, so a press there hits the fixed line as well as the free
        // one.
        final LineDisplay fixed = new LineDisplay(0);
        fixed.setFixed(true);
        final LineDisplay free = new LineDisplay(0);
        final Chart chart = new Chart();
        chart.add(new ChartEntry(new SincFunction(), true, Color.red));
        chart.addObject(fixed);
        chart.addObject(free);
        final ZoomableChartComponent component = new ZoomableChartComponent();
        component.setZoomPolicy(new MovableChartPolicy(component));
        component.setChart(chart);
        // Painting at 800 by 600 sizes the component, so the transformer's pixels for 0 and 5 are
        // the ones the drag uses.
        ChartTestSupport.paint(component, 800, 600);
        final Transformer transformer = component.getTransformer();
        final AtomicInteger events = new AtomicInteger();
        final ChangeListener listener = e -> events.incrementAndGet();
        free.addChangeListener(listener);
        ChartTestSupport.drag(component, transformer.getHorizontalPixel(0), 300, transformer.getHorizontalPixel(5),
                300, 0);
        assertEquals(0.0, fixed.getLocation());
        // The 0.1 tolerance absorbs pixel rounding when converting the release column back to a
        // value.
        assertEquals(5, free.getLocation(), 0.1);
        // told holds the count after the drag, so that setLocation can be shown to add no further
        // events once the listener is removed.
        final int told = events.get();
        assertTrue(told > 0);
        free.removeChangeListener(listener);
        free.setLocation(2);
        assertEquals(told, events.get());
        // A parent with no layout manager keeps the location set below, so component and parent
        // coordinates differ by 50 on each axis.
        new JPanel(null).add(component);
        component.setLocation(50, 50);
        ChartTestSupport.drag(component, transformer.getHorizontalPixel(2), 300, transformer.getHorizontalPixel(1), 20, 0);
        // After the drag the free line lies near location 1, under the release column, where the
        // hand cursor is expected.
        assertEquals(Cursor.HAND_CURSOR, component.getCursor().getType());
    }

    /** A vertical line's text centred vertically sits midway between its top and bottom places. */
    @Test
    void verticalLineTextCentres() {
        final LineDisplay line = new LineDisplay(1, ChartObject.Orientation.VERTICAL, "text");
        // Both ends are at x = 100, at the top and bottom rows of the 400-pixel plot.
        final Point2D[] ends = {new Point2D.Double(100, 0), new Point2D.Double(100, 400)};
        final double top = line.createTextPoint(null, ends, t).getY();
        line.setVerticalAlignment(ChartObject.VerticalAlignment.BOTTOM);
        final double bottom = line.createTextPoint(null, ends, t).getY();
        line.setVerticalAlignment(ChartObject.VerticalAlignment.CENTER);
        // A one-pixel tolerance allows for rounding in the centred position.
        assertEquals((top + bottom) / 2, line.createTextPoint(null, ends, t).getY(), 1);
    }

    /** A vertical interval's text at the default alignment is bracketed at the top of the chart, not drawn at the origin. */
    @Test
    void verticalIntervalTextDefaultsToTheTop() {
        final IntervalDisplay interval = new IntervalDisplay(new Interval<Double>(1d, 3d),
                ChartObject.Orientation.VERTICAL, "text");
        interval.setColor(Color.red);
        final BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        // The interval [1, 3] covers columns 100 to 300; the test paints it directly, without a
        // component.
        interval.paint(image.createGraphics(), options, t);
        // The top-left corner, left of the interval, must have no red; the text bracket belongs
        // between columns 110 and 290 in the top 40 rows.
        assertEquals(0, ChartTestSupport.count(image, new Rectangle(0, 0, 90, 40), Color.red));
        assertTrue(ChartTestSupport.count(image, new Rectangle(110, 0, 180, 40), Color.red) > 0);
    }

    /** Texts have no distance (MAX_VALUE) before their first paint, and 0 inside their bounds after it. */
    @Test
    void textDistanceNeedsPaint() {
        final TextDisplay text = new TextDisplay(1, 3, "text");
        // The linked text is anchored at pixel (300, 300) and linked to chart point (1, 1).
        final LinkedText linked = new LinkedText("linked", new Point(300, 300), new Point2D.Double(1, 1));
        assertEquals(Double.MAX_VALUE, text.distance(new Point(105, 105), options, t));
        assertEquals(Double.MAX_VALUE, linked.distance(new Point(300, 300), options, t));
        final Graphics2D g = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB).createGraphics();
        text.paint(g, options, t);
        linked.paint(g, options, t);
        // The text at (1, 3) is anchored at pixel (100, 100), and (105, 105) falls inside its
        // painted bounds.
        assertEquals(0.0, text.distance(new Point(105, 105), options, t));
        assertEquals(0.0, linked.distance(new Point(300, 300), options, t));
        // Row 50 is 50 pixels above the bounds' top edge at row 100.
        assertEquals(50.0, text.distance(new Point(105, 50), options, t));
    }

    /** LabelRenderer sizes an HTML label of two lines taller than one line and draws it in the graphics' colour at its top-left. */
    @Test
    void labelRendererSizesAndDraws() {
        final LabelRenderer renderer = new LabelRenderer();
        final String html = "<html>first<br>second</html>";
        final Dimension size = renderer.getSize(html);
        // Two lines joined by br must be taller than the single word.
        assertTrue(size.height > renderer.getSize("first").height);
        final BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        final Graphics2D g = image.createGraphics();
        g.setColor(Color.red);
        renderer.drawText(g, 50, 60, html);
        final Rectangle bounds = new Rectangle(50, 60, size.width, size.height);
        assertTrue(ChartTestSupport.count(image, bounds, Color.red) > 0);
        // A new TYPE_INT_RGB image starts black, so every pixel outside the label's rectangle,
        // 40000 minus its area, must still be black.
        assertEquals(200 * 200 - bounds.width * bounds.height, ChartTestSupport.count(image, Color.black)
                - ChartTestSupport.count(image, bounds, Color.black));
    }
}
