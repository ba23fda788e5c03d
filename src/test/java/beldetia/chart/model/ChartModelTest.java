/*
 * Tests Chart's combined area, point selection, the Transformer's value-to-pixel mapping and the
 * point highlight, using small point sources from DataSourceFactory. The selection and transformer
 * tests build RenderOptions with explicit pixel intervals and map values to pixels and back. The
 * assertions show that the first interval given to the RenderOptions constructor maps vertically,
 * and the second horizontally. Vertical pixel 0 holds the range maximum.
 */
package beldetia.chart.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beldetia.chart.dataset.Area;
import beldetia.chart.dataset.DataSet;
import beldetia.chart.dataset.DataSource;
import beldetia.chart.dataset.DataSourceFactory;
import beldetia.chart.dataset.Interval;
import beldetia.chart.renderer.RenderOptions;

import java.awt.Color;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Tests of the chart model: {@link Chart}'s area, {@link Transformer} and {@link PointHighlightModel}.
 */
class ChartModelTest {

    /**
     * The double parameters are autoboxed, so the result is an Interval of Double matching the
     * chart's getters.
     */
    private static Interval<Double> iv(final double min, final double max) {
        return new Interval<>(min, max);
    }

    /**
     * Locations become the domain and values the range: {0, 4} with {1, 2} gives domain [0, 4] and
     * range [1, 2].
     */
    private static DataSource<String> points(final double[] locations, final double[] values) {
        return DataSourceFactory.createSource(locations, values, DataSet.ValueType.POINT);
    }

    /** Chart.add grows the chart's domain and range to cover every entry, leaving the entries' own intact; removing entries shrinks them. */
    @Test
    void chartAreaCoversEntries() {
        final DataSource<String> first = points(new double[] {0, 4}, new double[] {1, 2});
        final Chart chart = new Chart();
        chart.add(new ChartEntry(first, true, Color.red));
        // The entries' domains [0, 4], [-3, 2] and [1, 9] and their ranges [1, 2], [0, 1.5] and
        // [5, 7] combine to [-3, 9] and [0, 7].
        chart.add(new ChartEntry(points(new double[] {-3, 2}, new double[] {0, 1.5}), true, Color.red));
        final ChartEntry last = new ChartEntry(points(new double[] {1, 9}, new double[] {5, 7}), true, Color.red);
        chart.add(last);
        assertEquals(iv(-3, 9), chart.getDomain());
        assertEquals(iv(0, 7), chart.getRange());
        // The chart computes its union without widening the first source's own intervals.
        assertEquals(iv(0, 4), first.getDomain());
        assertEquals(iv(1, 2), first.getRange());
        // Removal recomputes from the remaining two entries, giving [-3, 4] and [0, 2].
        chart.remove(last);
        assertEquals(iv(-3, 4), chart.getDomain());
        assertEquals(iv(0, 2), chart.getRange());
        chart.clear();
        // With no entries the domain is null, not an empty interval.
        assertNull(chart.getDomain());
    }

    /** A point selection on a discrete source is the entry nearest to the point, and nothing on an empty source. */
    @Test
    void pointSelectionIsTheNearestEntry() {
        final RenderOptions options = new RenderOptions(iv(0, 10), iv(0, 10));
        // The scale is 10 pixels per unit on each axis.
        options.setHorizontalPixels(new Interval<>(0, 100));
        options.setVerticalPixels(new Interval<>(0, 100));
        final Transformer transformer = new Transformer(options);
        final DataSource<String> source = points(new double[] {1, 6}, new double[] {2, 8});
        // The source holds the points (1, 2) and (6, 8); only the first returned area is checked.
        final List<Area<Double>> selection = source.getSelectionModel().getSelection(5, 7, transformer);
        assertTrue(selection.get(0).contains(6d, 8d));
        // An empty source yields an empty list rather than null.
        assertEquals(List.of(), points(new double[0], new double[0]).getSelectionModel()
                .getSelection(5, 7, transformer));
    }

    /** Transformer maps chart values to pixels and back, with and without a reversed domain, and follows zoom. */
    @Test
    void transformerRoundTrips() {
        final RenderOptions options = new RenderOptions(iv(-1, 3), iv(-5, 5));
        // Horizontally [-5, 5] spans 400 pixels, which is 40 per unit; vertically [-1, 3] spans
        // 200, which is 50 per unit, with 3 at the top.
        options.setHorizontalPixels(new Interval<>(0, 400));
        options.setVerticalPixels(new Interval<>(0, 200));
        final Transformer transformer = new Transformer(options);
        assertEquals(0, transformer.getHorizontalPixel(-5));
        assertEquals(400, transformer.getHorizontalPixel(5));
        assertEquals(0, transformer.getVerticalPixel(3));
        assertEquals(200, transformer.getVerticalPixel(-1));
        for (boolean reverse : new boolean[] {false, true}) {
            transformer.setReverseDomain(reverse);
            for (int pixel = 0; pixel <= 200; pixel += 23) {
                // Pixels 0, 23, … 184 must survive a round trip within one pixel, both normal and
                // reversed.
                assertEquals(pixel, transformer.getHorizontalPixel(transformer.getDomainElement(pixel)), 1);
                assertEquals(pixel, transformer.getVerticalPixel(transformer.getRangeElement(pixel)), 1);
            }
            // A value loses at most one pixel's worth, 1/40 = 0.025 units, which is within the
            // 0.03 tolerance.
            assertEquals(1.3, transformer.getDomainElement(transformer.getHorizontalPixel(1.3)), 0.03);
        }
        // The loop leaves the domain reversed, so -5 now maps to the right edge.
        assertEquals(400, transformer.getHorizontalPixel(-5));
        options.setVerticalShift(20);
        assertEquals(120, transformer.getVerticalPixel(transformer.getRangeElement(120)), 1);
        // The transformer reads the new domain from the options it was built on; with the domain
        // still reversed, 10 lands at pixel 0.
        options.setDomain(iv(0, 10));
        assertEquals(0, transformer.getHorizontalPixel(10));
    }

    /** The point highlight model highlights the zero-width interval at the value. */
    @Test
    void pointHighlightIsTheValue() {
        assertEquals(iv(2.5, 2.5), new PointHighlightModel().getHighlight(2.5));
    }
}
