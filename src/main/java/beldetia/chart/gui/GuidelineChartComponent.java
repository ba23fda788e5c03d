package beldetia.chart.gui;

import beldetia.chart.dataset.Interval;
import beldetia.chart.model.Chart;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * A chart component showing the whole chart with a guideline rectangle on
 * it. The rectangle can be moved, resized or drawn anew with the mouse; each
 * change of its domain or range fires a "domain" or "range" property change,
 * so that another chart can be zoomed to it.
 */
public class GuidelineChartComponent extends DefaultChartComponent {

    /**
     * The directions in which a zoom may change the area.
     */
    public enum ZoomType {
        ALL(true, true), VERTICAL(false, true), HORIZONTAL(true, false);

        /** if the left and right edges may move */
        private final boolean horizontal;
        /** if the top and bottom edges may move */
        private final boolean vertical;

        private ZoomType(final boolean horizontal, final boolean vertical) {
            this.horizontal = horizontal;
            this.vertical = vertical;
        }

        public boolean top() {
            return vertical;
        }

        public boolean bottom() {
            return vertical;
        }

        public boolean left() {
            return horizontal;
        }

        public boolean right() {
            return horizontal;
        }
    }

    /**
     * The states of the guideline while the mouse works on it.
     */
    public enum State {
        NONE, SELECTING, MOVING, RESIZING
    }

    /** the distance in pixels from an edge within which a press resizes */
    private static final int EDGE_DISTANCE = 4;

    /** domain of the guideline */
    private Interval<Double> domain;
    /** range of the guideline */
    private Interval<Double> range;
    /** the edges that may move */
    private ZoomType type = ZoomType.ALL;
    /** the current state of the guideline */
    private State state = State.NONE;
    /** the painter greying the chart outside the guideline */
    private final PreviewChartPainter previewPainter = new PreviewChartPainter();

    /**
     * Creates a guideline chart component.
     */
    public GuidelineChartComponent() {
        setPainter(previewPainter);
        final MouseAdapter handler = new GuidelineHandler();
        addMouseListener(handler);
        addMouseMotionListener(handler);
    }

    @Override
    public void setChart(final Chart chart) {
        super.setChart(chart);
        domain = chart.getDomain();
        range = chart.getRange();
    }

    public Interval<Double> getDomain() {
        return domain;
    }

    public Interval<Double> getRange() {
        return range;
    }

    /**
     * Moves the guideline without firing property changes.
     *
     * @param domain the new domain of the guideline
     * @param range the new range of the guideline
     */
    public void setArea(final Interval<Double> domain, final Interval<Double> range) {
        this.domain = domain;
        this.range = range;
        repaint();
    }

    /**
     * Sets which edges of the guideline may move.
     *
     * @param type the zoom type
     */
    public void setType(final ZoomType type) {
        this.type = type;
    }

    @Override
    public void paintComponent(final Graphics graphics) {
        previewPainter.setSelection(options.isValid() && domain != null ? getGuideline() : null);
        previewPainter.setState(state);
        previewPainter.setType(type);
        super.paintComponent(graphics);
    }

    /**
     * Returns the guideline in pixels.
     */
    private Rectangle getGuideline() {
        final Rectangle result = new Rectangle(new Point(transformer.getHorizontalPixel(domain.getMin()),
                transformer.getVerticalPixel(range.getMax())));
        result.add(new Point(transformer.getHorizontalPixel(domain.getMax()),
                transformer.getVerticalPixel(range.getMin())));
        return result;
    }

    /**
     * Sets the guideline to the given area where the zoom type allows it,
     * firing a property change for each of the domain and the range.
     */
    private void changeArea(final Interval<Double> newDomain, final Interval<Double> newRange) {
        final Interval<Double> oldDomain = domain;
        final Interval<Double> oldRange = range;
        if (type.left() || type.right()) {
            domain = newDomain;
        }
        if (type.top() || type.bottom()) {
            range = newRange;
        }
        propertyChange.firePropertyChange(ZoomableChartComponent.DOMAIN, oldDomain, domain);
        propertyChange.firePropertyChange(ZoomableChartComponent.RANGE, oldRange, range);
        repaint();
    }

    /**
     * Moves, resizes or draws the guideline with the left mouse button.
     */
    private class GuidelineHandler extends MouseAdapter {

        /** the last point of the mouse */
        private Point last;
        /** the edges being resized */
        private boolean left, right, top, bottom;

        @Override
        public void mousePressed(final MouseEvent event) {
            if (!SwingUtilities.isLeftMouseButton(event) || !options.isValid() || domain == null) {
                return;
            }
            last = event.getPoint();
            final Rectangle guideline = getGuideline();
            final boolean inY = last.y >= guideline.y - EDGE_DISTANCE
                    && last.y <= guideline.y + guideline.height + EDGE_DISTANCE;
            final boolean inX = last.x >= guideline.x - EDGE_DISTANCE
                    && last.x <= guideline.x + guideline.width + EDGE_DISTANCE;
            left = type.left() && inY && Math.abs(last.x - guideline.x) <= EDGE_DISTANCE;
            right = type.right() && inY && Math.abs(last.x - guideline.x - guideline.width) <= EDGE_DISTANCE;
            top = type.top() && inX && Math.abs(last.y - guideline.y) <= EDGE_DISTANCE;
            bottom = type.bottom() && inX && Math.abs(last.y - guideline.y - guideline.height) <= EDGE_DISTANCE;
            if (left || right || top || bottom) {
                state = State.RESIZING;
            } else if (guideline.contains(last)) {
                state = State.MOVING;
            } else {
                state = State.SELECTING;
            }
            repaint();
        }

        @Override
        public void mouseDragged(final MouseEvent event) {
            if (last == null) {
                return;
            }
            final Point point = event.getPoint();
            final double x = transformer.getDomainElement(point.x);
            final double y = transformer.getRangeElement(point.y);
            switch (state) {
                case MOVING:
                    final double dx = x - transformer.getDomainElement(last.x);
                    final double dy = y - transformer.getRangeElement(last.y);
                    changeArea(new Interval<Double>(domain.getMin() + dx, domain.getMax() + dx),
                            new Interval<Double>(range.getMin() + dy, range.getMax() + dy));
                    last = point;
                    break;
                case RESIZING:
                    changeArea(new Interval<Double>(left ? x : domain.getMin(), right ? x : domain.getMax()),
                            new Interval<Double>(bottom ? y : range.getMin(), top ? y : range.getMax()));
                    break;
                case SELECTING:
                    changeArea(new Interval<Double>(transformer.getDomainElement(last.x), x),
                            new Interval<Double>(transformer.getRangeElement(last.y), y));
                    break;
                default:
                    break;
            }
        }

        @Override
        public void mouseReleased(final MouseEvent event) {
            last = null;
            state = State.NONE;
            repaint();
        }
    }
}
