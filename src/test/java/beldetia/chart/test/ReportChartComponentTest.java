/*
 * Drags a vertical line object and a text object across a chart that plots a sinc curve, and
 * checks where each lands in chart coordinates. The test paints the component at 800x600 before it
 * reads the transformer, so every pixel passed to the drags comes from that painted geometry. Each
 * drag is a press, move and release from one pixel to another with no modifier mask.
 */
package beldetia.chart.test;

import static org.junit.jupiter.api.Assertions.assertEquals;

import beldetia.chart.ChartTestSupport;
import beldetia.chart.model.Chart;
import beldetia.chart.model.ChartEntry;
import beldetia.chart.model.Transformer;
import beldetia.chart.objects.LineDisplay;
import beldetia.chart.objects.TextDisplay;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class ReportChartComponentTest {

    /** A TextDisplay and a LineDisplay on a ReportChartComponent's chart are dragged with the mouse. */
    @Test
    void dragsObjects() throws Exception {
        final Chart chart = new Chart("report");
        chart.add(new ChartEntry(new SincFunction(), true, Color.red));
        final LineDisplay line = new LineDisplay(0);
        final TextDisplay text = new TextDisplay(-10, 1, "note");
        chart.addObject(line);
        chart.addObject(text);
        final ReportChartComponent component = new ReportChartComponent();
        component.setChart(chart);
        ChartTestSupport.paint(component, 800, 600);
        final Transformer t = component.getTransformer();
        // The press is on the line at x 0, and the release is 5 chart units to the right at the
        // same height. The line should therefore end at location 5.
        ChartTestSupport.drag(component, t.getHorizontalPixel(0), t.getVerticalPixel(0.5),
                t.getHorizontalPixel(5), t.getVerticalPixel(0.5), 0);
        // The 0.1 tolerance absorbs the rounding of chart values to whole pixels.
        assertEquals(5, line.getLocation(), 0.1);
        // The press lands 3 px right of and below the text's anchor at (-10, 1), so it hits the
        // text itself. The release point leaves out that offset, which is why the checks below use
        // tolerances.
        ChartTestSupport.drag(component, t.getHorizontalPixel(-10) + 3, t.getVerticalPixel(1) + 3,
                t.getHorizontalPixel(-5), t.getVerticalPixel(0), 0);
        assertEquals(-5, text.getLocation().getX(), 0.1);
        assertEquals(0, text.getLocation().getY(), 0.02);
    }
}
