/*
 * Paints charts of line-like sources at 400 by 300 and checks pixel colours in boxes around chart
 * points, along with the renderers' picking distances. Label tests give each label the LABEL
 * background and locate it with bounds, which scans the whole image for that colour. The label's
 * box is then compared with the pixel of its anchor point. Renderers are also run directly on
 * blank images, with the source's properties applied first, to show that rendering the same data
 * twice gives the same picture.
 */
package beldetia.chart.renderer;

import static beldetia.chart.ChartTestSupport.count;
import static beldetia.chart.ChartTestSupport.paint;
import static beldetia.chart.renderer.RendererTestSupport.box;
import static beldetia.chart.renderer.RendererTestSupport.distance;
import static beldetia.chart.renderer.RendererTestSupport.show;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beldetia.chart.dataset.DataSet;
import beldetia.chart.dataset.DataSetEntry;
import beldetia.chart.dataset.DataSource;
import beldetia.chart.dataset.DataSourceFactory;
import beldetia.chart.dataset.Function;
import beldetia.chart.dataset.Interval;
import beldetia.chart.gui.DefaultChartComponent;
import beldetia.chart.model.ChartEntry;
import beldetia.chart.test.CosinusFunction;
import beldetia.chart.test.SincFunction;
import beldetia.chart.test.SinusFunction;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingConstants;

import org.junit.jupiter.api.Test;

/** Drawing and picking of the line-like renderers: lines, text labels, line peaks and interval info brackets. */
class LineRenderersTest {

    /** Background of the Line tab's HTML labels. */
    private static final Color LABEL = new Color(0xAA, 0xEE, 0x99);

    /** Sin, cos and sinc are drawn as lines in their entry colours, only where their values are. */
    @Test
    void functionsAreDrawnAsLines() throws Exception {
        final Function sin = new SinusFunction();
        // Without explicit bounds, show keeps the chart's own domain and range.
        final DefaultChartComponent c = show(new ChartEntry(sin, true, Color.red),
                new ChartEntry(new CosinusFunction(), true, Color.green),
                new ChartEntry(new SincFunction(), true, Color.blue));
        final BufferedImage image = paint(c, 400, 300);
        // At x = π/2 the sine is 1, the cosine 0 and sinc sin(π/2)/(π/2) = 2/π, about 0.64.
        final double x = Math.PI / 2;
        assertTrue(count(image, box(c, x, 1, 2), Color.red) > 0);
        assertTrue(count(image, box(c, x, 0, 2), Color.green) > 0);
        assertTrue(count(image, box(c, x, 2 / Math.PI, 2), Color.blue) > 0);
        // No curve passes y = -1 at π/2, and the sine, at 1 there, misses the radius-2 box at y =
        // 0.8.
        final Rectangle empty = box(c, x, -1, 2);
        assertEquals(0, count(image, empty, Color.red) + count(image, empty, Color.green)
                + count(image, empty, Color.blue) + count(image, box(c, x, 0.8, 2), Color.red));
        // The pixel on the sine peak picks within 1 pixel; the empty box's top-left corner is over
        // 20 pixels away.
        assertTrue(distance(c, sin, box(c, x, 1, 0).getLocation()) <= 1);
        assertTrue(distance(c, sin, empty.getLocation()) > 20);
    }

    /** HTML labels are rendered as HTML, upright by default and turned by a vertical "orientation". */
    @Test
    void htmlLabelsFollowTheOrientation() throws Exception {
        final Function sin = new SinusFunction();
        // The info source marks x = 0.5 on the sine.
        final DataSource<String> info = DataSourceFactory.createValueInfoSource(new double[] {0.5}, sin);
        for (DataSetEntry<String> entry : info.getDataSet(1, info.getArea())) {
            // The bgcolor equals LABEL, so bounds can find the painted label.
            entry.setData("<html><body bgcolor=#AAEE99><i>" + entry.getData() + "</i><br />new data</body></html>");
        }
        // Vertical orientation is set before the first paint; horizontal is set later on the same
        // map.
        info.getRenderingProperties().put(TextRenderer.PROPERTY_ORIENTATION, SwingConstants.VERTICAL);
        final DefaultChartComponent c = show(new ChartEntry(sin, true, Color.red),
                new ChartEntry(info, false, Color.red));
        Rectangle label = bounds(paint(c, 400, 300));
        // This is the pixel of the anchor point (0.5, sin 0.5).
        final Point point = box(c, 0.5, sin.getValueAt(0.5), 0).getLocation();
        // Turned vertically, the label is taller than wide, straddles the anchor's column and ends
        // at or above its row, since pixel y grows downward.
        assertTrue(label.height > label.width && label.x < point.x && label.getMaxX() > point.x
                && label.getMaxY() <= point.y, label::toString);
        info.getRenderingProperties().put(TextRenderer.PROPERTY_ORIENTATION, SwingConstants.HORIZONTAL);
        label = bounds(paint(c));
        // Upright, the label is wider than tall, starts right of the anchor and still ends above
        // it.
        assertTrue(label.width > label.height && label.x > point.x && label.getMaxY() <= point.y, label::toString);
        assertEquals(0, distance(c, info, point));
        // Moved 50 pixels right, the point must be at least 50 pixels from the info.
        point.translate(50, 0);
        assertTrue(distance(c, info, point) >= 50);
    }

