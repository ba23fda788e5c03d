/*
 * Places ticks on a fixed grid anchored at a base point on each axis and spaced by a sampling
 * distance, returning, in ascending order, the grid points that fall inside the requested
 * interval. The vertical and horizontal computations are identical apart from which base point and
 * distance they read. All four fields are mutable through setters, so a subclass can change the
 * distance just before each computation.
 */
package beldetia.chart.model.scaling;

import beldetia.chart.dataset.Interval;

import java.util.ArrayList;
import java.util.List;

public class FixedScaleModel implements ScaleModel {
    private double basePointX;

    private double samplingDistanceX;

    private double basePointY;

    private double samplingDistanceY;

    public FixedScaleModel(double basePointX, double basePointY, double samplingDistanceX, double samplingDistanceY) {
        this.basePointX = basePointX;
        this.basePointY = basePointY;
        this.samplingDistanceX = samplingDistanceX;
        this.samplingDistanceY = samplingDistanceY;
    }

    @Override public List<Double> getVerticalLocations(Interval<Double> range) {
        List<Double> result = new ArrayList<Double>();
        // Java's % keeps the sign of the dividend, so the offset from min to the first grid point
        // can be negative; for example, base 3, min 10 and distance 4 give (3-10)%4 = -3.
        double shift  = (basePointY-range.getMin()) % samplingDistanceY;
        // Wraps a negative offset into [0, distance): -3 becomes 1, so the first tick is 11, which
        // is 3 plus twice 4.
        if (shift < 0) {
            shift =  samplingDistanceY + shift;
        }
        double position = shift + range.getMin();
        // Ticks run up to and including max; the distance must be positive for position to advance
        // toward max.
        while(position <= range.getMax()) {
            result.add(position);
            position += samplingDistanceY;
        }
        return result;
    }

    @Override public List<Double> getHorizontalLocations(Interval<Double> domain) {
        List<Double> result = new ArrayList<Double>();
        // Same wrap-around as the vertical case, using the X base point and distance.
        double shift = (basePointX-domain.getMin()) % samplingDistanceX;
        if (shift < 0) {
            shift = samplingDistanceX + shift;
        }
        double position = shift + domain.getMin();
        while(position <= domain.getMax()) {
            result.add(position);
            position += samplingDistanceX;
        }
        return result;
    }

    public double getBasePointX() {
        return basePointX;
    }

    public void setBasePointX(double basePointX) {
        this.basePointX = basePointX;
    }

    public double getSamplingDistanceX() {
        return samplingDistanceX;
    }

    public void setSamplingDistanceX(double samplingDistanceX) {
        this.samplingDistanceX = samplingDistanceX;
    }

    public double getBasePointY() {
        return basePointY;
    }

    public void setBasePointY(double basePointY) {
        this.basePointY = basePointY;
    }

    public double getSamplingDistanceY() {
        return samplingDistanceY;
    }

    public void setSamplingDistanceY(double samplingDistanceY) {
        this.samplingDistanceY = samplingDistanceY;
    }
}
