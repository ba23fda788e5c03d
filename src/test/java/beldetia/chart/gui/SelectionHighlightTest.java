package beldetia.chart.gui;

import static beldetia.chart.ChartTestSupport.drag;
import static beldetia.chart.ChartTestSupport.mouse;
import static beldetia.chart.ChartTestSupport.paint;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beldetia.chart.ChartTestSupport;
import beldetia.chart.dataset.Area;
import beldetia.chart.dataset.DataSet;
import beldetia.chart.dataset.DataSource;
import beldetia.chart.dataset.DataSourceFactory;
import beldetia.chart.dataset.Interval;
import beldetia.chart.model.Chart;
import beldetia.chart.model.ChartEntry;
import beldetia.chart.test.CosinusFunction;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class SelectionHighlightTest {

    /** a highlightable point at (2, 8) */
    private final DataSource<String> a = point(2, 8);
    /** a highlightable point at (8, 2) */
    private final DataSource<String> b = point(8, 2);
    private final SelectableChartComponent component = new SelectableChartComponent();
    private final List<String> events = new ArrayList<>();

    private static DataSource<String> point(final double x, final double y) {
        return DataSourceFactory.createSource(new double[] {x}, new double[] {y}, DataSet.ValueType.POINT);
    }

    /** Shows a and b, with a gray non-highlightable frame from (0, 0) to (10, 10), and paints it once. */
    private void show() throws Exception {
        final Chart chart = new Chart();
        // The gray frame fixes the chart area to (0, 0)–(10, 10). Being non-highlightable, it can
        // never be selected or highlighted itself.
        chart.add(new ChartEntry(DataSourceFactory.createSource(new double[] {0, 10}, new double[] {0, 10},
                DataSet.ValueType.POINT), false, Color.gray));
        chart.add(new ChartEntry(a, true, Color.blue));
        chart.add(new ChartEntry(b, true, Color.blue));
        component.setChart(chart);
        // Registered after setChart, so setting the chart records no event and the list holds only
        // what each test triggers.
        component.getPropertyChangeSupport().addPropertyChangeListener(e -> events.add(e.getPropertyName()));
        paint(component, 400, 300);
    }

    private Point pixel(final double x, final double y) {
        return new Point(component.getTransformer().getHorizontalPixel(x), component.getTransformer().getVerticalPixel(y));
    }

    /** Counts the pixels of the colour around the chart point (x, y). */
    private int count(final double x, final double y, final Color color) throws Exception {
        final Point p = pixel(x, y);
        // An 11 by 11 pixel box centred on the point, reaching 5 pixels to each side on both axes.
        return ChartTestSupport.count(paint(component), new Rectangle(p.x - 5, p.y - 5, 11, 11), color);
    }

    private void move(final Point p, final int dx) {
        mouse(component, MouseEvent.MOUSE_MOVED, p.x + dx, p.y, 0);
    }

    private void click(final Point p) {
        mouse(component, MouseEvent.MOUSE_CLICKED, p.x, p.y, 0);
    }

    /** A click near a highlightable source selects it, draws it in the selection colour and fires "selection". */
    @Test
    void clickSelectsTheNearestSource() throws Exception {
        show();
        // Red is the selection colour, and nothing is selected yet.
        assertEquals(0, count(2, 8, Color.red));
        final Point p = pixel(2, 8);
        // About 15 pixels off a (12 right, 9 down). That is well inside the 100 pixel reach and
        // far nearer a than b.
        click(new Point(p.x + 12, p.y + 9));
        assertEquals(List.of(a), component.getSelectedSources());
        assertTrue(component.getSelectedAreas().get(0).contains(2.0, 8.0));
        assertEquals(List.of("selection"), events);
        assertTrue(count(2, 8, Color.red) > 20);
        assertEquals(0, count(8, 2, Color.red));
    }

    /** A click far (over 100 pixels) from every highlightable source, or with selection disabled, selects nothing. */
    @Test
    void clickFarOrDisabledSelectsNothing() throws Exception {
        show();
        // The centre (5, 5) is the far point here; this click must leave the events empty.
        click(pixel(5, 5));
        component.setSelectionEnabled(false);
        // While disabled, even a click right on a is ignored.
        click(pixel(2, 8));
        assertNull(component.getSelectedAreas());
        assertEquals(List.of(), component.getSelectedSources());
        assertEquals(List.of(), events);
    }

    /** CTRL+drag selects every highlightable source with the dragged rectangle as the area, without zooming. */
    @Test
    void controlDragSelectsARectangle() throws Exception {
        show();
        final Interval<Double> domain = component.getVisibleDomain();
        final Point from = pixel(1, 9);
        final Point to = pixel(4, 6);
        // The rectangle holds only a, yet both highlightable sources end up selected.
        drag(component, from.x, from.y, to.x, to.y, InputEvent.CTRL_DOWN_MASK);
        assertEquals(List.of(a, b), component.getSelectedSources());
        final Area<Double> area = component.getSelectedAreas().get(0);
        assertEquals(1, area.getDomain().getMin(), 0.1);
        assertEquals(4, area.getDomain().getMax(), 0.1);
        assertEquals(6, area.getRange().getMin(), 0.1);
        assertEquals(9, area.getRange().getMax(), 0.1);
        assertEquals(domain, component.getVisibleDomain());
        assertTrue(count(2, 8, Color.red) > 20);
        // b is selected but lies outside the rectangle, so no red shows around it.
        assertEquals(0, count(8, 2, Color.red));
    }

    /** In Mode.SELECTING a plain drag selects the rectangle and CTRL+drag pans. */
    @Test
    void selectingModeSwapsTheControlKey() throws Exception {
        show();
        // An infinite area lets a pan go past the chart's edge, so a minimum below 0 proves the
        // pan happened.
        component.setInfiniteArea(true);
        component.setMode(SelectableZoomPolicy.Mode.SELECTING);
        final Point from = pixel(7, 3);
        final Point to = pixel(9, 1);
        drag(component, from.x, from.y, to.x, to.y, InputEvent.CTRL_DOWN_MASK);
        assertNull(component.getSelectedAreas());
        // Dragging right shifts the view left, past 0.
        assertTrue(component.getVisibleDomain().getMin() < 0);
        assertFalse(events.contains("selection"));

        // The same drag without CTRL now selects.
        drag(component, from.x, from.y, to.x, to.y, 0);
        assertEquals(List.of(a, b), component.getSelectedSources());
        final Area<Double> area = component.getSelectedAreas().get(0);
        // A point 10 pixels inside the start corner is in the area; a at (2, 8) is not.
        assertTrue(area.contains(component.getTransformer().getDomainElement(from.x + 10),
                component.getTransformer().getRangeElement(from.y + 10)));
        assertFalse(area.contains(2.0, 8.0));
    }

    /** CTRL pressed only during a drag that did not start a selection pans and selects nothing, also after a CTRL click. */
    @Test
    void controlPressedMidDragPans() throws Exception {
        show();
        component.setInfiniteArea(true);
        final Point p = pixel(5, 5);
        // A CTRL click with no movement; the drag that follows must not inherit a selection from
        // it.
        mouse(component, MouseEvent.MOUSE_PRESSED, p.x - 50, p.y, InputEvent.CTRL_DOWN_MASK);
        mouse(component, MouseEvent.MOUSE_RELEASED, p.x - 50, p.y, InputEvent.CTRL_DOWN_MASK);
        mouse(component, MouseEvent.MOUSE_PRESSED, p.x, p.y, 0);
        // CTRL is down only from the drag event on, and the press without it has already chosen
        // panning.
        mouse(component, MouseEvent.MOUSE_DRAGGED, p.x + 40, p.y, InputEvent.CTRL_DOWN_MASK);
        mouse(component, MouseEvent.MOUSE_RELEASED, p.x + 40, p.y, InputEvent.CTRL_DOWN_MASK);
        assertNull(component.getSelectedAreas());
        assertTrue(component.getVisibleDomain().getMin() < 0);
    }

    /** Moving the mouse near a source highlights it in the highlight colour; leaving the chart clears it. */
    @Test
    void moveHighlightsAndExitClears() throws Exception {
        show();
        component.setHighlightEnabled(true);
        // 15 pixels right of b.
        move(pixel(8, 2), 15);
        assertSame(b, component.getHighlightedSource());
        // One move fires exactly one "highlight" event.
        assertEquals(List.of("highlight"), events);
        assertTrue(count(8, 2, Color.cyan) > 20);
        assertEquals(0, count(2, 8, Color.cyan));

        // Moving to 15 pixels left of a switches the highlight from b to a.
        move(pixel(2, 8), -15);
        assertSame(a, component.getHighlightedSource());
        mouse(component, MouseEvent.MOUSE_EXITED, 0, 0, 0);
        assertNull(component.getHighlightedSource());
        assertEquals(0, count(2, 8, Color.cyan));
    }

    /** A function keeps the point selection model; its highlight is the entry under the cursor, drawn as a dot. */
    @Test
    void singleLineEntryIsDrawnAsADot() throws Exception {
        final Chart chart = new Chart();
        // The cosine alone defines the chart area; there is no frame.
        chart.add(new ChartEntry(new CosinusFunction(), true, Color.green));
        component.setChart(chart);
        component.setHighlightEnabled(true);
        paint(component, 400, 300);
        // The cursor sits exactly on the curve at x = 1.
        move(pixel(1, Math.cos(1)), 0);
        assertTrue(count(1, Math.cos(1), Color.cyan) > 20);
    }

    /** The highlight is off until setHighlightEnabled(true) and stops again after setHighlightEnabled(false), also on leaving the chart. */
    @Test
    void highlightFollowsTheEnabledFlag() throws Exception {
        show();
        // Highlighting is still disabled, so this move is ignored.
        move(pixel(8, 2), 0);
        component.setHighlightEnabled(true);
        // Turning it on and straight off again leaves moves ignored and fires no events.
        component.setHighlightEnabled(false);
        move(pixel(2, 8), 0);
        assertNull(component.getHighlightedSource());
        assertEquals(List.of(), events);
        // A highlight set directly survives leaving the chart while highlighting is disabled.
        component.setHighlight(a, List.of());
        mouse(component, MouseEvent.MOUSE_EXITED, 0, 0, 0);
        assertSame(a, component.getHighlightedSource());
    }
}
