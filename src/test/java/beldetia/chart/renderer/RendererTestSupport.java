package beldetia.chart.renderer;

import beldetia.chart.dataset.DataSet;
import beldetia.chart.dataset.DataSetEntry;
import beldetia.chart.dataset.DataSource;
import beldetia.chart.dataset.DefaultDataSet;
import beldetia.chart.dataset.DiscreteDataSource;
import beldetia.chart.dataset.Interval;
import beldetia.chart.gui.DefaultChartComponent;
import beldetia.chart.model.Chart;
import beldetia.chart.model.ChartEntry;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Helpers of the renderer tests: charts shown in a component, data sources of points, pixel boxes and
 * distances as the renderers measure them.
 */
final class RendererTestSupport {

    /**
     * Holds static helpers only and is never created.
     */
    private RendererTestSupport() {
    }

    /** A discrete source of the value type holding the data at the points (x, y, ...). */
    static <T> DataSource<T> source(final DataSet.ValueType type, final T data, final double... xy) {
        // Reads xy as pairs, so an odd number of values throws when it reaches xy[i + 1]. Every
        // point shares the same data object.
        final DefaultDataSet<T> set = new DefaultDataSet<T>();
        set.setValueType(type);
        for (int i = 0; i < xy.length; i += 2) {
            set.add(new DataSetEntry<T>(xy[i], xy[i + 1], data));
        }
        return new DiscreteDataSource<T>(set);
    }

    /** Shows the entries over the chart's domain and range. */
    static DefaultChartComponent show(final ChartEntry... entries) {
        final Chart chart = new Chart();
        for (ChartEntry entry : entries) {
            chart.add(entry);
        }
        final DefaultChartComponent result = new DefaultChartComponent();
        result.setChart(chart);
        return result;
    }

    /** Shows the entries over the given domain and range. */
    static DefaultChartComponent show(final double x0, final double x1, final double y0, final double y1,
            final ChartEntry... entries) {
        final DefaultChartComponent result = show(entries);
        // The domain takes x0..x1 and the range takes y0..y1.
        result.getOptions().setDomain(new Interval<Double>(x0, x1));
        result.getOptions().setRange(new Interval<Double>(y0, y1));
        return result;
    }

    /** The pixels within r of the chart point (x, y). */
    static Rectangle box(final DefaultChartComponent c, final double x, final double y, final int r) {
        // The box is 2r + 1 pixels wide and centred on the point's pixel. With r = 0, its location
        // is that pixel itself; r = 5 gives an 11 x 11 box.
        return new Rectangle(c.getTransformer().getHorizontalPixel(x) - r, c.getTransformer().getVerticalPixel(y) - r,
                2 * r + 1, 2 * r + 1);
    }

    /** The distance of the pixel from the source as drawn in the component. */
    static double distance(final DefaultChartComponent c, final DataSource<?> source, final Point p) {
        // Pixels per unit is the ratio, so 1 / ratio is the width of one pixel in chart units. The
        // set is asked for at that resolution over the shown area.
        final DataSet<?> set = source.getDataSet(1 / c.getTransformer().getHorizontalRatio(), c.getOptions().getArea());
        final DataSetRenderer renderer = set.getRenderer();
        // Properties are applied before measuring, so the distance follows the drawn radius and
        // shape. With radius 6, a press 20 px away measures 14, not 17.
        renderer.applyProperties(set.getRenderingProperties());
        return renderer.distance(p, set, c.getTransformer());
    }
}
