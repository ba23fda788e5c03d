/*
 * Contract for computing tick positions, in data units, along the vertical axis over a range and
 * along the horizontal axis over a domain.
 */
package beldetia.chart.model.scaling;

import beldetia.chart.dataset.Interval;

import java.util.List;

public interface ScaleModel {
    List<Double> getVerticalLocations(Interval<Double> range);

    List<Double> getHorizontalLocations(Interval<Double> domain);
}
