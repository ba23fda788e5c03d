/*
 * Tests the painting pipeline by painting DefaultChartComponents built by RendererTestSupport.show
 * with explicit domain and range, then counting pixel colours in the images. box(c, x, y, r)
 * yields the pixel square around chart point (x, y) with half-size r; for example r = 10 gives the
 * 21 by 21 squares checked below. Colour counts inside and outside these boxes locate what was
 * drawn, and the renderer tests also query ChartRenderer.getNearest and each DataSetRenderer's
 * distance directly.
 */
package beldetia.chart.renderer;

import static beldetia.chart.ChartTestSupport.count;
import static beldetia.chart.ChartTestSupport.paint;
import static beldetia.chart.renderer.RendererTestSupport.box;
import static beldetia.chart.renderer.RendererTestSupport.distance;
import static beldetia.chart.renderer.RendererTestSupport.show;
import static beldetia.chart.renderer.RendererTestSupport.source;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beldetia.chart.dataset.DataSet;
import beldetia.chart.dataset.DataSource;
import beldetia.chart.dataset.DefaultDataSet;
import beldetia.chart.gui.DefaultChartComponent;
import beldetia.chart.model.ChartEntry;
import beldetia.chart.test.SinusFunction;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The rendering pipeline: highlight, selection, legend, picking and the colours of the painted background. */
class ChartRendererTest {

    /** Highlight and selection are drawn in their colours, the sources' properties left unchanged. */
    @Test
    void highlightAndSelectionUseTheirColours() throws Exception {
        final SinusFunction sin = new SinusFunction();
        final DataSource<String> points = points(-3, 0.5, 3, 0.5);
        sin.getRenderingProperties().put(ChartRenderer.PROPERTY_FOREGROUND, Color.magenta);
        // The foreground property on the source takes precedence over the entry's black: the
        // assertions expect blue pixels at (-3, 0.5).
        points.getRenderingProperties().put(ChartRenderer.PROPERTY_FOREGROUND, Color.blue);
        final DefaultChartComponent c = show(-5, 5, -5, 5, new ChartEntry(sin, true, Color.black),
                new ChartEntry(points, true, Color.black));
        // The first paint sizes the component so that the later box calls map chart values to
        // pixels.
        paint(c, 400, 300);
        c.setHighlight(sin, 0, 0);
        // The selection point (2.5, 0.4) is near the source point (3, 0.5), whose box is checked
        // for the selection colour.
        c.setSelection(points, 2.5, 0.4);
        final BufferedImage image = paint(c);
        final Color highlight = c.getOptions().getHighlightColor();
        // With half-size 0 the two boxes span x from -0.5 to 0.5 over the full height, so every
        // highlight pixel must lie in this band around x = 0.
        final Rectangle band = box(c, -0.5, 5, 0).union(box(c, 0.5, -5, 0));
        assertTrue(count(image, box(c, 0, 0, 2), highlight) > 0);
        assertEquals(count(image, highlight), count(image, band, highlight));
        final Color selection = c.getOptions().getSelectionColor();
        final int selected = count(image, box(c, 3, 0.5, 3), selection);
        assertTrue(selected > 20);
        // All pixels in the selection colour lie at (3, 0.5), and the unselected point at (-3,
        // 0.5) has exactly as many blue pixels.
        assertEquals(selected, count(image, selection));
        assertEquals(selected, count(image, box(c, -3, 0.5, 3), Color.blue));
        assertFalse(points.getRenderingProperties().containsKey(ChartRenderer.PROPERTY_SELECTION_COLOR));
    }

    /** The legend is drawn at the top right of the plot only when the options display it. */
    @Test
    void legendOnlyWhenDisplayed() throws Exception {
        final DefaultChartComponent c = show(-5, 5, -5, 5, new ChartEntry(points(-4, -4), true, Color.blue, "points"));
        // Without gridlines the top-right corner of 150 by 80 pixels is pure white background
        // until a legend is drawn.
        c.getOptions().setHorizontalGridlineVisible(false);
        c.getOptions().setVerticalGridlineVisible(false);
        final Rectangle corner = new Rectangle(250, 0, 150, 80);
        assertEquals(150 * 80, count(paint(c, 400, 300), corner, Color.white));
        c.getOptions().setDisplayLegend(true);
        // The legend must cover more than 100 of the corner's 12000 pixels.
        assertTrue(count(paint(c), corner, Color.white) < 150 * 80 - 100);
    }

