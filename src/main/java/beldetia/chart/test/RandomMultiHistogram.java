/*
 * Builds a multi-histogram with one histogram per entry of a fixed name-to-colour map, all over
 * the same interval. Each histogram receives the same number of random non-negative values and its
 * map colour. The map also serves as the legend.
 */
package beldetia.chart.test;

import beldetia.chart.dataset.HistogramDataSource;
import beldetia.chart.dataset.Interval;
import beldetia.chart.dataset.MultiHistogramDataSource;

import java.awt.Color;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class RandomMultiHistogram extends MultiHistogramDataSource{

    /**
     * Static and shared by every instance; LinkedHashMap keeps the legend and the histograms in
     * insertion order.
     */
    static Map<String,Color> multiHistogramDescriptor = new LinkedHashMap<String, Color>();
    
    static{
        multiHistogramDescriptor.put("Orange set",Color.orange);
        multiHistogramDescriptor.put("Blue set",Color.blue);
        multiHistogramDescriptor.put("Cyan set",Color.cyan);
        multiHistogramDescriptor.put("White set",Color.white);
        multiHistogramDescriptor.put("Magenta set",Color.magenta);
        multiHistogramDescriptor.put("Green set",Color.green);
        multiHistogramDescriptor.put("Yellow set",Color.yellow);
        multiHistogramDescriptor.put("Black set",Color.black);
    }
    
    public RandomMultiHistogram(Interval<Double> interval) {


        super(0.0d);
        Random r = new Random();
        // Drawn once, so every histogram gets the same count, 10 plus 0..39 values.
        int valueCount = r.nextInt(40);
        
        for (String key : multiHistogramDescriptor.keySet()) {

            Color c = multiHistogramDescriptor.get(key);
            
            HistogramDataSource.Histogram histOne = new HistogramDataSource.Histogram(interval);
            List<Double> values = new ArrayList<Double>();
            for (int i=0; i<10+valueCount; i++)
            {
                // Values lie in [0, 2), unlike RandomHistogram's signed values.
                double value = r.nextDouble() * 2;
                values.add(value);
            }

            histOne.setValues(values);
            histOne.setColor(c);
            // A rejected histogram is reported on standard output, and the loop goes on with the
            // next colour.
            if(!addHistogram(histOne))
              System.out.println("Histogram add error");
        }
        
    }
    
    public Map<String,Color> getLegendEntries(){
        return multiHistogramDescriptor;
    }
}
