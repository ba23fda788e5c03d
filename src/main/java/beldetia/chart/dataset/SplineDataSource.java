package beldetia.chart.dataset;

import java.awt.geom.Point2D;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A smooth curve through a set of points: a quadratic spline made of one
 * quadratic piece between each pair of neighbouring points, with the slope
 * continuous across the inner points. The first piece starts with the slope
 * of the first chord.
 * <p>
 * The domain of the spline is the interval between the smallest and the
 * largest x of the points, its range covers the whole curve.
 */
public class SplineDataSource extends AbstractFunction {

    /** domain and range of the curve, updated in place on each change */
    private final Area<Double> curveArea;
    /** the points of the spline, sorted by x */
    private Point2D[] points;
    /** slope of the curve at each point */
    private double[] slopes;

    /**
     * Creates a spline through the given points.
     *
     * @param points the points of the curve, in any order
     */
    public SplineDataSource(final Point2D[] points) {
        this(new Area<Double>(new Interval<Double>(), new Interval<Double>()), points);
    }

    /**
     * Creates a spline keeping its area in the given object.
     */
    private SplineDataSource(final Area<Double> curveArea, final Point2D[] points) {
        super(curveArea);
        this.curveArea = curveArea;
        setPoints(points);
    }

    /**
     * Returns the points of the spline.
     *
     * @return a copy of the points, sorted by x
     */
    public Point2D[] getPoints() {
        final Point2D[] result = new Point2D[points.length];
        for (int i = 0; i < points.length; i++) {
            result[i] = new Point2D.Double(points[i].getX(), points[i].getY());
        }
        return result;
    }

    /**
     * Sets the points of the spline and recomputes the curve.
     *
     * @param points the new points of the curve, in any order
     */
    public void setPoints(final Point2D[] points) {
        this.points = new Point2D[points.length];
        for (int i = 0; i < points.length; i++) {
            this.points[i] = new Point2D.Double(points[i].getX(), points[i].getY());
        }
        Arrays.sort(this.points, Comparator.comparingDouble(Point2D::getX));

        slopes = new double[this.points.length];
        slopes[0] = chordSlope(0);
        for (int i = 1; i < this.points.length; i++) {
            slopes[i] = 2 * chordSlope(i - 1) - slopes[i - 1];
        }

        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (int i = 0; i < this.points.length; i++) {
            min = Math.min(min, this.points[i].getY());
            max = Math.max(max, this.points[i].getY());
        }
        for (int i = 0; i < this.points.length - 1; i++) {
            // the piece has its extremum where its derivative is 0
            final double width = this.points[i + 1].getX() - this.points[i].getX();
            final double extremum = this.points[i].getX()
                    - slopes[i] * width / (2 * (chordSlope(i) - slopes[i]));
            if (extremum > this.points[i].getX() && extremum < this.points[i + 1].getX()) {
                final double value = getPieceValue(i, extremum);
                min = Math.min(min, value);
                max = Math.max(max, value);
            }
        }
        update(curveArea.getDomain(), this.points[0].getX(), this.points[this.points.length - 1].getX());
        update(curveArea.getRange(), min, max);
    }

    @Override
    public double getValueAt(final double value) {
        int piece = 0;
        while (piece < points.length - 2 && value > points[piece + 1].getX()) {
            piece++;
        }
        return getPieceValue(piece, value);
    }

    /**
     * Returns the value of the given quadratic piece at x.
     */
    private double getPieceValue(final int piece, final double x) {
        final double width = points[piece + 1].getX() - points[piece].getX();
        final double offset = x - points[piece].getX();
        final double curvature = (chordSlope(piece) - slopes[piece]) / width;
        return points[piece].getY() + slopes[piece] * offset + curvature * offset * offset;
    }

    /**
     * Returns the slope of the chord from the point at the given index to
     * the next one.
     */
    private double chordSlope(final int index) {
        return (points[index + 1].getY() - points[index].getY())
                / (points[index + 1].getX() - points[index].getX());
    }

    /**
     * Sets the limits of an interval in place, in the order
     * {@link Interval#setMin(Comparable)} and
     * {@link Interval#setMax(Comparable)} accept.
     */
    private static void update(final Interval<Double> interval, final double min, final double max) {
        if (interval.getMax() != null && min > interval.getMax()) {
            interval.setMax(max);
            interval.setMin(min);
        } else {
            interval.setMin(min);
            interval.setMax(max);
        }
    }
}
