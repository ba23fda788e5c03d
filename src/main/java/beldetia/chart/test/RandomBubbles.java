/*
 * Fills a bubble data source with size bubbles. Positions are drawn uniformly inside the domain
 * and range intervals, and radius and colour are chosen at random. Bubbles and points are
 * generated as two lists of equal length, then paired by index.
 */
package beldetia.chart.test;

import beldetia.chart.dataset.BubbleDataSource;
import beldetia.chart.dataset.Interval;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Creates pseudo-random bubbles on pseudo-random locations.
 */
public class RandomBubbles extends BubbleDataSource
{
    public RandomBubbles(
        int size, 
        Interval<Double> domainInterval, 
        Interval<Double> rangeInterval,
        Color[] colors)
    {
        List<Bubble> bubbles = createRandomBubbles(size, colors);
        List<Point2D> points = createRandomPoints(size, domainInterval, rangeInterval);
        
        for (int i = 0; i < size; i++)
        {
            addBubble(points.get(i).getX(), points.get(i).getY(), bubbles.get(i));
        }
    }
    
    private List<Bubble> createRandomBubbles(int size, Color[] colors)
    {
        List<Bubble> result = new ArrayList<BubbleDataSource.Bubble>();
        Random random = new Random();
        
        for (int i = 0; i < size; i++)
        {
            // colors must be non-empty, because Random.nextInt(0) throws IllegalArgumentException.
            Color color = colors[random.nextInt(colors.length)];
            // Radius is uniform in [0.5, 2.5).
            double r = random.nextDouble() * 2 + 0.5;
            result.add(new Bubble(r, color));
        }
        return result;
    }
    
    private List<Point2D> createRandomPoints(
        int size, Interval<Double> domainInterval, Interval<Double> rangeInterval)
    {
        List<Point2D> result = new ArrayList<Point2D>();
        
        Random random = new Random();
        for (int i = 0; i < size; i++)
        {
            // Uniform in [min, max) of each interval; a reversed interval still works and gives
            // values in (max, min].
            double x = domainInterval.getMin() + random.nextDouble() * 
                (domainInterval.getMax()-domainInterval.getMin());
            double y = rangeInterval.getMin() + random.nextDouble() * 
                (rangeInterval.getMax()-rangeInterval.getMin());
            result.add(new Point2D.Double(x, y));
        }
        return result;
    }
}