    /** getNearest lists sources in range nearest first, skips non-highlightable ones if asked, else null; empty sets are far. */
    @Test
    void nearestSourcesComeFirst() throws Exception {
        final DataSource<String> near = points(0, 0);
        final DataSource<String> hidden = points(0.3, 0);
        final DataSource<String> far = points(2, 0);
        final DefaultChartComponent c = show(-5, 5, -5, 5, new ChartEntry(near, true, Color.red),
                new ChartEntry(hidden, false, Color.red), new ChartEntry(far, true, Color.red));
        paint(c, 400, 300);
        final ChartRenderer renderer = new ChartRenderer(c.getTransformer());
        final Point p = box(c, 0.3, 0, 0).getLocation();
        // Queried at (0.3, 0), the hidden source at 0.3 is nearest, followed by the one at 0 and
        // then the one at 2.
        assertEquals(List.of(hidden, near, far), renderer.getNearest(c.getChart(), p, 100, false));
        assertEquals(List.of(near, far), renderer.getNearest(c.getChart(), p, 100, true));
        // A 5-pixel limit leaves only the source lying exactly under the point.
        assertEquals(List.of(hidden), renderer.getNearest(c.getChart(), p, 5, false));
        // No source lies within 5 pixels of (4, 4), and the result is null rather than an empty
        // list.
        assertNull(renderer.getNearest(c.getChart(), box(c, 4, 4, 0).getLocation(), 5, false));
        for (DataSetRenderer r : new DataSetRenderer[] {new LineRenderer(), new PointRenderer(), new LinePeakRenderer(),
            new ImageRenderer(), new IntervalInfoRenderer(), new DifferenceRenderer(), new BarRenderer(),
            new BubbleRenderer(), new SummaryRenderer(), new PieRenderer()}) {
            // The class name is the assertion message, so a failure names the renderer.
            assertEquals(Double.MAX_VALUE, r.distance(p, new DefaultDataSet<String>(), c.getTransformer()),
                    r.getClass().getSimpleName());
        }
    }

    /** "Invert Background" and "Image background": the options' colours and the image reach the painted chart. */
    @Test
    void backgroundsReachTheImage() throws Exception {
        final DefaultChartComponent c = show(-5, 5, -5, 5, new ChartEntry(points(-4, -4), true, Color.red));
        c.getOptions().setBackgroundColor(Color.black);
        c.getOptions().setScalingBackgroundColor(Color.black);
        c.getOptions().setOutlineColor(Color.white);
        BufferedImage image = paint(c, 400, 300);
        final int left = c.getOptions().getHorizontalPixels().getMin();
        final int bottom = c.getOptions().getVerticalPixels().getMax();
        // Only the outline's bottom edge, from the plot's left pixel to the right border, is
        // white.
        assertEquals(400 - left, count(image, new Rectangle(left, bottom, 400 - left, 1), Color.white));
        // Above that edge and right of the left border no pixel is white.
        assertEquals(0, count(image, new Rectangle(left + 1, 0, 400 - left - 1, bottom), Color.white));
        // The 21 by 21 box around (1, 1) is entirely plot background.
        assertEquals(21 * 21, count(image, box(c, 1, 1, 10), Color.black));
        final Rectangle scaling = new Rectangle(0, 0, left, 300);
        // The strip left of the plot holds the scaling area, painted in its own black.
        assertTrue(count(image, scaling, Color.black) > 300);
        final BufferedImage background = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
        final Graphics2D g = background.createGraphics();
        g.setColor(Color.orange);
        g.fillRect(0, 0, 10, 10);
        g.dispose();
        // With the colour cleared, the 10 by 10 orange image must fill the plot box and must not
        // reach the scaling strip.
        c.getOptions().setBackgroundColor(null);
        c.setBackground(background);
        image = paint(c);
        assertEquals(21 * 21, count(image, box(c, 1, 1, 10), Color.orange));
        assertEquals(0, count(image, scaling, Color.orange));
    }

    /** The painter draws an HTML axis name as HTML (the Scatter tab's "Axis" with subscript 1), not its markup,
     * and the vertical name beside a component that is not at the origin. */
    @Test
    void htmlAxisNameIsNotMarkup() throws Exception {
        final DefaultChartComponent c = show(-5, 5, -5, 5, new ChartEntry(points(-4, -4), true, Color.red));
        c.getChart().setAxisXName("<html>Axis<sub>1</sub></html>");
        final BufferedImage image = paint(c, 400, 300);
        final Color outline = c.getOptions().getOutlineColor();
        // The outline colour is the text colour here; the name's pixels must lie near the bottom
        // centre.
        assertTrue(count(image, new Rectangle(180, 290, 40, 10), outline) > 10);
        // The bottom strip to the left of column 160 must stay free of text pixels.
        assertEquals(0, count(image, new Rectangle(0, 290, 160, 10), outline));
        c.getChart().setAxisYName("Y axis");
        final Rectangle strip = new Rectangle(0, 0, 20, 300);
        final int name = count(paint(c), strip, outline);
        // Adding the vertical name puts more than 10 extra text pixels into the left 20-pixel
        // strip.
        assertTrue(name > count(image, strip, outline) + 10);
        final BufferedImage shifted = new BufferedImage(500, 300, BufferedImage.TYPE_INT_RGB);
        final Graphics2D g = shifted.createGraphics();
        // Painting through a graphics translated 100 pixels right must move the name by the same
        // amount, so the strip is shifted before counting.
        g.translate(100, 0);
        c.paint(g);
        strip.translate(100, 0);
        assertEquals(name, count(shifted, strip, outline));
    }

    /** A discrete point source holding the points (x, y, ...). */
    private static DataSource<String> points(final double... xy) {
        // The arguments are read as consecutive (x, y) pairs, so points(-3, 0.5, 3, 0.5) gives two
        // points.
        return source(DataSet.ValueType.POINT, "", xy);
    }
}
