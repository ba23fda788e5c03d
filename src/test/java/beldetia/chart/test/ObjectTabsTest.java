/*
 * Drives demo charts through mouse drags and checks how the dragged chart objects change. open
 * calls a private demo factory by reflection and paints the result at 1000 by 700. It keeps the
 * component and its transformer in fields, and x and y turn chart values into pixels through that
 * transformer, so each test calls open first. Drags run through ChartTestSupport.drag from pixel
 * to pixel. The tests then read back locations, interval bounds, listener counts and, through
 * field, a private text.
 */
package beldetia.chart.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import beldetia.chart.ChartTestSupport;
import beldetia.chart.gui.SelectableChartComponent;
import beldetia.chart.model.Transformer;
import beldetia.chart.objects.AreaDisplay;
import beldetia.chart.objects.IntervalDisplay;
import beldetia.chart.objects.LineDisplay;
import beldetia.chart.objects.LinkedText;
import beldetia.chart.objects.TextDisplay;

import java.awt.geom.Point2D;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class ObjectTabsTest {

    /**
     * Set by open; each test works on the component of the demo it opened last.
     */
    private SelectableChartComponent component;
    /**
     * Read right after the first paint; x and y use it for every later drag.
     */
    private Transformer t;

    /** Dragging the horizontal line moves it and its listener rewrites its text; the vertical one moves along x. */
    @Test
    void dragsLines() throws Exception {
        // Both lines start at 1.0, as pressFarFromObjectsPans checks.
        open("getLineObjectDemo");
        final LineDisplay vertical = (LineDisplay) component.getChart().getObjects().get(0);
        final LineDisplay horizontal = (LineDisplay) component.getChart().getObjects().get(1);
        // Pressing at y = 1.0 grabs the horizontal line and drops it at 0.5.
        ChartTestSupport.drag(component, x(-10), y(1.0), x(-10), y(0.5), 0);
        assertEquals(0.5, horizontal.getLocation(), 0.02);
        // The pattern gives two decimals with grouping, so 0.5 reads "Horizontal at 0.50".
        assertEquals("Horizontal at " + new DecimalFormat("#,##0.00").format(horizontal.getLocation()),
                field(horizontal, "text"));
        // The drag at x = 1 grabs the vertical line and moves it to 5; the horizontal line must
        // stay put.
        ChartTestSupport.drag(component, x(1), y(0.2), x(5), y(0.2), 0);
        assertEquals(5, vertical.getLocation(), 0.1);
        assertEquals(0.5, horizontal.getLocation(), 0.02);
    }

    /** MovableChartPolicy: a press far from every object pans the zoomed chart and moves no object. */
    @Test
    void pressFarFromObjectsPans() throws Exception {
        open("getLineObjectDemo");
        // The paint after zooming comes before the visible domain is read.
        component.zoomIn();
        ChartTestSupport.paint(component);
        final double left = component.getVisibleDomain().getMin();
        // The drag goes 20 pixels right from a point away from both lines.
        ChartTestSupport.drag(component, x(-5), y(0.2), x(-5) + 20, y(0.2), 0);
        // Panning right lowers the visible minimum by 20 pixels in chart units, for example by 0.4
        // at 50 pixels per unit.
        assertEquals(left - 20 / t.getHorizontalRatio(), component.getVisibleDomain().getMin(), 1e-9);
        assertEquals(1.0, ((LineDisplay) component.getChart().getObjects().get(0)).getLocation());
        assertEquals(1.0, ((LineDisplay) component.getChart().getObjects().get(1)).getLocation());
    }

    /** Dragging a bound updates the interval and fires its listener; a fixed bound stays; no bound passes the other. */
    @Test
    void dragsIntervalBounds() throws Exception {
        open("getIntervalObjectDemo");
        final IntervalDisplay horizontal = (IntervalDisplay) component.getChart().getObjects().get(0);
        final IntervalDisplay vertical = (IntervalDisplay) component.getChart().getObjects().get(1);
        final AtomicInteger events = new AtomicInteger();
        horizontal.addChangeListener(e -> events.incrementAndGet());
        // Moves the horizontal interval's upper bound from 0.3 to 0.6 while its lower bound at
        // -0.3 stays.
        ChartTestSupport.drag(component, x(10), y(0.3), x(10), y(0.6), 0);
        assertEquals(0.6, horizontal.getValue().getMax(), 0.02);
        assertEquals(-0.3, horizontal.getValue().getMin());
        assertNotEquals(0, events.get());
        // Dragging the vertical interval's lower bound at -7 leaves it there.
        ChartTestSupport.drag(component, x(-7), y(0.2), x(-12), y(0.2), 0);
        assertEquals(-7.0, vertical.getValue().getMin());
        // Dragging the upper bound from 3 past the lower bound to -10 stops it at -7, and its
        // display follows.
        ChartTestSupport.drag(component, x(3), y(0.2), x(-10), y(0.2), 0);
        assertEquals(-7.0, vertical.getValue().getMax());
        assertEquals(-7.0, vertical.getMaxDisplay().getLocation());
    }

    /** Dragging a bound of either interval of the area updates its value and fires its listener. */
    @Test
    void dragsAreaBounds() throws Exception {
        open("getAreaObjectDemo");
        final AreaDisplay area = (AreaDisplay) component.getChart().getObjects().get(0);
        final AtomicInteger events = new AtomicInteger();
        area.addChangeListener(e -> events.incrementAndGet());
        // Moves the horizontal value's upper bound from 0.3 to 0.6.
        ChartTestSupport.drag(component, x(0), y(0.3), x(0), y(0.6), 0);
        assertEquals(0.6, area.getHorizontalValue().getMax(), 0.02);
        // Keeps the event count so far, to show that the next drag fires more.
        final int afterFirst = events.get();
        assertNotEquals(0, afterFirst);
        // Moves the vertical value's lower bound from -3 to -5.
        ChartTestSupport.drag(component, x(-3), y(0), x(-5), y(0), 0);
        assertEquals(-5, area.getVerticalValue().getMin(), 0.1);
        assertNotEquals(afterFirst, events.get());
        // A drag from x = 3 to 5 must leave the vertical upper bound at 3.
        ChartTestSupport.drag(component, x(3), y(0), x(5), y(0), 0);
        assertEquals(3.0, area.getVerticalValue().getMax());
    }

    /** The LinkedText follows the mouse while its anchor stays at its chart point; a TextDisplay moves too. */
    @Test
    void dragsTexts() throws Exception {
        open("getTextObjectDemo");
        final TextDisplay center = (TextDisplay) component.getChart().getObjects().get(0);
        final LinkedText linked = (LinkedText) component.getChart().getObjects().get(5);
        // These coordinates are plain pixels: the LinkedText's location ends at the drop pixel
        // (400, 300) while its anchor stays at the chart point (1, 1).
        ChartTestSupport.drag(component, 200, 50, 400, 300, 0);
        assertEquals(new Point2D.Double(400, 300), linked.getLocation());
        assertEquals(new Point2D.Double(1, 1), linked.getAnchor());
        // Drags the centre text from chart point (0, 0) to (-10, -0.3).
        ChartTestSupport.drag(component, x(0), y(0), x(-10), y(-0.3), 0);
        assertEquals(-10, center.getLocation().getX(), 0.1);
        assertEquals(-0.3, center.getLocation().getY(), 0.02);
    }

    private void open(final String demo) throws Exception {
        // getDeclaredMethod finds only methods declared in TestApplication itself, private ones
        // included, and setAccessible allows calling them.
        final Method method = TestApplication.class.getDeclaredMethod(demo);
        method.setAccessible(true);
        component = (SelectableChartComponent) method.invoke(new TestApplication());
        // The painted size gives the transformer its pixel scale before t is read.
        ChartTestSupport.paint(component, 1000, 700);
        t = component.getTransformer();
    }

    private int x(final double value) {
        return t.getHorizontalPixel(value);
    }

    private int y(final double value) {
        return t.getVerticalPixel(value);
    }

    private static Object field(final Object object, final String name) throws Exception {
        // getDeclaredField looks only at the object's own runtime class, not at its superclasses.
        final Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }
}