    /** "selective" drops a label overlapping an earlier one instead of moving it up, each time it renders. */
    @Test
    void selectiveLabelsDropOverlaps() throws Exception {
        // The map stays mutable: the test adds selectiveRendering to it after the source is built
        // and expects the next paint to use it.
        final Map<String, Object> properties = new HashMap<>(Map.of("background", LABEL));
        // Both labels carry the same text at y = 0.5, at x = 0 and x = 1, and the assertions below
        // expect them to overlap.
        final DataSource<String> info = DataSourceFactory.createInfoSource(new double[] {0, 1},
                new double[] {0.5, 0.5}, new String[] {"label", "label"}, properties);
        final DefaultChartComponent c = show(new ChartEntry(new SincFunction(), true, Color.blue),
                new ChartEntry(info, false, Color.blue));
        final Rectangle both = bounds(paint(c, 400, 300));
        properties.put(TextRenderer.PROPERTY_SELECTIVE_RENDERING, true);
        final Rectangle one = bounds(paint(c));
        // Without selection the overlapping label is moved up, so dropping it must shrink both the
        // width and the height of the union.
        assertTrue(one.width < both.width && one.height < both.height, one + " of " + both);
        // A fresh renderer rendered twice with the same properties must give the same single-label
        // box each time, so one render may not change the next.
        final TextRenderer renderer = new TextRenderer();
        renderer.applyProperties(properties);
        for (int i = 0; i < 2; i++) {
            final BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
            renderer.render(image.createGraphics(), info.getDataSet(1, c.getOptions().getArea()), c.getTransformer());
            assertEquals(one, bounds(image));
        }
    }

    /** Line peaks are vertical lines from 0 to each value, nothing between them. */
    @Test
    void linePeaksRiseFromZero() throws Exception {
        // Peaks sit at x = -5, 0 and 5 on sinc; at 0 sinc is 1, and at 5 it is sin(5)/5, about
        // -0.19, so that peak points down.
        final DataSource<String> peaks = DataSourceFactory.createSource(new SincFunction(),
                new double[] {-5, 0, 5}, DataSet.ValueType.LINEPEAKS);
        final DefaultChartComponent c = show(new ChartEntry(peaks, true, Color.red));
        final BufferedImage image = paint(c, 400, 300);
        // The union of the pixels at y = 1 and y = 0 on x = 0 is a one-pixel-wide column; a red
        // count equal to its height means the column is solid.
        final Rectangle up = box(c, 0, 1, 0).union(box(c, 0, 0, 0));
        final Rectangle down = box(c, 5, 0, 0).union(box(c, 5, Math.sin(5) / 5, 0));
        assertEquals(up.height, count(image, up, Color.red));
        assertEquals(down.height, count(image, down, Color.red));
        // Midway between peaks, from 0.5 above to 0.5 below zero plus a 3 pixel margin, no red may
        // appear.
        final Rectangle between = box(c, 2.5, 0.5, 3).union(box(c, 2.5, -0.5, 3));
        assertEquals(0, count(image, between, Color.red));
        // A point on the peak at x = 0 picks at 0.
        assertEquals(0, distance(c, peaks, box(c, 0, 0.5, 0).getLocation()));
        assertTrue(distance(c, peaks, box(c, 2.5, 0.5, 0).getLocation()) > 10);
    }

    /** An interval info is a bracket in the "outline" colour over its interval, labelled above. */
    @Test
    void intervalInfoBracketsItsInterval() throws Exception {
        // Two intervals are labelled at height 7.2: 1 to 2 as "Bar" and 2.5 to 3.5 as "Scatter".
        final DataSource<?> info = DataSourceFactory.createInfoSource(
                List.of(new Interval<Double>(1d, 2d), new Interval<Double>(2.5, 3.5)),
                new double[] {7.2, 7.2}, new String[] {"Bar", "Scatter"}, new HashMap<>());
        info.getRenderingProperties().put(IntervalInfoRenderer.PROPERTY_OUTLINE, Color.red);
        info.setDomain(new Interval<Double>(0d, 4d));
        info.setRange(new Interval<Double>(0d, 8d));
        final DefaultChartComponent c = show(new ChartEntry(info, false, Color.black));
        final BufferedImage image = paint(c, 400, 300);
        // This is a single pixel row from x = 1 to x = 2 at y = 7.2; a red count equal to its
        // width means the top of the bracket is solid.
        final Rectangle bracket = box(c, 1, 7.2, 0).union(box(c, 2, 7.2, 0));
        assertEquals(bracket.width, count(image, bracket, Color.red));
        // The four pixels under the bracket's left end form its red leg.
        assertEquals(4, count(image, new Rectangle(bracket.x, bracket.y + 1, 1, 4), Color.red));
        // Between the intervals, for x from 2.1 to 2.4 over the whole height 0 to 8, no red is
        // drawn.
        assertEquals(0, count(image, box(c, 2.1, 0, 0).union(box(c, 2.4, 8, 0)), Color.red));
        // The 20 pixel strip above the bracket must hold the black label.
        bracket.translate(0, -20);
        bracket.height = 20;
        assertTrue(count(image, bracket, Color.black) > 0);
        // A point on the bracket picks at 0; one far below it at y = 4 is more than 50 pixels
        // away.
        assertEquals(0, distance(c, info, box(c, 1.5, 7.2, 0).getLocation()));
        assertTrue(distance(c, info, box(c, 1.5, 4, 0).getLocation()) > 50);
    }

    /** The smallest rectangle holding every label background pixel. */
    private static Rectangle bounds(final BufferedImage image) {
        Rectangle result = null;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if ((image.getRGB(x, y) & 0xFFFFFF) == (LABEL.getRGB() & 0xFFFFFF)) {
                    result = result == null ? new Rectangle(x, y, 1, 1) : result.union(new Rectangle(x, y, 1, 1));
                }
            }
        }
        return result;
    }
}
