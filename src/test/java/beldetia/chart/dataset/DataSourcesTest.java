package beldetia.chart.dataset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beldetia.chart.dataset.BarDataSource.Bar;
import beldetia.chart.dataset.HistogramDataSource.Histogram;
import beldetia.chart.dataset.PieDataSource.Pie;
import beldetia.chart.dataset.SummaryDataSource.SummaryEntry;

import java.awt.Color;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Tests of the discrete, bar, histogram, summary and pie data sources.
 */
class DataSourcesTest {

    private static Interval<Double> iv(final double min, final double max) {
        return new Interval<>(min, max);
    }

    private static void assertBar(final Bar bar, final Interval<Double> domain, final Interval<Double> range,
            final double data, final Color color) {
        assertEquals(domain, bar.getDomain());
        assertEquals(range, bar.getRange());
        assertEquals(data, bar.getData());
        assertEquals(color, bar.getColor());
    }

    /** A discrete source keeps the entries inside the area, checking only the domain when the range is null. */
    @Test
    void discreteSourceFiltersByArea() {
        final DataSource<String> source = DataSourceFactory.createSource(
                new double[] {0, 1, 2}, new double[] {0, 5, 10}, DataSet.ValueType.POINT);
        // Only (1, 5) lies inside: 0 is outside the domain, and value 10 is outside the range
        // 0..6.
        final DataSet<String> inside = source.getDataSet(1, new Area<>(iv(0.5, 2.5), iv(0, 6)));
        assertEquals(1, inside.size());
        assertEquals(1, inside.get(0).getLocation());
        // With a null range only the domain is checked, so locations 1 and 2 both remain.
        assertEquals(2, source.getDataSet(1, new Area<>(iv(0.5, 2.5), null)).size());
    }

    /** A bar source selects the point inside a bar, else the nearest bar's centre, and nothing when empty. */
    @Test
    void barSelection() {
        final BarDataSource source = new BarDataSource();
        source.addBar(new Bar(iv(0, 1), iv(0, 5)));
        source.addBar(new Bar(iv(3, 4), iv(0, 2)));
        // (0.5, 4) lies inside the first bar [0,1] x [0,5].
        assertTrue(source.getSelectionModel().getSelection(0.5, 4, null).get(0).contains(0.5, 4d));
        // (5, 1.5) is outside both bars. The nearest is [3,4] x [0,2], whose centre (3.5, 1) is
        // selected.
        final List<Area<Double>> outside = source.getSelectionModel().getSelection(5, 1.5, null);
        assertEquals(1, outside.size());
        assertTrue(outside.get(0).contains(3.5, 1d));
        // An empty source gives null, not an empty list.
        assertNull(new BarDataSource().getSelectionModel().getSelection(0, 0, null));
    }

    /** A histogram builds one bar per value over equal parts of its domain, from the base value to the value; new values replace the bars, over the domain set last, and a new colour recolours them. */
    @Test
    void histogramBars() {
        // Domain [0, 6], base value 1. Three values split it into widths of 2.
        final HistogramDataSource source = new HistogramDataSource(iv(0, 6), 1);
        source.setValues(3, 0, 2);
        final List<Bar> bars = source.getBars();
        assertEquals(3, bars.size());
        // Each bar runs from the base 1 to its value, so value 0 gives [0, 1], with the bounds
        // ordered.
        assertBar(bars.get(0), iv(0, 2), iv(1, 3), 3, Color.black);
        assertBar(bars.get(1), iv(2, 4), iv(0, 1), 0, Color.black);
        assertBar(bars.get(2), iv(4, 6), iv(1, 2), 2, Color.black);
        assertEquals(iv(0, 6), source.getArea().getDomain());
        // Range [0, 3] covers the base and every value.
        assertEquals(iv(0, 3), source.getArea().getRange());
        source.setValues(5, 4);
        assertEquals(2, source.getBars().size());
        // Two values over [0, 6] give widths of 3, so the second bar is [3, 6].
        assertBar(source.getBars().get(1), iv(3, 6), iv(1, 4), 4, Color.black);
        source.setColor(Color.red);
        assertBar(source.getBars().get(1), iv(3, 6), iv(1, 4), 4, Color.red);
        // The new domain applies only from the next setValues. [0, 4] over two values gives [2,
        // 4]. The red colour survives the new values.
        source.setDomain(iv(0, 4));
        source.setValues(5, 4);
        assertBar(source.getBars().get(1), iv(2, 4), iv(1, 4), 4, Color.red);
    }

    /** addHistogram refuses an invalid histogram, one of another domain and one of another value count. */
    @Test
    void multiHistogramRefusesMismatches() {
        final MultiHistogramDataSource source = new MultiHistogramDataSource(0);
        // A histogram with no values is refused.
        assertFalse(source.addHistogram(new Histogram(iv(0, 4))));
        final Histogram first = new Histogram(iv(0, 4));
        first.setValues(1, 2);
        assertTrue(source.addHistogram(first));
        final Histogram otherDomain = new Histogram(iv(0, 5));
        otherDomain.setValues(1, 2);
        final Histogram otherCount = new Histogram(iv(0, 4));
        otherCount.setValues(1, 2, 3);
        assertFalse(source.addHistogram(otherDomain));
        assertFalse(source.addHistogram(otherCount));
        // Only the first histogram was accepted: 2 bins give 2 bars.
        assertEquals(2, source.getBars().size());
    }

