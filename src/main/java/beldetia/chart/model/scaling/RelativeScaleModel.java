/*
 * Keeps the parent's fixed-grid tick layout but recomputes the sampling distance from each
 * interval before delegating, choosing a round step so that about the requested number of ticks
 * fit. Each location request overwrites the distance stored in the parent, so the getters report
 * the distance for the last interval seen. Tick counts default to five per axis.
 */
package beldetia.chart.model.scaling;

import beldetia.chart.dataset.Interval;

import java.util.List;

public class RelativeScaleModel extends FixedScaleModel{
    private int vertical = 5;
    private int horizontal = 5;

    /**
     * The distances given here are replaced on the first location request.
     */
    public RelativeScaleModel(double basePointX, double basePointY, int samplingDistanceX, int samplingDistanceY) {
        super(basePointX, basePointY, samplingDistanceX, samplingDistanceY);
    }

    @Override public List<Double> getVerticalLocations(Interval<Double> range) {
        // The distance must be set before delegating, because the parent reads it during the
        // computation.
        setSamplingDistanceY(getSamplingDistance(range, vertical));
        return super.getVerticalLocations(range);
    }

    @Override public List<Double> getHorizontalLocations(Interval<Double> domain) {
        setSamplingDistanceX(getSamplingDistance(domain, horizontal));
        return super.getHorizontalLocations(domain);
    }

    // Picks the largest step of the form 5, 2 or 1 times a power of ten that fits count times into the interval.
    private double getSamplingDistance(Interval<Double> interval, int count) {
        int[] shifts = new int[]{5, 2, 1};
        double distance = interval.getMax() - interval.getMin();
        // The search starts at the power of ten of the largest absolute bound: for min 0, max 100
        // and count 5 it tries 500, 200 and 100 at exponent 2, then 50, then 20, and returns 20
        // because 100 >= 20*5.
        double max = Math.max(Math.abs(interval.getMax()), Math.abs(interval.getMin()));
        for (int exp = (int) Math.log10(max); exp > Integer.MIN_VALUE; exp--) {
            for (int i : shifts) {
                final double step = i * Math.pow(10.0, exp);
                if (distance >= step * count) {
                    return step;
                }
            }
        }
        // Reached, for example, when both bounds are zero: log10(0) is negative infinity, which
        // casts to Integer.MIN_VALUE, so the loop body never runs.
        return distance / count;
    }

    public int getVertical() {
        return vertical;
    }

    public void setVertical(int vertical) {
        this.vertical = vertical;
    }

    public int getHorizontal() {
        return horizontal;
    }

    public void setHorizontal(int horizontal) {
        this.horizontal = horizontal;
    }
}
