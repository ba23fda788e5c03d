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
import beldetia.chart.test.ZoomableChartPanel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Component 0 of the panel is the upper chart holding the guideline, and component 1 is the zoomed
 * lower chart. The casts depend on that order.
 */
class GuidelineChartComponentTest {

    private final ZoomableChartPanel panel = new ZoomableChartPanel();
    private final GuidelineChartComponent guide = (GuidelineChartComponent) panel.getComponent(0);
    private final SelectableChartComponent zoomed = (SelectableChartComponent) panel.getComponent(1);
    /**
     * All pixel conversions below are in the upper chart's pixels.
     */
    private final Transformer t = guide.getTransformer();

    /** Shows a sine (domain [-15, 15], range [-1.5, 1.5]) in both charts of the panel and zooms the lower one in three times. */
    private void show() throws Exception {
        final ChartEntry entry = new ChartEntry(new SinusFunction(), true, Color.red, "sin");
        final Chart top = new Chart();
        top.add(entry);
        final Chart bottom = new Chart();
        bottom.add(entry);
        panel.setCharts(top, bottom);
        // Painting lays out the panel, so the transformer has pixel sizes before any conversion.
        paint(panel, 600, 500);
        // Three zoom steps make the guideline smaller than the chart, leaving its edges inside
        // where they can be dragged.
        zoomed.zoomIn();
        zoomed.zoomIn();
        zoomed.zoomIn();
    }

    /** Asserts that the lower chart shows the guideline's area. */
    private void assertFollows() {
        assertEquals(guide.getDomain(), zoomed.getVisibleDomain());
        assertEquals(guide.getRange(), zoomed.getVisibleRange());
    }

    private int x(final double value) {
        return t.getHorizontalPixel(value);
    }

    private int y(final double value) {
        return t.getVerticalPixel(value);
    }

    /** Dragging the guideline moves it by the dragged distance and the lower chart shows its new area. */
    @Test
    void draggingTheGuidelineMovesTheLowerChart() throws Exception {
        show();
        assertFollows();
        final Interval<Double> domain = guide.getDomain();
        final Interval<Double> range = guide.getRange();
        drag(guide, x(0), y(0), x(0) + 40, y(0) + 8, 0);
        // 40 pixels divided by the horizontal ratio gives the shift in chart units.
        assertEquals(domain.getMin() + 40 / t.getHorizontalRatio(), guide.getDomain().getMin(), 1e-9);
        assertEquals(domain.getMax() + 40 / t.getHorizontalRatio(), guide.getDomain().getMax(), 1e-9);
        // Pixel y grows downward, so dragging 8 pixels down lowers the range.
        assertEquals(range.getMax() - 8 / t.getVerticalRatio(), guide.getRange().getMax(), 1e-9);
        assertFollows();
    }

    /** Zooming the lower chart with the wheel moves the guideline to its visible area. */
    @Test
    void zoomingTheLowerChartMovesTheGuideline() throws Exception {
        show();
        wheel(zoomed, 100, 100, -1);
        // Width 30 (domain [-15, 15]) times 0.9 for each of the three zoom steps and the one wheel
        // step: 30 x 0.9^4 ≈ 19.68.
        assertEquals(30 * Math.pow(0.9, 4), guide.getDomain().getMax() - guide.getDomain().getMin(), 1e-9);
        assertFollows();
    }

    /** Dragging an edge of the guideline moves that edge only; the lower chart follows. */
    @Test
    void draggingAnEdgeResizes() throws Exception {
        show();
        final Interval<Double> domain = guide.getDomain();
        final Interval<Double> range = guide.getRange();
        final int right = x(domain.getMax());
        // A press 2 pixels outside the right edge still grabs it. The edge then follows the
        // release point.
        drag(guide, right + 2, y(0), right + 30, y(0) + 5, 0);
        assertEquals(domain.getMin(), guide.getDomain().getMin());
        assertEquals(t.getDomainElement(right + 30), guide.getDomain().getMax(), 1e-9);
        assertEquals(range, guide.getRange());
        assertFollows();
    }

    /** With the VERTICAL type only the top and bottom edges move: a left edge does not resize, the bottom one does. */
    @Test
    void verticalTypeMovesOnlyTheHorizontalEdges() throws Exception {
        show();
        panel.setZoomtype(GuidelineChartComponent.ZoomType.VERTICAL);
        final Interval<Double> domain = guide.getDomain();
        final Interval<Double> range = guide.getRange();
        final int left = x(domain.getMin());
        // Under VERTICAL, dragging the left edge changes nothing.
        drag(guide, left, y(0), left - 30, y(0), 0);
        assertEquals(domain, guide.getDomain());
        assertEquals(range, guide.getRange());

        final int bottom = y(range.getMin());
        // A press one pixel below the bottom edge grabs it.
        drag(guide, x(0), bottom + 1, x(0), bottom + 5, 0);
        assertEquals(domain, guide.getDomain());
        assertEquals(range.getMax(), guide.getRange().getMax());
        assertEquals(t.getRangeElement(bottom + 5), guide.getRange().getMin(), 1e-9);
        assertEquals(guide.getRange(), zoomed.getVisibleRange());
    }

    /** Pressing outside the guideline and dragging draws a new one, to which the lower chart zooms. */
    @Test
    void drawingANewGuidelineZoomsTheLowerChart() throws Exception {
        show();
        // (-14, 1) lies outside the zoomed guideline, so the press starts a new one.
        final int x1 = x(-14);
        final int y1 = y(1);
        final int x2 = x(-5);
        final int y2 = y(-0.5);
        drag(guide, x1, y1, x2, y2, 0);
        assertEquals(new Interval<>(t.getDomainElement(x1), t.getDomainElement(x2)), guide.getDomain());
        // y2 is the lower value and the larger pixel, so it gives the range minimum.
        assertEquals(new Interval<>(t.getRangeElement(y2), t.getRangeElement(y1)), guide.getRange());
        assertFollows();
    }

    /** setArea moves the guideline without firing property changes, so the lower chart keeps its area. */
    @Test
    void setAreaFiresNothing() throws Exception {
        show();
        final List<String> events = new ArrayList<>();
        guide.getPropertyChangeSupport().addPropertyChangeListener(e -> events.add(e.getPropertyName()));
        final Interval<Double> domain = zoomed.getVisibleDomain();
        // setArea fires no property change, so the lower chart stays where it was.
        guide.setArea(new Interval<>(0.0, 2.0), new Interval<>(0.0, 1.0));
        assertEquals(new Interval<>(0.0, 2.0), guide.getDomain());
        assertEquals(List.of(), events);
        assertEquals(domain, zoomed.getVisibleDomain());
        // A range minimum below 0 shows the lower chart did not take the new range [0, 1].
        assertTrue(zoomed.getVisibleRange().getMin() < 0);
    }
}
