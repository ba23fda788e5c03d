package beldetia.chart.model;

import beldetia.chart.dataset.Interval;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of {@link ScaleModel}
 * @see ScaleModel
 */
public class DefaultScaleModel implements ScaleModel {
    private int verticalCount = 8;
    private int horizontalCount = 5;

    /**
     * Note the argument order: the horizontal count comes first, then the vertical, the reverse of
     * the field order.
     */
    public DefaultScaleModel(int horizontal, int vertical) {
        verticalCount = vertical;
        horizontalCount = horizontal;
    }

    public int getVerticalCount() {
        return verticalCount;
    }

    public void setVerticalCount(int count) {
        verticalCount = count;
    }

    public int getHorizontalCount() {
        return horizontalCount;
    }

    public void setHorizontalCount(int count) {
        horizontalCount = count;
    }

    /**
     * Calculates evenly distributed locations
     * @param range requested domain or range
     * @return list of coordinates at which action should be taken
     */
    @Override
    public List<Double> getVerticalLocations(Interval<Double> range) {
        double counter = range.getMin();
        // Dividing by count + 1 spaces the locations strictly inside the interval, leaving out
        // both ends. For example, min 0, max 10 and count 4 give shift 2 and locations 2, 4, 6, 8.
        // A count of 0 gives an empty list.
        double shift = (range.getMax() - range.getMin()) / (verticalCount + 1);
        List<Double> result = new ArrayList<Double>();
        for (int i = 0; i < verticalCount; i++) {
            counter += shift;
            result.add(counter);
        }
        return result;
    }

    /**
     * Calculates evenly distributed locations
     * @param domain requested domain or range
     * @return list of coordinates at which action should be taken
     */
    @Override
    public List<Double> getHorizontalLocations(Interval<Double> domain) {
        double counter = domain.getMin();
        double shift = (domain.getMax() - domain.getMin()) / (horizontalCount + 1);
        List<Double> result = new ArrayList<Double>();
        for (int i = 0; i < horizontalCount; i++) {
            counter += shift;
            result.add(counter);
        }
        return result;
    }
}
