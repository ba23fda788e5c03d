/*
 * Checks that HistoryComponent builds a name label followed by one row per highlightable chart
 * entry, then paints it to confirm that only those entries' colours appear on screen.
 */
package beldetia.chart.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import beldetia.chart.ChartTestSupport;
import beldetia.chart.model.Chart;
import beldetia.chart.model.ChartEntry;
import beldetia.chart.test.CosinusFunction;
import beldetia.chart.test.SincFunction;

import java.awt.Color;
import java.awt.Container;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class HistoryComponentTest {

    /** The widget lists the chart's name, then one entry per highlightable ChartEntry with its name and colour. */
    @Test
    void listsNameAndHighlightableEntries() throws Exception {
        final Chart chart = new Chart("history");
        chart.add(new ChartEntry(new SincFunction(), true, Color.red, "sinc"));
        // The false flag makes this entry non-highlightable, so it should get neither a row nor
        // any blue pixels.
        chart.add(new ChartEntry(new CosinusFunction(), false, Color.blue, "cos"));
        final HistoryComponent history = new HistoryComponent(chart);
        // Two children: the chart-name label and the single sinc row.
        assertEquals(2, history.getComponentCount());
        assertEquals("history", ((JLabel) history.getComponent(0)).getText());
        final Container entry = (Container) history.getComponent(1);
        assertEquals("sinc", ((JLabel) entry.getComponent(0)).getText());
        final BufferedImage image = ChartTestSupport.paint(history, 300, 40);
        assertNotEquals(0, ChartTestSupport.count(image, Color.red));
        // No blue pixels shows the cos entry was left out of the painted widget as well.
        assertEquals(0, ChartTestSupport.count(image, Color.blue));
    }
}
