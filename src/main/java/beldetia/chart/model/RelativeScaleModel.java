package beldetia.chart.model;

import beldetia.chart.dataset.Interval;

import java.util.List;

/**
 * Implementation of {@link ScaleModel}
 * @see ScaleModel
 */
public class RelativeScaleModel extends FixedScaleModel {
    private int vertical = 5;
    private int horizontal = 5;

    /**
     * The sampling distances given here only hold until the first location request, which replaces
     * them.
     */
    public RelativeScaleModel(double basePointX, double basePointY, int samplingDistanceX, int samplingDistanceY) {
        super(basePointX, basePointY, samplingDistanceX, samplingDistanceY);
    }

    /**
     * Calculates the sampling distance, then uses it to take the locations.
     *
     * @param range requested domain or range
     * @return list of coordinates at which action should be taken
     */
    @Override
    public List<Double> getVerticalLocations(Interval<Double> range) {
        // The computed distance is stored in the inherited field, so getSamplingDistanceY()
        // afterwards returns the value from the most recent call.
        setSamplingDistanceY(getSamplingDistance(range, vertical));
        return super.getVerticalLocations(range);
    }

    /**
     * Calculates the sampling distance, then uses it to take the locations.
     * @param domain requested domain or range
     * @return list of coordinates at which action should be taken
     */
    @Override
    public List<Double> getHorizontalLocations(Interval<Double> domain) {
        setSamplingDistanceX(getSamplingDistance(domain, horizontal));
         return super.getHorizontalLocations(domain);
    }

    /**
     * Calculates the distance between two neighbouring locations
     * @param interval interval
     * @param count locations max count
     * @return distance between two neighbouring locations
     */
    private double getSamplingDistance(Interval<Double> interval, int count) {
        // Candidate steps are 5, 2 and 1 times a power of ten, tried from large to small.
        int[] multiplier = new int[] {5,2,1};
        double range = interval.getMax() - interval.getMin();
        // The starting power of ten comes from the larger absolute bound, so the search begins at
        // or above the size of the interval.
        double power = Math.max(Math.abs(interval.getMax()), Math.abs(interval.getMin()));
        int logPower = (int) Math.log10(power);

        do {
            for (int childIx = 0; childIx < multiplier.length; childIx++) {
                double value = multiplier[childIx] * Math.pow(10, logPower);
                // This accepts the first step of which at least count whole steps fit in the
                // interval. For example, 0..37 with count 5 rejects 50, 20 and 10, then accepts 5,
                // because 25 ≤ 37.
                if (range >= value * count) {
                    return value;
                }
            }
            logPower--;
        } while (true);
    }

    /**
     * Returns the maximum number of divisions on y axis
     * @return the maximum number of divisions on y axis
     */
    public int getVertical() {
        return vertical;
    }

    /**
     * Sets the maximum number of divisions on y axis
     * @param vertical the number of divisions on y axis
     */
    public void setVertical(int vertical) {
        this.vertical = vertical;
    }

    /**
     * Returns the maximum number of divisions on x axis
     * @return the maximum number of divisions on x axis
     */
    public int getHorizontal() {
        return horizontal;
    }

    /**
     * Sets the maximum number of divisions on x axis
     * @param horizontal the number of divisions on x axis
     */
    public void setHorizontal(int horizontal) {
        this.horizontal = horizontal;
    }
}
