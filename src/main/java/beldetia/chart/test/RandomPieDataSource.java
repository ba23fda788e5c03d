package beldetia.chart.test;

import beldetia.chart.dataset.PieDataSource;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.Random;

/**
 * A PieDataSource example implementation.
 * <p>
 * Generates several pies with random slices of the given colors.
 */
public class RandomPieDataSource extends PieDataSource
{
    private final DecimalFormat formatter;

    /**
     * Generates random PieDataSource with random sized
     * slices.
     */
    public RandomPieDataSource(Color[] colors)
    {
        // Must be set before generatePie, which formats slice labels with it, e.g. 1234.5 becomes
        // "1,234.50".
        formatter = new DecimalFormat("#,##0.00");
        Pie source = generatePie(colors);
        // The centre pie is enlarged; the four others sit around it at (±12, ±7).
        source.setDiameter(24d);
        addPie(source, 0, 0);
        
        addPie(generatePie(colors), 12, -7);
        addPie(generatePie(colors), 12, 7);
        addPie(generatePie(colors), -12, -7);
        addPie(generatePie(colors), -12, 7);
    }

    private Pie generatePie(Color[] colors)
    {
        Pie result = new Pie();

        Random r = new Random();
        // One slice per colour, each with a value in [0, 100) and its formatted value as label.
        for (Color color : colors)
        {
            double value = r.nextDouble() * 100;
            result.addSlice(new Slice(value, formatter.format(value), color));
        }

        return result;
    }
}
