/*
 * Paints charts of filling data sources into 400 by 300 images and checks their pixels and
 * picking. Each test builds a source, sets rendering properties on it, and shows it over a fixed
 * domain and range with show. It then paints and counts pixels of an expected colour in boxes from
 * box around chart points. A box of radius r is (2r+1) by (2r+1) pixels, so 25 means a whole
 * radius-2 box and 49 a radius-3 box. Picking goes through distance, which fetches the data set at
 * the component's resolution and asks its renderer.
 */
package beldetia.chart.renderer;

import static beldetia.chart.ChartTestSupport.count;
import static beldetia.chart.ChartTestSupport.paint;
import static beldetia.chart.renderer.RendererTestSupport.box;
import static beldetia.chart.renderer.RendererTestSupport.distance;
import static beldetia.chart.renderer.RendererTestSupport.show;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beldetia.chart.dataset.BarDataSource;
import beldetia.chart.dataset.BarDataSource.Bar;
import beldetia.chart.dataset.DataSetEntry;
import beldetia.chart.dataset.DefaultDataSet;
import beldetia.chart.dataset.DifferenceDataSource;
import beldetia.chart.dataset.HistogramDataSource;
import beldetia.chart.dataset.HistogramDataSource.Histogram;
import beldetia.chart.dataset.Interval;
import beldetia.chart.dataset.MultiHistogramDataSource;
import beldetia.chart.dataset.PieDataSource;
import beldetia.chart.dataset.PieDataSource.Pie;
import beldetia.chart.dataset.PieDataSource.Slice;
import beldetia.chart.dataset.SummaryDataSource;
import beldetia.chart.gui.DefaultChartComponent;
import beldetia.chart.model.ChartEntry;
import beldetia.chart.test.CosinusFunction;
import beldetia.chart.test.SincFunction;
import beldetia.chart.test.SinusFunction;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Drawing and picking of the filling renderers: line areas, differences, summaries, bars, histograms, pies. */
class FilledRenderersTest {

    /** "colorArea" fills between the line and "baseValue" with "alpha", not beyond. */
    @Test
    void areaIsFilledDownToTheBaseValue() throws Exception {
        final SinusFunction sin = new SinusFunction();
        // With baseValue -1 the fill spans from the sine to y = -1, so at x = π/2, where the sine
        // is 1, it covers y from -1 up to 1.
        sin.getRenderingProperties().putAll(Map.of(LineRenderer.PROPERTY_COLOR_AREA, true,
                LineRenderer.PROPERTY_BASE_VALUE, -1d, LineRenderer.PROPERTY_ALPHA, 127));
        final DefaultChartComponent c = show(-5, 5, -2, 2, new ChartEntry(sin, true, Color.red));
        final BufferedImage image = paint(c, 400, 300);
        // Green and blue come out as 255 - 127 = 128 while red stays 255.
        final Color fill = new Color(255, 128, 128); // red at alpha 127 over white
        final double top = Math.PI / 2;
        // Radius 3 gives a 7 by 7 box of 49 pixels, of which more than 40 must carry the fill.
        assertTrue(count(image, box(c, top, 0.5, 3), fill) > 40);
        assertTrue(count(image, box(c, top, -0.5, 3), fill) > 40);
        // Below the base at y = -1.5 and above the curve at x = -π/2, where the sine is -1 and
        // meets the base, no fill may appear.
        assertEquals(0, count(image, box(c, top, -1.5, 3), fill) + count(image, box(c, -top, 0.5, 3), fill));
    }

    /** Cos minus sinc is filled in "firstLargerColor" or "secondLargerColor", only between the curves. */
    @Test
    void differenceIsFilledByTheLargerFunction() throws Exception {
        // Cos is the first function and sinc the second: at x = 2π cos is 1 and sinc 0, at x = π
        // cos is -1 and sinc 0.
        final DifferenceDataSource difference = new DifferenceDataSource(new CosinusFunction(), new SincFunction());
        difference.getRenderingProperties().put(DifferenceRenderer.PROPERTY_FIRST_LARGER_COLOR, Color.orange);
        difference.getRenderingProperties().put(DifferenceRenderer.PROPERTY_SECOND_LARGER_COLOR, Color.yellow);
        final DefaultChartComponent c = show(0, 7, -1.5, 1.5, new ChartEntry(difference, false, Color.black));
        final BufferedImage image = paint(c, 400, 300);
        // At 2π the first function is larger, so the whole 5 by 5 box at y = 0.5, between 0 and 1,
        // is orange.
        assertEquals(25, count(image, box(c, 2 * Math.PI, 0.5, 2), Color.orange));
        // At π sinc (0) is larger than cos (-1), so y = -0.3 lies in the yellow band.
        assertEquals(25, count(image, box(c, Math.PI, -0.3, 2), Color.yellow));
        // At π, y = 1 lies above both curves, outside any fill.
        final Rectangle above = box(c, Math.PI, 1, 2);
        assertEquals(0, count(image, above, Color.orange) + count(image, above, Color.yellow));
        // A pixel inside the filled band picks the source at distance 0, while the corner of the
        // box above is more than 50 pixels off.
        assertEquals(0, distance(c, difference, box(c, Math.PI, -0.3, 0).getLocation()));
        assertTrue(distance(c, difference, above.getLocation()) > 50);
    }

