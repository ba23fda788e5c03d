/*
 * Builds sources through DataSourceFactory from arrays, lists and a cosine function, then reads
 * each source's data set with getDataSet(1, ALL) and checks value type, domain, range, entry
 * locations, values and data. One test also puts a point source into a Chart on a
 * DefaultChartComponent, paints it at 300 by 200 through ChartTestSupport and looks for blue
 * pixels around one point. The tests share only the constant ALL; each builds its own sources.
 */
package beldetia.chart.dataset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beldetia.chart.ChartTestSupport;
import beldetia.chart.gui.DefaultChartComponent;
import beldetia.chart.model.Chart;
import beldetia.chart.model.ChartEntry;
import beldetia.chart.test.CosinusFunction;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Tests of the sources built by {@link DataSourceFactory}.
 */
class DataSourceFactoryTest {

    /**
     * Spans -100 to 100 on both axes, wide enough to hold every location and value these tests
     * use, down to -15 in the value-info test.
     */
    private static final Area<Double> ALL = new Area<>(new Interval<>(-100d, 100d), new Interval<>(-100d, 100d));

    /** A point source holds the given points with formatted labels, type, domain and range, and is drawn. */
    @Test
    void pointSourceHoldsPointsAndIsDrawn() throws Exception {
        final DataSource<String> source = DataSourceFactory.createSource(
                new double[] {1, 3, 2}, new double[] {5, -1, 2}, DataSet.ValueType.POINT);
        final DataSet<String> set = source.getDataSet(1, ALL);
        assertEquals(DataSet.ValueType.POINT, set.getValueType());
        // Domain and range are the minimum and maximum of the inputs whatever their order:
        // locations 1, 3, 2 give 1 to 3, values 5, -1, 2 give -1 to 5.
        assertEquals(new Interval<>(1d, 3d), source.getDomain());
        assertEquals(new Interval<>(-1d, 5d), source.getRange());
        assertEquals(3, set.size());
        // Entry 1 is the second input pair (3, -1), so the data set keeps input order rather than
        // sorting by location.
        assertEquals(3, set.get(1).getLocation());
        assertEquals(-1, set.get(1).getValue());
        // A point's data is the FORMATTER text of its value, not of its location.
        assertEquals(DataSourceFactory.FORMATTER.format(-1), set.get(1).getData());

        final Chart chart = new Chart();
        chart.add(new ChartEntry(source, true, Color.blue));
        final DefaultChartComponent component = new DefaultChartComponent();
        component.setChart(chart);
        final BufferedImage image = ChartTestSupport.paint(component, 300, 200);
        // The transformer is read only after painting, which lays out the component and fixes its
        // pixel mapping; the point (2, 2) is the third input.
        final int x = component.getTransformer().getHorizontalPixel(2);
        final int y = component.getTransformer().getVerticalPixel(2);
        // An 11 by 11 box reaches 5 pixels to each side of the point's pixel; one blue pixel in it
        // is enough.
        assertTrue(ChartTestSupport.count(image, new Rectangle(x - 5, y - 5, 11, 11), Color.blue) > 0);
    }

    /** Sources over a function take its values, domain and range; value labels are the FORMATTER's. */
    @Test
    void functionSourcesUseFunctionValues() {
        final CosinusFunction cos = new CosinusFunction();
        final double[] locations = {0.5, 2};
        final DataSet<String> peaks = DataSourceFactory.createSource(cos, locations, DataSet.ValueType.LINEPEAKS)
                .getDataSet(1, ALL);
        final DataSource<String> values = DataSourceFactory.createValueInfoSource(locations, cos);
        final DataSet<String> labels = DataSourceFactory.createInfoSource(new String[] {"a", "b"}, locations, cos)
                .getDataSet(1, ALL);
        assertEquals(DataSet.ValueType.LINEPEAKS, peaks.getValueType());
        assertEquals(cos.getDomain(), values.getDomain());
        assertEquals(cos.getRange(), values.getRange());
        for (int i = 0; i < 2; i++) {
            // Values are compared exactly with Math.cos, so the source evaluates the function at
            // each given location.
            assertEquals(Math.cos(locations[i]), peaks.get(i).getValue());
            assertEquals(DataSourceFactory.FORMATTER.format(Math.cos(locations[i])),
                    values.getDataSet(1, ALL).get(i).getData());
            assertEquals(Math.cos(locations[i]), labels.get(i).getValue());
        }
        // With String labels the info source reports TEXT and keeps each label as the data of its
        // entry.
        assertEquals(DataSet.ValueType.TEXT, labels.getValueType());
        assertEquals("b", labels.get(1).getData());
    }

