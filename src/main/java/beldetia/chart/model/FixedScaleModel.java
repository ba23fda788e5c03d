package beldetia.chart.model;

import beldetia.chart.dataset.Interval;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of {@link ScaleModel}
 * @see ScaleModel
 */
public class FixedScaleModel implements ScaleModel {
    private double basePointX;
    private double samplingDistanceX;
    private double basePointY;
    private double samplingDistanceY;

    /**
     * Creates the ScaleModel using the basePoint and the given samplingDistance to calculate the location best fit
     * @param basePointX x coordinate of the point used to calculate locations
     * @param basePointY y coordinate of the point used to calculate locations
     * @param samplingDistanceX the distance between locations on x scale
     * @param samplingDistanceY the distance between locations on y scale
     */
    public FixedScaleModel(double basePointX, double basePointY, double samplingDistanceX, double samplingDistanceY) {
        this.basePointX = basePointX;
        this.basePointY = basePointY;
        this.samplingDistanceX = samplingDistanceX;
        this.samplingDistanceY = samplingDistanceY;
    }

    /**
     * Calculates locations to place ticks on at vertical scale
     *
     * The model uses the distance between the basePointY and range.getMin, taken modulo samplingDistanceY, as
     * offset from range.getMin, and returns locations at every samplingDistanceY units up to range.getMax.
     * @param range requested domain or range
     * @return list of coordinates at which action should be taken
     */
    @Override
    public List<Double> getVerticalLocations(Interval<Double> range) {
        // Locations fall on the grid basePointY + k * samplingDistanceY that lies inside [min,
        // max], whether the base point sits inside the interval or not. A positive
        // samplingDistanceY is expected, since the loop only ends once position passes
        // range.getMax().
        List<Double> result = new ArrayList<Double>();
        // Java's % keeps the sign of the dividend, so the shift is negative whenever basePointY
        // lies below range.getMin().
        double shift = (basePointY - range.getMin()) % samplingDistanceY;
        if(shift < 0) {
            // Moving the shift into [0, samplingDistanceY) keeps the first location at or above
            // the minimum. For example, basePointY 3, min 10 and distance 5 give -7 % 5 = -2, so
            // the shift becomes 3 and the locations are 13, 18, ...
            shift = samplingDistanceY + shift;
        }
        double position = range.getMin() + shift;
        // The maximum is included when it lands exactly on the grid. If min is greater than max,
        // or the first grid point is beyond max, the result is empty.
        while(position <= range.getMax()) {
            result.add(position);
            position += samplingDistanceY;
        }
        return result;
    }

    /**
     * Calculates locations to place ticks on at horizontal scale
     *
     * The model uses the distance between the basePointX and domain.getMin, taken modulo samplingDistanceX, as
     * offset from domain.getMin, and returns locations at every samplingDistanceX units up to domain.getMax.
     * @param domain requested domain or range
     * @return list of coordinates at which action should be taken
     */
    @Override
    public List<Double> getHorizontalLocations(Interval<Double> domain) {
        List<Double> result = new ArrayList<Double>();
        // This mirrors the vertical case: a negative remainder means basePointX is below
        // domain.getMin() and is wrapped into [0, samplingDistanceX).
        double shift = (basePointX - domain.getMin()) % samplingDistanceX;
        if(shift < 0) {
            shift = samplingDistanceX + shift;
        }
        double position = domain.getMin() + shift;
        while(position <= domain.getMax()) {
            result.add(position);
            position += samplingDistanceX;
        }
        return result;
    }

    /**
     * Returns the x coordinate of the point used to calculate locations
     * @return the x coordinate of the point used to calculate locations
     */
    public double getBasePointX() {
        return basePointX;
    }

    /**
     * Sets the x coordinate of the point used to calculate locations
     * @param basePointX the x coordinate of the point used to calculate locations
     */
    public void setBasePointX(double basePointX) {
        this.basePointX = basePointX;
    }

    /**
     * Returns the distance between locations on x scale
     * @return distance between locations on x scale
     */
    public double getSamplingDistanceX() {
        return samplingDistanceX;
    }

    /**
     * Sets distance between locations on x scale
     * @param samplingDistanceX distance between locations on x scale
     */
    public void setSamplingDistanceX(double samplingDistanceX) {
        this.samplingDistanceX = samplingDistanceX;
    }

    /**
     * Returns the y coordinate of the point used to calculate locations
     * @return the y coordinate of the point used to calculate locations
     */
    public double getBasePointY() {
        return basePointY;
    }

    /**
     * Sets the y coordinate of the point used to calculate locations
     * @param basePointY the y coordinate of the point used to calculate locations
     */
    public void setBasePointY(double basePointY) {
        this.basePointY = basePointY;
    }

    /**
     * Returns the distance between locations on y scale
     * @return distance between locations on y scale
     */
    public double getSamplingDistanceY() {
        return samplingDistanceY;
    }

    /**
     * Sets distance between locations on y scale
     * @param samplingDistanceY distance between locations on y scale
     */
    public void setSamplingDistanceY(double samplingDistanceY) {
        this.samplingDistanceY = samplingDistanceY;
    }
}
