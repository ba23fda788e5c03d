/*
 * Generates a histogram over the given interval from 10 to 49 random values in (-2, 2). An
 * optional colour is then applied to every resulting bar.
 */
package beldetia.chart.test;

import beldetia.chart.dataset.BarDataSource;
import beldetia.chart.dataset.HistogramDataSource;
import beldetia.chart.dataset.Interval;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RandomHistogram extends HistogramDataSource
{
    public RandomHistogram(Interval<Double> interval)
    {
        super(interval, 0.0d);
        
        Random r = new Random();
        int valueCount = r.nextInt(40);
        
        List<Double> values = new ArrayList<Double>();
        for (int i=0; i<10+valueCount; i++)
        {
            // Magnitude is in [0, 2), and the sign is picked by a separate coin flip.
            double value = r.nextDouble() * 2 * ( r.nextBoolean()? 1:-1 );
            values.add(value);
        }
        setValues(values);
    }

    public RandomHistogram(Interval<Double> interval, Color color)
    {
        this(interval);
        // Runs after the other constructor has called setValues, and recolours each bar in the
        // inherited bars collection.
        for (BarDataSource.Bar b : bars)
        {
            b.setColor(color);
        }
    }

    
}
