/*
 * Tests ZoomableChartComponent's wheel zoom, drag panning, zoom policy switching, the finite,
 * minimum and constant area limits, and zoom types. Every test gets its component from show, which
 * installs a one-entry chart, records fired property names into the shared events list and paints
 * once so pixel coordinates map to chart values. Tests then ask the component's Transformer which
 * value sits under a pixel before and after an action. They compare visible sizes with the full 30
 * by 3 area, where the assertions expect a factor of 0.9 for each zoom-in step and 1.1 for each
 * zoom-out step.
 */
package beldetia.chart.gui;

import static beldetia.chart.ChartTestSupport.drag;
import static beldetia.chart.ChartTestSupport.paint;
import static beldetia.chart.ChartTestSupport.wheel;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beldetia.chart.dataset.Interval;
import beldetia.chart.model.Chart;
import beldetia.chart.model.ChartEntry;
import beldetia.chart.model.Transformer;
import beldetia.chart.test.SinusFunction;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ZoomableChartComponentTest {

    /**
     * Holds property names in firing order; JUnit 5 creates a new test instance for each test
     * method, so every test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    /** Shows a sine of domain [-15, 15] and range [-1.5, 1.5] in the component, recording its property changes. */
    private <T extends ZoomableChartComponent> T show(final T component) throws Exception {
        final Chart chart = new Chart();
        chart.add(new ChartEntry(new SinusFunction(), true, Color.blue));
        component.setChart(chart);
        // The listener is registered after setChart, so only changes caused by the test's own
        // calls are recorded.
        component.getPropertyChangeSupport().addPropertyChangeListener(e -> events.add(e.getPropertyName()));
        // Painting at 400 by 300 gives the component a size, so the pixel arguments used by the
        // tests fall inside the plot.
        paint(component, 400, 300);
        return component;
    }

    /**
     * Width of an interval as max minus min, for example 27 for [-13.5, 13.5].
     */
    private static double size(final Interval<Double> interval) {
        return interval.getMax() - interval.getMin();
    }

    /** The wheel zooms in and out around the cursor (the chart point under it stays put), firing domain and range changes. */
    @Test
    void wheelZoomsAroundTheCursor() throws Exception {
        final ZoomableChartComponent component = show(new ZoomableChartComponent());
        ((DefaultZoomEventPolicy) component.getZoomPolicy()).setCursorCentered(true);
        final Transformer t = component.getTransformer();
        // The same Transformer instance is queried again after each wheel step and reflects the
        // new visible area.
        final double x = t.getDomainElement(120);
        final double y = t.getRangeElement(70);

        // A rotation of -2 gives two zoom-in steps: the width goes 30 × 0.9 × 0.9 = 24.3 and the
        // height 3 × 0.81 = 2.43.
        wheel(component, 120, 70, -2);
        assertEquals(30 * 0.81, size(component.getVisibleDomain()), 1e-9);
        assertEquals(3 * 0.81, size(component.getVisibleRange()), 1e-9);
        assertEquals(x, t.getDomainElement(120), 1e-9);
        assertEquals(y, t.getRangeElement(70), 1e-9);
        // Each step fires domain and then range once, so two steps give four names in that order.
        assertEquals(List.of("domain", "range", "domain", "range"), events);

        // One step the other way multiplies by 1.1 and gives 26.73, not the 27 of a single
        // zoom-in, so zooming in and out are not exact inverses.
        wheel(component, 120, 70, 1);
        assertEquals(30 * 0.81 * 1.1, size(component.getVisibleDomain()), 1e-9);
        assertEquals(x, t.getDomainElement(120), 1e-9);
        assertEquals(y, t.getRangeElement(70), 1e-9);

        // A vertical shift of 20 changes which value lies under row 70, so that value is read
        // again before the next step.
        component.getOptions().setVerticalShift(20);
        final double shifted = t.getRangeElement(70);
        wheel(component, 120, 70, -1);
        assertEquals(shifted, t.getRangeElement(70), 1e-9);
    }

    /** With a reversed domain ("Revert X") the wheel zooms in and out around the cursor too. */
    @Test
    void wheelZoomsAroundTheCursorOfAReversedDomain() throws Exception {
        final ZoomableChartComponent component = show(new ZoomableChartComponent());
        ((DefaultZoomEventPolicy) component.getZoomPolicy()).setCursorCentered(true);
        final Transformer t = component.getTransformer();
        // Reversing flips the horizontal mapping, so the value under column 120 is read only after
        // the flip.
        t.setReverseDomain(true);
        final double x = t.getDomainElement(120);

        wheel(component, 120, 70, -2);
        assertEquals(x, t.getDomainElement(120), 1e-9);
        wheel(component, 120, 70, 1);
        assertEquals(x, t.getDomainElement(120), 1e-9);
    }

    /** Setting the policy type DEFAULT again replaces the policy, so a wheel step zooms once; NONE then stops zooming. */
    @Test
    void zoomPolicyTypeReplacesThePolicy() throws Exception {
        final ZoomableChartComponent component = show(new ZoomableChartComponent());
        // One notch must give 30 × 0.9 = 27; two stacked policies would zoom twice and give 24.3.
        component.setZoomPolicyType(ZoomableChartComponent.ZoomPolicyType.DEFAULT);
        wheel(component, 120, 70, -1);
        assertEquals(30 * 0.9, size(component.getVisibleDomain()), 1e-9);
        component.setZoomPolicyType(ZoomableChartComponent.ZoomPolicyType.NONE);
        wheel(component, 120, 70, -1);
        assertEquals(30 * 0.9, size(component.getVisibleDomain()), 1e-9);
    }

    /** Dragging pans: the chart point under the mouse moves with it, also with a reversed domain. */
    @Test
    void dragPansWithTheMouse() throws Exception {
        final ZoomableChartComponent component = show(new ZoomableChartComponent());
        // Zooming in to 24.3 by 2.43 first leaves room to pan inside the chart.
        component.zoomIn();
        component.zoomIn();
        // Events from zooming are cleared, so the later check sees only those fired by the drag.
        events.clear();
        final Transformer t = component.getTransformer();
        final double x = t.getDomainElement(200);
        final double y = t.getRangeElement(150);

        // The drag moves 40 pixels left and 20 down, and the start value must now lie under the
        // end pixel.
        drag(component, 200, 150, 160, 170, 0);
        assertEquals(x, t.getDomainElement(160), 1e-9);
        assertEquals(y, t.getRangeElement(170), 1e-9);
        assertEquals(30 * 0.81, size(component.getVisibleDomain()), 1e-9);
        assertTrue(events.contains("domain") && events.contains("range"));

        t.setReverseDomain(true);
        final double reversed = t.getDomainElement(160);
        // A 30-pixel drag to the left on the reversed domain must carry the value under column 160
        // to column 130.
        drag(component, 160, 170, 130, 170, 0);
        assertEquals(reversed, t.getDomainElement(130), 1e-9);
    }

    /** Without an infinite area, zooming out and panning stay inside the chart; with it they leave it. */
    @Test
    void finiteAreaKeepsTheViewInsideTheChart() throws Exception {
        final ZoomableChartComponent component = show(new ZoomableChartComponent());
        // At the full area neither zooming out nor panning can move the view, so both assertions
        // hold and no events fire.
        component.zoomOut();
        drag(component, 200, 150, 300, 100, 0);
        assertEquals(new Interval<>(-15.0, 15.0), component.getVisibleDomain());
        assertEquals(new Interval<>(-1.5, 1.5), component.getVisibleRange());
        assertEquals(List.of(), events);

        component.zoomIn();
        // At width 27 a 200-pixel drag would cross a chart edge; the view is left unchanged rather
        // than clamped to that edge.
        drag(component, 200, 150, 400, 150, 0);
        assertEquals(new Interval<>(-13.5, 13.5), component.getVisibleDomain());

        // Two zoom-outs from 27 give 27 × 1.1 × 1.1 ≈ 32.67, wider than the chart's 30.
        component.setInfiniteArea(true);
        component.zoomOut();
        component.zoomOut();
        assertTrue(size(component.getVisibleDomain()) > 30);
        assertTrue(component.getVisibleRange().getMax() > 1.5);
    }

    /** A minimum domain or range refuses a smaller area on both axes; a constant domain or range must stay visible. */
    @Test
    void minimumAndConstantAreasRefuseAView() throws Exception {
        final ZoomableChartComponent component = show(new ZoomableChartComponent());
        // One zoom-in would give 27, below the minimum of 28, so the view is refused and the range
        // stays as it was too.
        component.setMinimumDomain(28);
        component.zoomIn();
        assertEquals(new Interval<>(-1.5, 1.5), component.getVisibleRange());
        component.setMinimumDomain(0);
        // Here the range would become 2.7, below 2.8, so the domain also stays at full width.
        component.setMinimumRange(2.8);
        component.zoomIn();
        assertEquals(new Interval<>(-15.0, 15.0), component.getVisibleDomain());
        // Refused views fire no property changes.
        assertEquals(List.of(), events);

        component.setMinimumRange(0);
        component.setConstantDomain(new Interval<>(10.0, 14.0));
        component.setConstantRange(new Interval<>(0.0, 1.0));
        // [-2, 12] does not contain the constant domain [10, 14], so this view is refused.
        component.setVisibleArea(new Interval<>(-2.0, 12.0), new Interval<>(-1.0, 1.0));
        // The domain now holds [10, 14], but [0.5, 1] misses part of the constant range [0, 1], so
        // the view is refused and the domain stays [-15, 15].
        component.setVisibleArea(new Interval<>(0.0, 15.0), new Interval<>(0.5, 1.0));
        assertEquals(new Interval<>(-15.0, 15.0), component.getVisibleDomain());
        // Both intervals contain their constants, so the view is accepted as given.
        component.setVisibleArea(new Interval<>(0.0, 15.0), new Interval<>(-1.0, 1.0));
        assertEquals(new Interval<>(0.0, 15.0), component.getVisibleDomain());
        assertEquals(new Interval<>(-1.0, 1.0), component.getVisibleRange());
    }

    /** setType(VERTICAL) shows the whole domain and then zooms and pans the range only (HORIZONTAL the other way round). */
    @Test
    void zoomTypeKeepsTheOtherAxis() throws Exception {
        final ZoomableChartComponent component = show(new ZoomableChartComponent());
        component.zoomIn();
        // After one zoom-in the area is 27 by 2.7; VERTICAL restores the full domain and keeps the
        // range [-1.35, 1.35].
        component.setType(GuidelineChartComponent.ZoomType.VERTICAL);
        assertEquals(new Interval<>(-15.0, 15.0), component.getVisibleDomain());
        assertEquals(new Interval<>(-1.35, 1.35), component.getVisibleRange());
        component.zoomIn();
        // The drag has a horizontal part of 50 pixels, yet the domain stays full; the range went
        // from 2.7 to 2.43 through the second zoom-in.
        drag(component, 200, 150, 150, 160, 0);
        assertEquals(new Interval<>(-15.0, 15.0), component.getVisibleDomain());
        assertEquals(3 * 0.81, size(component.getVisibleRange()), 1e-9);

        component.setType(GuidelineChartComponent.ZoomType.HORIZONTAL);
        // HORIZONTAL restores the full range; zoom-in then narrows the domain to 27 around its
        // centre, 0.
        assertEquals(new Interval<>(-1.5, 1.5), component.getVisibleRange());
        component.zoomIn();
        assertEquals(new Interval<>(-13.5, 13.5), component.getVisibleDomain());
        assertEquals(new Interval<>(-1.5, 1.5), component.getVisibleRange());
    }
}
