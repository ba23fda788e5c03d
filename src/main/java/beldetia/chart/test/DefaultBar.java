/*
 * Builds a fixed bar data source with eight named, coloured bars. It also exposes the
 * name-to-colour map as legend entries and turns on name and value display with two decimals.
 */
package beldetia.chart.test;

import beldetia.chart.dataset.BarDataSource;
import beldetia.chart.dataset.Interval;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.Map;

public class DefaultBar extends BarDataSource
{
    /**
     * Shared by every instance and kept in insertion order by LinkedHashMap; getLegendEntries
     * hands out this same mutable map.
     */
    static Map<String,Color> barDescriptor = new LinkedHashMap<String, Color>();
    static
    {
        barDescriptor.put("R\u0102\u0142za",Color.black);
        barDescriptor.put("Juli",Color.gray);
        barDescriptor.put("Peti",Color.cyan);
        barDescriptor.put("Jani",Color.white);
        barDescriptor.put("Pista",Color.blue);
        barDescriptor.put("B\u0102\u00a9la",Color.yellow);
        barDescriptor.put("J\u0102\u0142zsi",Color.green);
        barDescriptor.put("G\u0102\u00a9za",Color.red);
    }
    
    public DefaultBar()
    {
        // Each bar takes its colour from the map, using the same string as its name, so a key that
        // does not match would give the bar a null colour. The first interval is the bar's
        // horizontal extent and the second its vertical extent.
        addBar(new Bar(
                new Interval<Double>(0d, 1d),
                new Interval<Double>(-0.3, 0.7),
                barDescriptor.get("B\u0102\u00a9la"), "B\u0102\u00a9la"));
        addBar(new Bar(
                new Interval<Double>(1.1d, 2.1d),
                new Interval<Double>(0.1, 1d),
                barDescriptor.get("J\u0102\u0142zsi"), "J\u0102\u0142zsi"));
        addBar(new Bar(
                new Interval<Double>(2.5d, 3d),
                new Interval<Double>(-0.7, 0.4),
                barDescriptor.get("G\u0102\u00a9za"), "G\u0102\u00a9za"));
        addBar(new Bar(
                new Interval<Double>(-2d, -0.5d),
                new Interval<Double>(0.03, 0.2),
                barDescriptor.get("Pista"), "Pista"));
        addBar(new Bar(
                new Interval<Double>(-4d, -3d),
                new Interval<Double>(0d, 1.2),
                barDescriptor.get("Juli"), "Juli"));
        addBar(new Bar(
                new Interval<Double>(-3.5d, -2.4d),
                new Interval<Double>(-0.4, 0.8),
                barDescriptor.get("Peti"), "Peti"));
        addBar(new Bar(
                new Interval<Double>(-3d, -2d),
                new Interval<Double>(-1d, 0.1),
                barDescriptor.get("Jani"), "Jani"));
        addBar(new Bar(
                new Interval<Double>(-4.2,-4.1),
                new Interval<Double>(-0.8,0.6),
                barDescriptor.get( "R\u0102\u0142za"), "R\u0102\u0142za"));
        
        // These keys are read by the bar rendering code and are set after the bars are added.
        getRenderingProperties().put("displayValue", true);
        getRenderingProperties().put("displayName", true);
        getRenderingProperties().put("valueDecimalCount", 2);
    }

    public Map<String, Color> getLegendEntries()
    {
        return barDescriptor;
    }
}
