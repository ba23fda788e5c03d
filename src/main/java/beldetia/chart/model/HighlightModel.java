package beldetia.chart.model;

import beldetia.chart.dataset.Interval;

/**
 * The HighlightModel interface is for painting one independent value of discrete chart onto another. (e.g for painting
 * year 1990 onto region Europe).
 */
public interface HighlightModel {
    /**
     * Returns the range whose value needs to be changed and affected independent value
     * @param independent independent value
     * @return Interval containing values whose value needs to change
     */
    Interval<Double> getHighlight(double independent);
}