    /** Summary series are stacked from the base value and filled with "fillArea"; entries of other data are skipped, also the first. */
    @Test
    void summarySeriesAreStacked() throws Exception {
        // The assertions below place the red series between 0 and 1 and the blue one between 1 and
        // 2 at x = 1, blue stacked on red in the order added.
        final SummaryDataSource summary = new SummaryDataSource(List.of(2d, 0d, 1d), 0);
        summary.addValues(List.of(1d, 1d, 1d), Color.red);
        summary.addValues(List.of(1d, 1d, 1d), Color.blue);
        summary.getRenderingProperties().put(SummaryRenderer.PROPERTY_FILL_AREA, true);
        final DefaultChartComponent c = show(-1, 3, -1, 3, new ChartEntry(summary, true, Color.black));
        final BufferedImage image = paint(c, 400, 300);
        assertEquals(25, count(image, box(c, 1, 0.5, 2), Color.red));
        assertEquals(25, count(image, box(c, 1, 1.5, 2), Color.blue));
        // Nothing is filled above the top of the stack at y = 2.5, nor at x = -0.5, left of the
        // data.
        assertEquals(0, count(image, box(c, 1, 2.5, 2), Color.blue) + count(image, box(c, -0.5, 0.5, 2), Color.red));
        // A hand-made data set starts with an entry holding a string, which the renderer must skip
        // while still drawing the summary entry taken from the source.
        final DefaultDataSet<Object> mixed = new DefaultDataSet<>();
        mixed.add(new DataSetEntry<Object>(0, 0, "not a summary"));
        mixed.add(new DataSetEntry<Object>(0, 0, summary.getDataSet(1, c.getOptions().getArea()).get(0).getData()));
        final SummaryRenderer renderer = new SummaryRenderer();
        // The bare renderer gets the source's properties, fillArea among them, before rendering,
        // as distance does.
        renderer.applyProperties(summary.getRenderingProperties());
        // TYPE_INT_RGB starts all black, so red pixels can only come from the render.
        final BufferedImage mixedImage = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        // The component's transformer is passed in, so the boxes computed from c address the same
        // pixels as in the painted chart.
        renderer.render(mixedImage.createGraphics(), mixed, c.getTransformer());
        assertEquals(25, count(mixedImage, box(c, 1, 0.5, 2), Color.red));
    }

    /** Bars are filled in their colour or the foreground, with "outline", "displayName" and "displayValue". */
    @Test
    void barsAreFilledAndLabelled() throws Exception {
        final BarDataSource bars = new BarDataSource();
        // The first bar spans x 0 to 1 and y 0 to 2 in its own yellow with a name; the second
        // spans x 2 to 3 and y 0 to 1 with no colour, so it takes the entry's green.
        bars.addBar(new Bar(new Interval<Double>(0d, 1d), new Interval<Double>(0d, 2d), Color.yellow, "Name"));
        bars.addBar(new Bar(new Interval<Double>(2d, 3d), new Interval<Double>(0d, 1d)));
        bars.getRenderingProperties().putAll(Map.of(BarRenderer.PROPERTY_OUTLINE, Color.blue,
                BarRenderer.PROPERTY_DISPLAY_NAME, true, BarRenderer.PROPERTY_DISPLAY_VALUE, true));
        final DefaultChartComponent c = show(-1, 4, -1, 3, new ChartEntry(bars, true, Color.green));
        BufferedImage image = paint(c, 400, 300);
        assertEquals(25, count(image, box(c, 0.5, 1, 2), Color.yellow));
        assertEquals(25, count(image, box(c, 2.5, 0.5, 2), Color.green));
        // The gap between the bars at x = 1.5 and the space above the short bar at y = 1.5 stay
        // unfilled.
        assertEquals(0, count(image, box(c, 1.5, 0.5, 2), Color.yellow) + count(image, box(c, 2.5, 1.5, 2), Color.green));
        // The single pixel on the tall bar's left edge at y = 1 must be the blue outline.
        assertEquals(1, count(image, box(c, 0, 1, 0), Color.blue));
        // The union of the pixels at the top-left corner (0, 2) and the bottom-right corner (1, 0)
        // gives the bar's pixel rectangle.
        final Rectangle bar = box(c, 0, 2, 0).union(box(c, 1, 0, 0));
        // The name is sought in a 15 pixel strip starting 2 rows below the bar, the value in a 14
        // pixel strip ending one row short of its top; both are black.
        final Rectangle name = new Rectangle(bar.x, bar.y + bar.height + 2, bar.width, 15);
        final Rectangle value = new Rectangle(bar.x, bar.y - 15, bar.width, 14);
        assertTrue(count(image, name, Color.black) > 0 && count(image, value, Color.black) > 0);
        // Switching both labels off in the same property map and repainting must leave both strips
        // without black.
        bars.getRenderingProperties().putAll(Map.of(BarRenderer.PROPERTY_DISPLAY_NAME, false,
                BarRenderer.PROPERTY_DISPLAY_VALUE, false));
        image = paint(c);
        assertEquals(0, count(image, name, Color.black) + count(image, value, Color.black));
        // The bar's top-left pixel picks at 0; the point above the gap at (1.5, 2.5) is over 30
        // pixels away.
        assertEquals(0, distance(c, bars, bar.getLocation()));
        assertTrue(distance(c, bars, box(c, 1.5, 2.5, 0).getLocation()) > 30);
    }

