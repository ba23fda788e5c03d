package beldetia.chart.model;

import beldetia.chart.dataset.Area;
import beldetia.chart.dataset.DataSetEntry;
import beldetia.chart.dataset.DataSource;
import beldetia.chart.dataset.DiscreteDataSource;
import beldetia.chart.dataset.Interval;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

/**
 * This class implements <code>SelectionModel</code> by selection criteria
 * <code>Point</code> values. It means that the method
 * {@link #getSelection(double, double, beldetia.chart.model.Transformer)} method
 * gives a point greater dimensionality area for the given coordinates
 *
 * @param <E> type of selectable data source objects, such as <code>DataSetEntry</code>
 */
public class PointSelectionModel<E> implements SelectionModel<E> {

    /**
     * Double.MIN_VALUE is the smallest positive double, not a tolerance. For ordinary values the
     * sum rounds back to the value itself, so 5.0 + EPSILON == 5.0 and the area is a single point.
     * Only values very close to zero get a wider interval.
     */
    private final static double EPSILON = Double.MIN_VALUE;

    private final DataSource<E> source;

    /**
     * Constructor createing new instance with selectable <code>source</code> data source.
     *
     * @param source selectable <code>DataSource</code> <code>E<code> objects
     */
    public PointSelectionModel(DataSource<E> source) {
        this.source = source;
    }

    /**
     * Returns a selection from actual data source for the given <code>x</code> and
     * <code>y</code> coordinates.
     *
     * @param x horizontal coordinate for selection process
     * @param y vertical coordinate for selection process
     * @param transformer used to inverse transforming given coordinates to their internal values
     * @return a list of the selected data source according to the given coordinates
     */
    @Override
    public List<Area<Double>> getSelection(double x, double y, Transformer transformer) {

        List<Area<Double>>result = new ArrayList<>();

        if (this.source instanceof DiscreteDataSource) {

            DataSetEntry<E> closest = null;
            double distance = Double.MAX_VALUE;
            // Closeness is measured in pixels, so each axis counts by its on-screen scale, not by
            // data units.
            double pixelX = transformer.getHorizontalPixel(x);
            double pixelY = transformer.getVerticalPixel(y);

            for (DataSetEntry<E> entry : source.getDataSet(1.0, source.getArea())) {
                double currentDistance = Point.distance(pixelX, pixelY,
                                                        transformer.getHorizontalPixel(entry.getLocation()),
                                                        transformer.getVerticalPixel(entry.getValue()));
                // The strict comparison keeps the first of equally close entries. An entry whose
                // distance is NaN is never chosen.
                if (distance > currentDistance) {
                    closest = entry;
                    distance = currentDistance;
                }
            }


            // An empty data set gives an empty list, not a point at (x, y).
            if (closest != null) {
                result.add(new Area<>(new Interval<>(closest.getLocation() - EPSILON, closest.getLocation() + EPSILON),
                                      new Interval<>(closest.getValue() - EPSILON, closest.getValue() + EPSILON)));
            }

        } else {
            // Here x and y are used as given, without the transformer.
            result.add(new Area<>(new Interval<>(x - EPSILON, x + EPSILON),
                                  new Interval<>(y - EPSILON, y + EPSILON)));
        }

        return result;
    }

    /**
     *
     * @return the selectable <code>source</code> data source
     */
    @Override
    public DataSource<E> getSelectedSource() {
        return source;
    }
}
