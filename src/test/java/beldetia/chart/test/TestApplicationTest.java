/*
 * Builds the demo application's tab pane, paints each tab offscreen and checks that each one draws
 * something and that the titles come in a fixed order. The pane is reached by reflection, and each
 * tab is judged only by the colours of its painted pixels.
 */
package beldetia.chart.test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beldetia.chart.ChartTestSupport;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.lang.reflect.Method;

import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

class TestApplicationTest {

    /** The tab pane holds the 19 tabs in order, and each tab paints something. */
    @Test
    void buildsAndPaintsAllTabs() throws Exception {
        // getDeclaredMethod with setAccessible(true) lets the test call getTabPane whatever its
        // access modifier.
        final Method method = TestApplication.class.getDeclaredMethod("getTabPane");
        method.setAccessible(true);
        final JTabbedPane pane = (JTabbedPane) method.invoke(new TestApplication());
        final String[] titles = new String[pane.getTabCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = pane.getTitleAt(i);
            final Component tab = pane.getComponentAt(i);
            // Each tab is painted on its own at 1000x700.
            final BufferedImage image = ChartTestSupport.paint(tab, 1000, 700);
            // The top-left pixel is taken as the background colour. Any pixel that differs from it
            // counts as drawing.
            final int background = image.getRGB(0, 0);
            boolean drawn = false;
            // Samples every second column and row, a quarter of the pixels, and stops at the first
            // difference.
            for (int x = 0; x < image.getWidth() && !drawn; x += 2) {
                for (int y = 0; y < image.getHeight() && !drawn; y += 2) {
                    drawn = image.getRGB(x, y) != background;
                }
            }
            // The tab title is the failure message, so a blank tab is named in the report.
            assertTrue(drawn, titles[i]);
        }
        // The paint check runs first and fails on the first blank tab. After that, all 19 titles
        // must match in this exact order.
        assertArrayEquals(new String[] {"Scatter", "Raster", "Line", "Spline", "Difference", "Summary", "Image",
            "Line peak", "Area", "Bubble", "Bar", "Histogram", "Multi-histogram", "Pie", "Info", "LineObject",
            "IntervalObject", "AreaObject", "Text"}, titles);
    }
}