    /** A histogram draws one bar per value from the base value, in the histogram's colour. */
    @Test
    void histogramBarsRiseFromTheBase() throws Exception {
        // The assertions treat 0 to 3 as three bins of width 1, one per value, each bar drawn from
        // 0: up to 1, down to -1, up to 2.
        final HistogramDataSource histogram = new HistogramDataSource(new Interval<Double>(0d, 3d), 0);
        histogram.setColor(Color.green);
        histogram.setValues(1, -1, 2);
        final DefaultChartComponent c = show(-1, 4, -2, 3, new ChartEntry(histogram, true, Color.black));
        final BufferedImage image = paint(c, 400, 300);
        // Each row is x, y and the expected green count in a radius-2 box: 25 inside a bar, and 0
        // above a bar's top, on the far side of 0, or left of the bins; for example {1.5, 0.5, 0}
        // lies above the bar going down to -1.
        final double[][] expected = {{0.5, 0.5, 25}, {1.5, -0.5, 25}, {2.5, 1.5, 25}, {0.5, 1.5, 0}, {0.5, -0.5, 0},
            {1.5, 0.5, 0}, {2.5, 2.5, 0}, {-0.5, 0.5, 0}};
        for (double[] p : expected) {
            assertEquals(p[2], count(image, box(c, p[0], p[1], 2), Color.green));
        }
    }

    /** A multi-histogram splits each bin into side by side bars of each histogram's colour. */
    @Test
    void multiHistogramBarsStandSideBySide() throws Exception {
        // Both histograms share the bins 0 to 1 and 1 to 2; the red one has the value 1 in each,
        // the blue one the value 2.
        final MultiHistogramDataSource multi = new MultiHistogramDataSource(0);
        final Color[] colors = {Color.red, Color.blue};
        for (int i = 0; i < colors.length; i++) {
            final Histogram histogram = new Histogram(new Interval<Double>(0d, 2d));
            histogram.setValues(i + 1, i + 1);
            histogram.setColor(colors[i]);
            multi.addHistogram(histogram);
        }
        final DefaultChartComponent c = show(-1, 3, -1, 3, new ChartEntry(multi, true, Color.black));
        final BufferedImage image = paint(c, 400, 300);
        // Within each bin red takes the left half (centre at bin + 0.25) and blue the right half
        // (bin + 0.75), so red stops at 1 and no blue shows in the left half.
        for (double bin = 0; bin < 2; bin++) {
            assertEquals(25, count(image, box(c, bin + 0.25, 0.5, 2), Color.red));
            assertEquals(0, count(image, box(c, bin + 0.25, 1.5, 2), Color.red)
                    + count(image, box(c, bin + 0.25, 0.5, 2), Color.blue));
            assertEquals(25, count(image, box(c, bin + 0.75, 1.5, 2), Color.blue));
        }
        // Nothing is drawn right of the last bin.
        assertEquals(0, count(image, box(c, 2.25, 1.5, 2), Color.blue));
    }

    /** The slices of a pie are drawn clockwise from the top in their colours, nothing outside the pie. */
    @Test
    void pieSlicesFillThePie() throws Exception {
        final Pie pie = new Pie();
        // Two slices of equal value each take half the pie; the assertions expect red right of the
        // centre and blue left of it.
        pie.addSlice(new Slice(1, "right", Color.red));
        pie.addSlice(new Slice(1, "left", Color.blue));
        final PieDataSource pies = new PieDataSource();
        pies.addPie(pie, 0, 0);
        final DefaultChartComponent c = show(-10, 10, -10, 10, new ChartEntry(pies, true, Color.black));
        final BufferedImage image = paint(c, 400, 300);
        assertEquals(25, count(image, box(c, 2.5, 0, 2), Color.red));
        assertEquals(25, count(image, box(c, -2.5, 0, 2), Color.blue));
        // The square runs from (-5, 5) to (5, -5), and every red or blue pixel of the whole image
        // must fall inside it.
        final Rectangle square = box(c, -5, 5, 0).union(box(c, 5, -5, 0));
        assertEquals(count(image, Color.red) + count(image, Color.blue),
                count(image, square, Color.red) + count(image, square, Color.blue));
        // A point inside the pie picks at 0; the point (0, 8), outside it, is over 30 pixels away.
        assertEquals(0, distance(c, pies, box(c, 1, 1, 0).getLocation()));
        assertTrue(distance(c, pies, box(c, 0, 8, 0).getLocation()) > 30);
    }
}
