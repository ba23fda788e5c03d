package beldetia.chart.model;

import beldetia.chart.dataset.Interval;

import java.util.List;

/**
 * The ScaleModel interface is for calculating the location where actions are taken on the chart's axises.
 */
public interface ScaleModel {
    /**
     * Calculates locations to place ticks on a vertical scale
     * @param range requested range
     * @return list of coordinates at which the action should be taken
     */
    List<Double> getVerticalLocations(Interval<Double> range);

    /**
     * Calculates locations to place ticks on a horizontal scale
     * @param domain requested domain
     * @return list of coordinates at which the action should be taken
     */
    List<Double> getHorizontalLocations(Interval<Double> domain);
}
