/*
 * Defines cos(x) as a plotted function over the area x in [-15, 15], y in [-1.5, 1.5].
 */
package beldetia.chart.test;

import beldetia.chart.dataset.AbstractFunction;
import beldetia.chart.dataset.Area;
import beldetia.chart.dataset.Interval;

public class CosinusFunction extends AbstractFunction
{
    public CosinusFunction()
    {
        super(new Area<Double>(
            new Interval<Double>(-15d, 15d),
            new Interval<Double>(-1.5d, 1.5d)));
    }
    
    @Override
    public double getValueAt(double location)
    {
        return Math.cos(location);
    }
}