    /** Each bin is split into side-by-side bars, one per histogram in the order added. */
    @Test
    void multiHistogramBars() {
        // Base value 0. Each 2-wide bin of [0, 4] is halved: red takes the left half, blue the
        // right.
        final MultiHistogramDataSource source = new MultiHistogramDataSource(0);
        final Histogram red = new Histogram(iv(0, 4));
        red.setValues(1, 3);
        red.setColor(Color.red);
        final Histogram blue = new Histogram(iv(0, 4));
        blue.setValues(2, -1);
        blue.setColor(Color.blue);
        source.addHistogram(red);
        source.addHistogram(blue);
        final List<Bar> bars = source.getBars();
        assertEquals(4, bars.size());
        assertBar(bars.get(0), iv(0, 1), iv(0, 1), 1, Color.red);
        assertBar(bars.get(1), iv(1, 2), iv(0, 2), 2, Color.blue);
        assertBar(bars.get(2), iv(2, 3), iv(0, 3), 3, Color.red);
        // A negative value gives a bar below the base: [-1, 0].
        assertBar(bars.get(3), iv(3, 4), iv(-1, 0), -1, Color.blue);
    }

    /** A summary sorts its locations ascending and reorders each series' values with them. */
    @Test
    void summaryOrdersLocations() {
        // Locations 3, 1, 2 are sorted to 1, 2, 3. Values 30, 10, 20 move with them, giving 10,
        // 20, 30.
        final SummaryDataSource source = new SummaryDataSource(List.of(3d, 1d, 2d), 0);
        source.addValues(List.of(30d, 10d, 20d), Color.red);
        source.addValues(List.of(3d, 1d, 2d), Color.blue);
        assertEquals(List.of(1d, 2d, 3d), source.getDomainEntries());
        final DataSet<SummaryEntry> set = source.getDataSet(1, new Area<>(iv(0, 5), null));
        // One entry per series, in the order added.
        assertEquals(List.of(10d, 20d, 30d), set.get(0).getData().getValues());
        assertEquals(List.of(1d, 2d, 3d), set.get(1).getData().getValues());
        assertEquals(Color.blue, set.get(1).getData().getColor());
    }

    /** A summary's range spans the base value to the largest stacked sum; setDomain and setRange override. */
    @Test
    void summaryAreaAndDataSet() {
        final SummaryDataSource source = new SummaryDataSource(List.of(1d, 2d, 3d), 5);
        source.addValues(List.of(1d, 4d, 2d), Color.red);
        source.addValues(List.of(3d, 1d, 1d), Color.blue);
        assertEquals(iv(1, 3), source.getDomain());
        // Base 5. Stacked sums are 4, 5, 3, so the largest is 5 and the range is [5, 5 + 5] = [5,
        // 10].
        assertEquals(iv(5, 10), source.getRange());
        final DataSet<SummaryEntry> set = source.getDataSet(1, new Area<>(iv(2.5, 9), iv(0, 20)));
        assertEquals(DataSet.ValueType.SUMMARY, set.getValueType());
        assertEquals(2, set.size());
        // Domain [4, 9] misses the locations [1, 3], so no series remains.
        assertEquals(0, source.getDataSet(1, new Area<>(iv(4, 9), iv(0, 20))).size());
        source.setDomain(iv(0, 10));
        source.setRange(iv(-1, 1));
        assertEquals(iv(0, 10), source.getDomain());
        assertEquals(iv(-1, 1), source.getRange());
    }

    /** A pie source's domain and range cover whole pies (default diameter 10). */
    @Test
    void pieBoundsCoverWholePies() {
        final PieDataSource source = new PieDataSource();
        // Default diameter 10 at (0, 0) covers [-5, 5] on both axes. Diameter 4 at (20, 4) covers
        // [18, 22] x [2, 6].
        source.addPie(new Pie(), 0, 0);
        final Pie small = new Pie();
        small.setDiameter(4);
        source.addPie(small, 20, 4);
        assertEquals(iv(-5, 22), source.getDomain());
        assertEquals(iv(-5, 6), source.getRange());
    }

    /** getDataSet keeps a pie that only reaches into the area and drops one that does not. */
    @Test
    void pieDataSetKeepsReachingPies() {
        final PieDataSource source = new PieDataSource();
        final Pie near = new Pie();
        source.addPie(near, 0, 0);
        source.addPie(new Pie(), 20, 0);
        // The near pie's bounding square [-5,5] x [-5,5] meets the area at its corner. The circle
        // itself does not: (4, 4.5) lies about 6 from its centre, more than the radius of 5.
        final DataSet<Pie> set = source.getDataSet(1, new Area<>(iv(4, 14), iv(4.5, 8)));
        assertEquals(DataSet.ValueType.PIE, set.getValueType());
        assertEquals(1, set.size());
        assertEquals(near, set.get(0).getData());
        // A range from 5.5 lies above the near pie's top at 5.
        assertEquals(0, source.getDataSet(1, new Area<>(iv(4, 14), iv(5.5, 8))).size());
        // With no range only the domain counts. [4, 16] reaches the far pie's left edge at 15.
        assertEquals(2, source.getDataSet(1, new Area<>(iv(4, 16), null)).size());
    }
}