    /** createValueInfoSource(start, shift, f) labels every shift from start both ways over f's whole domain. */
    @Test
    void valueInfoSourceCoversDomainEveryShift() {
        // Start 1 and shift 4 give 1, 5, 9, 13 upward and -3, -7, -11, -15 downward, eight
        // locations in all.
        final DataSet<String> set = DataSourceFactory.createValueInfoSource(1, 4, new CosinusFunction())
                .getDataSet(1, ALL);
        final List<Double> locations = new ArrayList<>();
        for (DataSetEntry<String> entry : set) {
            locations.add(entry.getLocation());
            assertEquals(DataSourceFactory.FORMATTER.format(Math.cos(entry.getLocation())), entry.getData());
        }
        // Entry order is not part of the contract tested here, so the locations are sorted into
        // natural order before comparing.
        locations.sort(null);
        assertEquals(List.of(-15d, -11d, -7d, -3d, 1d, 5d, 9d, 13d), locations);
    }

    /** Array and list sources hold as many entries as their shortest input; the domain spans all locations. */
    @Test
    void countLimitedByShortestInput() {
        final DataSource<String> points = DataSourceFactory.createSource(
                new double[] {0, 1, 2}, new double[] {5, 6}, DataSet.ValueType.POINT);
        // Three locations but two values yield two entries.
        assertEquals(2, points.getDataSet(1, ALL).size());
        // The domain still spans all three locations, 0 to 2, including the one without a value.
        assertEquals(new Interval<>(0d, 2d), points.getDomain());
        final DataSet<Integer> objects = DataSourceFactory.createSource(
                new double[] {0, 1, 2}, new double[] {5, 6}, new Integer[] {7, 8, 9}).getDataSet(1, ALL);
        assertEquals(2, objects.size());
        assertEquals(8, objects.get(1).getData());
        final DataSet<String> text = DataSourceFactory.createInfoSource(
                new double[] {0, 1}, new double[] {5, 6, 7}, new Object[] {3, 4}, Map.of()).getDataSet(1, ALL);
        assertEquals(2, text.size());
        // A non-String object becomes its text as the data of the entry, so 4 turns into "4".
        assertEquals("4", text.get(1).getData());
        assertEquals(1, DataSourceFactory.createSource(new double[] {0, 1}, new double[] {5, 6}, new Integer[] {7})
                .getDataSet(1, ALL).size());
        assertEquals(1, DataSourceFactory.createInfoSource(new double[] {0, 1}, new double[] {5, 6},
                new Object[] {3}, Map.of()).getDataSet(1, ALL).size());
        final List<Interval<Double>> intervals = List.of(new Interval<>(0d, 1d), new Interval<>(2d, 3d));
        // Two intervals and two values but only one label yield a single entry; the list variant
        // below is cut the same way.
        assertEquals(1, DataSourceFactory.createInfoSource(intervals, new double[] {1, 2}, new Object[] {"a"},
                Map.of()).getDataSet(1, ALL).size());
        assertEquals(1, DataSourceFactory.createInfoSource(intervals, List.of(1d), List.<Object>of("a", "b"),
                Map.of()).getDataSet(1, ALL).size());
    }

    /** An interval-info entry sits at its interval's centre and holds the interval and label. */
    @Test
    void intervalInfoEntryAtCentre() {
        final Interval<Double> second = new Interval<>(2.5, 3.5);
        final DataSource<IntervalInfo> source = DataSourceFactory.createInfoSource(
                List.of(new Interval<>(1d, 2d), second), List.of(7.2, 6d), List.<Object>of("Bar", "Scatter"),
                Map.of("k", 1));
        final DataSet<IntervalInfo> set = source.getDataSet(1, ALL);
        assertEquals(DataSet.ValueType.INTERVAL_INFO, set.getValueType());
        // Domain runs from the low end of the first interval to the high end of the second, 1 to
        // 3.5; range runs over the values, 6 to 7.2.
        assertEquals(new Interval<>(1d, 3.5), source.getDomain());
        assertEquals(new Interval<>(6d, 7.2), source.getRange());
        // The centre of 2.5 to 3.5 is 3.
        assertEquals(3, set.get(1).getLocation());
        assertEquals(6, set.get(1).getValue());
        // assertSame demands that the entry hold the very interval object passed in.
        assertSame(second, set.get(1).getData().interval);
        assertEquals("Scatter", set.get(1).getData().data);
        // The map passed to createInfoSource comes back as the source's rendering properties.
        assertEquals(1, source.getRenderingProperties().get("k"));
    }
}
