package beldetia.chart.model;

import beldetia.chart.dataset.Interval;

/**
 * Implementation of {@link HighlightModel}
 * @see HighlightModel
 */
public class PointHighlightModel implements HighlightModel {
    /**
     * returns the same value as the parameter
     * @param independent independent value
     * @return same as parameter
     */
    @Override
    public Interval<Double> getHighlight(double independent) {
        // This is a degenerate interval with min and max both equal to the given value.
        return new Interval<Double>(independent, independent);
    }
}
