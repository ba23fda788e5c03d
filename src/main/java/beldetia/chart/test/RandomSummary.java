/*
 * Creates a summary data source over a domain of random points that always includes both interval
 * ends. One series of random values in [0, 1) is added per colour, each as long as the domain
 * list.
 */
package beldetia.chart.test;

import beldetia.chart.dataset.Interval;
import beldetia.chart.dataset.SummaryDataSource;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Generates a sample summary data source with one random value series per given
 * color over random domain points.
 */
public class RandomSummary
     extends SummaryDataSource
{
    public RandomSummary(int domainPoints, Interval<Double> domain, Color[] entryColors)
    {
        // Domain entries come from a static helper because they must be ready before the
        // superclass constructor runs.
        super(generateDomainEntries(domain, domainPoints), 0d);
        
        for (Color entryColor : entryColors)
        {
            // Sizing each series from getDomainEntries keeps every series the same length as the
            // domain.
            addValues(generateValues(getDomainEntries().size()), entryColor);
        }
    }
    
    private static List<Double> generateDomainEntries(Interval<Double> domain, int domainPoints)
    {
        List<Double> points = new ArrayList<Double>();

        Random r = new Random();
        // Adds domainPoints-2 random points and then appends max and min, so the ends are always
        // present. For example, 5 gives 3 random points plus 2 ends. Any value below 3 yields just
        // the two ends.
        for (int i = 0; i < domainPoints-2; i++)
        {
            points.add(domain.getMin() + r.nextDouble()
                * (domain.getMax() - domain.getMin()));
        }
        points.add(domain.getMax());
        points.add(domain.getMin());

        return points;
    }
    
    private List<Double> generateValues(int size)
    {
        Random r = new Random();
        List<Double> result = new ArrayList<Double>();
        for (int i = 0; i < size; i++)
        {
            result.add(r.nextDouble());
        }
        return result;
    }
}
