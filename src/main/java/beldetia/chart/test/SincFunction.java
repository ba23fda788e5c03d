/*
 * Defines the sinc function sin(x)/x over the area x in [-20, 20], y in [-0.5, 1.5].
 */
package beldetia.chart.test;

import beldetia.chart.dataset.AbstractFunction;
import beldetia.chart.dataset.Area;
import beldetia.chart.dataset.Interval;

/**
 * A function implementation - sin(x)/x.
 */
public class SincFunction extends AbstractFunction
{
    /**
     * Creates a sinc function over a fixed area.
     */
    public SincFunction()
    {
        super(new Area<Double>(
            new Interval<Double>(-20d, 20d),
            new Interval<Double>(-0.5d, 1.5d)));
    }
    
    @Override
    public double getValueAt(double location)
    {
        // Returns the limit value 1 when location lies within plus or minus Double.MIN_VALUE,
        // which covers zero. At zero, sin(x)/x would give 0/0, which is NaN.
        return location >= -Double.MIN_VALUE && location <= Double.MIN_VALUE ? 1:
           Math.sin(location)/location;
    }
}
