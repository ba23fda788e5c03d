/*
 * Drives the toolbar and mouse of a panel that holds a guideline chart and a zoomable, selectable
 * chart, and checks the effects on their options, pixels and visible intervals. Each test first
 * calls show to put one sine entry into both charts and lay the panel out. Buttons and the
 * coordinate label are found by text prefix through a recursive search of the component tree.
 * Pixel checks always repaint the lower chart with its current options, so a toggle's effect shows
 * up in the image counted right after the click.
 */
package beldetia.chart.test;

import static beldetia.chart.ChartTestSupport.mouse;
import static beldetia.chart.ChartTestSupport.paint;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beldetia.chart.ChartTestSupport;
import beldetia.chart.dataset.Interval;
import beldetia.chart.gui.GuidelineChartComponent;
import beldetia.chart.gui.SelectableChartComponent;
import beldetia.chart.gui.SelectableZoomPolicy;
import beldetia.chart.model.Chart;
import beldetia.chart.model.ChartEntry;
import beldetia.chart.renderer.RenderOptions;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class ZoomableChartPanelTest {

    /**
     * The field initialisers rely on child 0 being the guideline chart and child 1 the selectable
     * chart. A different order fails with ClassCastException.
     */
    private final ZoomableChartPanel panel = new ZoomableChartPanel();
    private final GuidelineChartComponent guide = (GuidelineChartComponent) panel.getComponent(0);
    private final SelectableChartComponent zoomed = (SelectableChartComponent) panel.getComponent(1);
    /**
     * One sine instance lets later asserts compare highlighted and selected sources to it by
     * identity.
     */
    private final SinusFunction sin = new SinusFunction();

    /** Shows a sine (domain [-15, 15], range [-1.5, 1.5]) in both charts of the panel, laid out at 600x500. */
    private void show() throws Exception {
        // The same ChartEntry object goes into both charts.
        final ChartEntry entry = new ChartEntry(sin, true, Color.red, "sin");
        final Chart top = new Chart();
        top.add(entry);
        final Chart bottom = new Chart("sine");
        bottom.add(entry);
        panel.setCharts(top, bottom);
        // Laying out and painting at 600x500 gives the charts their sizes and transformers before
        // any test reads them.
        paint(panel, 600, 500);
    }

    /** Finds the component of the given type and text (a button's or a label's) in the panel. */
    private static <T extends Component> T find(final Container container, final Class<T> type, final String text) {
        // Depth-first search: a matching child wins over anything nested inside it or in later
        // siblings.
        for (Component child : container.getComponents()) {
            // Text comes from a button's getText or else from a label's. startsWith allows a
            // prefix, such as "X,Y", to match longer text.
            if (type.isInstance(child) && (child instanceof AbstractButton ? ((AbstractButton) child).getText()
                    : ((JLabel) child).getText()).startsWith(text)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                final T result = find((Container) child, type, text);
                if (result != null) {
                    return result;
                }
            }
        }
        // null when nothing matches, so click on a missing button fails with a
        // NullPointerException.
        return null;
    }

    private void click(final String button) {
        // doClick(0) fires the button's action with no visible press delay.
        find(panel, AbstractButton.class, button).doClick(0);
    }

    /** Counts the pixels of the lower chart in the colour inside the rectangle. */
    private int count(final Rectangle area, final Color color) throws Exception {
        // Repaints the lower chart on each call, so the count reflects the options as they are
        // now.
        return ChartTestSupport.count(paint(zoomed), area, color);
    }

    /** Counts the pixels of the lower chart's legend corner that differ between two paintings. */
    private int legendChange(final BufferedImage before, final BufferedImage after) {
        int result = 0;
        // The rightmost 150 columns and the top 60 rows form the area compared for the legend.
        // Each pixel that differs counts as 1.
        for (int x = after.getWidth() - 150; x < after.getWidth(); x++) {
            for (int y = 0; y < 60; y++) {
                result += before.getRGB(x, y) != after.getRGB(x, y) ? 1 : 0;
            }
        }
        return result;
    }

    /** Each toggle of the toolbar switches its options, with the visible effect on the lower chart. */
    @Test
    void togglesSwitchTheirOptions() throws Exception {
        show();
        // This one options object is kept and read after each click, so the toggles must change it
        // in place.
        final RenderOptions options = zoomed.getOptions();
        final Rectangle all = new Rectangle(zoomed.getWidth(), zoomed.getHeight());
        // Spans from x 0 to the plot's first horizontal pixel, the left margin where the vertical
        // scale is drawn.
        final Rectangle ruler = new Rectangle(options.getHorizontalPixels().getMin(), zoomed.getHeight());
        // Light grey (220, 220, 220) is taken as the grid colour. A count of 0 after Hide Grid
        // means no grid pixel is left.
        final Color grid = new Color(220, 220, 220);
        assertTrue(count(all, grid) > 0);
        click("Hide Grid");
        assertFalse(options.isHorizontalGridlineVisible() || options.isVerticalGridlineVisible());
        assertEquals(0, count(all, grid));

        assertTrue(count(ruler, Color.black) > 0);
        click("Hide Ruler");
        assertFalse(options.isHorizontalScalingVisible() || options.isVerticalScalingVisible());
        assertEquals(0, count(ruler, Color.black));

        final BufferedImage legend = paint(zoomed);
        assertTrue(options.isDisplayLegend());
        click("Hide Legend");
        assertFalse(options.isDisplayLegend());
        // More than 100 changed pixels in the corner shows that the legend really vanished, not
        // just the flag.
        assertTrue(legendChange(legend, paint(zoomed)) > 100);

        click("Revert X");
        assertTrue(zoomed.getTransformer().isReverseDomain());

        // Inverting swaps the background to black and the outline to white, on the guideline chart
        // as well. It also disables the image background button.
        click("Invert Background");
        assertEquals(Color.black, options.getBackgroundColor());
        assertEquals(Color.white, options.getOutlineColor());
        assertEquals(Color.black, guide.getOptions().getBackgroundColor());
        assertFalse(find(panel, AbstractButton.class, "Image background").isEnabled());
        // More than half of all pixels black shows the background itself was repainted.
        assertTrue(count(all, Color.black) > all.width * all.height / 2);
        // A second click restores the white background.
        click("Invert Background");
        assertEquals(Color.white, options.getBackgroundColor());

        // The same button flips the mode between SELECTING and ZOOMING.
        click("Selection Mode");
        assertEquals(SelectableZoomPolicy.Mode.SELECTING, zoomed.getMode());
        click("Selection Mode");
        assertEquals(SelectableZoomPolicy.Mode.ZOOMING, zoomed.getMode());
    }

    /** Image background shows the image in the lower chart's plot and disables Invert Background. */
    @Test
    void imageBackgroundShowsTheImage() throws Exception {
        // A new TYPE_INT_RGB image starts with every pixel black, so showing it raises the black
        // pixel count.
        final BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
        panel.setBackground(image);
        show();
        final Rectangle all = new Rectangle(zoomed.getWidth(), zoomed.getHeight());
        // Black pixels that were already there (text, axes) serve as the baseline before the image
        // is shown.
        final int black = count(all, Color.black);
        click("Image background");
        // The background colour becomes null while the image is shown, and a second click sets it
        // back to white.
        assertNull(zoomed.getOptions().getBackgroundColor());
        // The black count must rise by more than half of all pixels over the baseline.
        assertTrue(count(all, Color.black) > black + all.width * all.height / 2);
        assertFalse(find(panel, AbstractButton.class, "Invert Background").isEnabled());
        click("Image background");
        assertEquals(Color.white, zoomed.getOptions().getBackgroundColor());
    }

    /** Disable Highlight and Disable Selection stop the mouse from highlighting and selecting the sine. */
    @Test
    void disableHighlightAndSelection() throws Exception {
        show();
        // The pixel of chart point (0, 0), where the sine passes, so hovering and clicking there
        // hit the curve.
        final int x = zoomed.getTransformer().getHorizontalPixel(0);
        final int y = zoomed.getTransformer().getVerticalPixel(0);
        mouse(zoomed, MouseEvent.MOUSE_MOVED, x, y, 0);
        assertSame(sin, zoomed.getHighlightedSource());
        // Ending the first hover means the later null comes only from the move made with
        // highlighting disabled.
        mouse(zoomed, MouseEvent.MOUSE_EXITED, x, y, 0);
        click("Disable Highlight");
        click("Disable Selection");
        mouse(zoomed, MouseEvent.MOUSE_MOVED, x, y, 0);
        mouse(zoomed, MouseEvent.MOUSE_CLICKED, x, y, 0);
        assertNull(zoomed.getHighlightedSource());
        // Neither a highlight nor a selection may result from the move and click.
        assertNull(zoomed.getSelectedAreas());

        // This re-enables only selection, and highlighting stays disabled. A click at the same
        // pixel must now select the sine as the first selected source.
        click("Disable Selection");
        mouse(zoomed, MouseEvent.MOUSE_CLICKED, x, y, 0);
        assertEquals(sin, zoomed.getSelectedSources().get(0));
    }

    /** Zoom In and Zoom Out zoom the lower chart (the guideline follows) and Reset Zoom shows the whole chart. */
    @Test
    void zoomButtons() throws Exception {
        show();
        // Each Zoom In narrows the visible domain to 0.9 of its width: 30 → 27 → 24.3, which is 30
        // * 0.81.
        click("Zoom In");
        click("Zoom In");
        assertEquals(30 * 0.81, zoomed.getVisibleDomain().getMax() - zoomed.getVisibleDomain().getMin(), 1e-9);
        // The guideline chart's range follows the lower chart's visible range.
        assertEquals(zoomed.getVisibleRange(), guide.getRange());
        click("Zoom Out");
        // Zoom Out widens by 1.1: 24.3 → 26.73. This is read from the guideline's domain, which
        // shows the guideline follows.
        assertEquals(30 * 0.81 * 1.1, guide.getDomain().getMax() - guide.getDomain().getMin(), 1e-9);
        click("Reset Zoom");
        // Reset returns both charts to the sine's full extent, domain [-15, 15] and range [-1.5,
        // 1.5], as set up by show.
        assertEquals(new Interval<>(-15.0, 15.0), zoomed.getVisibleDomain());
        assertEquals(new Interval<>(-1.5, 1.5), zoomed.getVisibleRange());
        assertEquals(new Interval<>(-15.0, 15.0), guide.getDomain());
    }

    /** The label shows the chart coordinates of the mouse moved over the lower chart. */
    @Test
    void labelShowsTheMousePosition() throws Exception {
        show();
        // The label is found by its "X,Y" prefix before the mouse moves.
        final JLabel label = find(panel, JLabel.class, "X,Y");
        mouse(zoomed, MouseEvent.MOUSE_MOVED, 200, 100, 0);
        // Two decimals with thousands grouping, for example 1234.5 → "1,234.50".
        final DecimalFormat format = new DecimalFormat("#,##0.00");
        // The expected text is built from the same transformer the panel uses for pixel (200,
        // 100). Only the format and the wiring are checked, not fixed numbers.
        assertEquals("X=" + format.format(zoomed.getTransformer().getDomainElement(200)) + ", Y="
                + format.format(zoomed.getTransformer().getRangeElement(100)), label.getText());
    }
}
