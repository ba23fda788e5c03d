package beldetia.chart.gui;

import beldetia.chart.dataset.Interval;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;

/**
 * A DefaultChartComponent component with zooming features.
 */
public class ZoomableChartComponent extends DefaultChartComponent {

    /**
     * The domain property identifier.
     */
    public static final String DOMAIN = "domain";

    /**
     * The range property identifier.
     */
    public static final String RANGE = "range";

    /**
     * The possible zoom policy types.
     */
    public enum ZoomPolicyType {
        DEFAULT, NONE;
    }

    /**
     * The zoomType.
     * Defines in which directions the active zooming is possible.
     * By default both horizontal and vertical direction.
     */
    private GuidelineChartComponent.ZoomType type = GuidelineChartComponent.ZoomType.ALL;

    /**
     * The minimum range that this component will allow to be shown.
     */
    private double minimumRange = 0.0;

    /**
     * The minimum domain that this component will allow to be shown.
     */
    private double minimumDomain = 0.0;

    /**
     * The zoom policy type used by this component.
     */
    private ZoomPolicyType zoomPolicyType;

    /**
     * The event handler used by this component.
     */
    private MouseAdapter zoomPolicy;

    /**
     * The domain that the visible domain must always contain.
     */
    private Interval<Double> constantDomain;

    /**
     * The range that the visible range must always contain.
     */
    private Interval<Double> constantRange;

    private boolean infiniteArea = false;

    /**
     * Creates a default ZoomableChartComponent.
     */
    public ZoomableChartComponent() {
        super();
        this.setZoomPolicyType(ZoomPolicyType.DEFAULT);
    }

    /**
     * Gets the ZoomPolicyType of this ZoomableChartComponent
     *
     * @return  the ZoomPolicyType
     */
    public ZoomPolicyType getZoomPolicyType() {
        return zoomPolicyType;
    }

    /**
     * Sets the ZoomPolicyType of this ZoomableChartComponent
     *
     * @param eventPolicy   the new ZoomPolicyType
     */
    public void setZoomPolicyType(final ZoomPolicyType eventPolicy) {
        this.zoomPolicyType = eventPolicy;
        switch (eventPolicy) {
            case DEFAULT:
                this.setZoomPolicy(new DefaultZoomEventPolicy(this));
                break;
            case NONE:
                // NONE only unhooks the listeners; the old policy object stays in the field until
                // setZoomPolicy replaces it.
                removeMouseListener(zoomPolicy);
                removeMouseMotionListener(zoomPolicy);
                removeMouseWheelListener(zoomPolicy);
                break;
        }
    }

    /**
     * Sets the zoom policy of this ZoomableChartComponent
     */
    public void setZoomPolicy(final MouseAdapter zoomPolicy) {

        // On the first call the field is still null. AWT ignores null listeners, so nothing is
        // removed.
        this.removeMouseListener(this.zoomPolicy);
        this.removeMouseMotionListener(this.zoomPolicy);
        this.removeMouseWheelListener(this.zoomPolicy);

        this.zoomPolicy = zoomPolicy;
        this.addMouseListener(zoomPolicy);
        this.addMouseMotionListener(zoomPolicy);
        this.addMouseWheelListener(zoomPolicy);
    }

    /**
     * Gets the zoom policy of this ZoomableChartComponent
     */
    public MouseAdapter getZoomPolicy() {
        return zoomPolicy;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        graphics.setColor(Color.black);
    }

    /**
     * Sets the given domain and range to be the visible ones of this
     * ZoomableChartComponent.
     *
     * <p>This method performs the necessary checks. It will only resize the
     * visible range and domain if it complies with the following restrictions:
     * <li> The visible sections of the axes cannot be narrower than the values
     *  set by {@link #setMinimumDomain(double)} and
     *  {@link #setMinimumRange(double)}</li>
     *
     * <p> If no such restrictions are given, it will always perform the
     * requested resize.</p>
     *
     * @param domain    the new visible domain
     * @param range     the new visible range
     */
    public void setVisibleArea(Interval<Double> domain, Interval<Double> range) {

        if (domain != null && range != null) {

            // Requests that would hide part of the constant domain or range are dropped silently,
            // with no event fired.
            if (constantDomain != null && !domain.contains(constantDomain)) {
                return;
            }
            if (constantRange != null && !range.contains(constantRange)) {
                return;
            }

            // A width below the minimum rejects the whole request, both axes together. With both
            // minimums at 0.0, any interval with max not below min passes.
            if (domain.getMax() - domain.getMin() >= getMinimumDomain() &&
                    range.getMax() - range.getMin() >= getMinimumRange()) {

                Interval<Double> oldDomain = getVisibleDomain();
                Interval<Double> oldRange = getVisibleRange();

                // VERTICAL leaves the domain unchanged and HORIZONTAL leaves the range unchanged,
                // even when the caller supplied new values.
                if (!type.equals(GuidelineChartComponent.ZoomType.VERTICAL)) {
                    options.setDomain(domain);
                }

                if (!type.equals(GuidelineChartComponent.ZoomType.HORIZONTAL)) {
                    options.setRange(range);
                }

                // Both events carry the requested intervals, including an axis the zoom type left
                // untouched.
                propertyChange.firePropertyChange(DOMAIN, oldDomain, domain);
                propertyChange.firePropertyChange(RANGE, oldRange, range);

                revalidate();
                repaint();
            }
        }
    }

    /**
     * Translates the visible area of this ZoomableChartComponent.
     *
     * <p> The method also performs the necessary checks. Unless the area is
     * infinite, the visible domain or range is only shifted if it stays
     * inside the chart's domain or range.</p>
     *
     * @param dx    the shift amount on the horizontal axis
     * @param dy    the shift amount on the vertical axis
     */
    public void translateVisibleArea(int dx, int dy) {

        Interval<Double> newDomain = options.getDomain();
        Interval<Double> newRange = options.getRange();

        if (!type.equals(GuidelineChartComponent.ZoomType.VERTICAL)) {

            // Converts pixels to axis units. At 4 pixels per unit, a dx of 20 shifts the domain by
            // 5.
            double transX = dx / transformer.getHorizontalRatio();

            newDomain = new Interval<Double>(options.getDomain().getMin() + transX,
                    options.getDomain().getMax() + transX);

            // Each axis is checked on its own. A shift that would leave the chart's domain keeps
            // the old domain, while the range may still move.
            if (!getChart().getDomain().contains(newDomain) && ! infiniteArea) {
                newDomain = options.getDomain();
            }
        }

        if (!type.equals(GuidelineChartComponent.ZoomType.HORIZONTAL)) {

            double transY = dy / transformer.getVerticalRatio();

            newRange = new Interval<Double>(options.getRange().getMin() + transY,
                    options.getRange().getMax() + transY);

            if (!getChart().getRange().contains(newRange) && ! infiniteArea) {
                newRange = options.getRange();
            }
        }

        setVisibleArea(newDomain, newRange);

        revalidate();
        repaint();
    }


    /**
     * Zooms in on the chart.
     *
     * <p> The method also performs the necessary checks. A zoom in request will
     * only be executed if the chart is bigger than the value specified by
     * {@link #setMinimumRange(double)} and
     * {@link #setMinimumDomain(double)}.</p>
     */
    public void zoomIn() {
        // Passing -1 for both pixels asks for a zoom centred on the view; the pixel-minimum checks
        // below decide whether a point is used.
        zoomIn(type, -1, -1);
    }

    /**
     * Zooms in on the chart.
     *
     * <p> The method also performs the necessary checks. A zoom in request will
     * only be executed if the chart is bigger than the value specified by
     * {@link #setMinimumRange(double)} and
     * {@link #setMinimumDomain(double)}.</p>
     *
     * @param   x   the horizontal pixel
     * @param   y   the vertical pixel
     */
    public void zoomIn(int x, int y) {
        zoomIn(type, x, y);
    }

    /**
     * Zooms in on the chart.
     *
     * <p> The method also performs the necessary checks. A zoom in request will
     * only be executed if the chart is bigger than the value specified by
     * {@link #setMinimumRange(double)} and
     * {@link #setMinimumDomain(double)}.</p>
     *
     * @param zoomtype  the ZoomType to be zoomed in on
     */
    public void zoomIn(GuidelineChartComponent.ZoomType zoomtype) {
        zoomIn(zoomtype, -1, -1);
    }

    /**
     * Zooms in on the chart.
     *
     * <p> The method also performs the necessary checks. A zoom in request will
     * only be executed if the chart is bigger than the value specified by
     * {@link #setMinimumRange(double)} and
     * {@link #setMinimumDomain(double)}.</p>
     *
     * @param zoomtype  the ZoomType to be zoomed in on
     * @param   x   the horizontal pixel
     * @param   y   the vertical pixel
     */
    public void zoomIn(GuidelineChartComponent.ZoomType zoomtype, int x, int y) {

        Interval<Double> newDomain = getVisibleDomain();
        Interval<Double> newRange = getVisibleRange();

        // One tenth of the visible width is removed per step. For a domain 0 to 100 that is 10;
        // centred it gives 5 to 95.
        double domainResize = (newDomain.getMax() - newDomain.getMin()) / 10.0;
        double rangeResize = (newRange.getMax() - newRange.getMin()) / 10.0;

        double left = domainResize / 2.0;
        double right = domainResize / 2.0;
        double top = rangeResize / 2.0;
        double bottom = rangeResize / 2.0;

        // The cut is split by where the pixel lies. With horizontal pixels 50 to 450, shift 50 and
        // x 150, the left cut is 10 * 100 / 400 = 2.5 and the right cut 7.5, giving 2.5 to 92.5.
        // The value under the pointer stays at 25% of the width.
        if (x >= getOptions().getHorizontalPixels().getMin()) {
            left = (domainResize * (x  - getOptions().getHorizontalShift())) /
                    (getOptions().getHorizontalPixels().getMax() - getOptions().getHorizontalPixels().getMin());
            // On a reversed domain the pixel fraction is measured from the other end, so the two
            // cuts swap.
            if (getTransformer().isReverseDomain()) {
                left = domainResize - left;
            }
            right = domainResize - left;
        }

        if (y >= getOptions().getVerticalPixels().getMin()) {
            top = (rangeResize * (y - getOptions().getVerticalShift())) /
                    (getOptions().getVerticalPixels().getMax() - getOptions().getVerticalPixels().getMin());
            bottom = rangeResize - top;
        }

        // A side moves only if both the component's type and the requested type allow it.
        if (type.left() && zoomtype.left()) {

            double value = newDomain.getMin() + left;

            if (! infiniteArea) {
                // Unless the area is infinite, the new edge never goes past the chart's own
                // bounds.
                value = Math.max(getChart().getDomain().getMin(), value);
            }
            newDomain = new Interval<Double>(value,
                    newDomain.getMax());
        }

        if (type.right() && zoomtype.right()) {

            double value = newDomain.getMax() - right;

            if (! infiniteArea) {
                value = Math.min(getChart().getDomain().getMax(), value);
            }
            newDomain = new Interval<Double>(newDomain.getMin(),
                    value);
        }

        if (type.bottom() && zoomtype.bottom()) {

            double value = newRange.getMin() + bottom;

            if (! infiniteArea) {
                value = Math.max(getChart().getRange().getMin(), value);
            }

            newRange = new Interval<Double>(value,
                    newRange.getMax());
        }

        if (type.top() && zoomtype.top()) {

            double value = newRange.getMax() - top;

            if (! infiniteArea) {
                value = Math.min(getChart().getRange().getMax(), value);
            }

            newRange = new Interval<Double>(newRange.getMin(),
                    value);
        }

        setVisibleArea(newDomain, newRange);
    }

    /**
     * Zooms out on the chart.
     *
     * <p> The method also performs the necessary checks. A zoom out request will
     * only be executed if the chart is bigger than the value specified by
     * {@link #setMinimumRange(double)} and
     * {@link #setMinimumDomain(double)}.</p>
     *
     * @param   x   the horizontal pixel
     * @param   y   the vertical pixel
     */
    public void zoomOut(int x, int y) {
        zoomOut(type, x, y);
    }

    /**
     * Zooms out on the chart.
     *
     * <p> The method also performs the necessary checks. A zoom out request will
     * only be executed if the chart is bigger than the value specified by
     * {@link #setMinimumRange(double)} and
     * {@link #setMinimumDomain(double)}.</p>
     */
    public void zoomOut() {
        zoomOut(type, -1, -1);
    }

    /**
     * Zooms out on the chart.
     *
     * <p> The method also performs the necessary checks. A zoom out request will
     * only be executed if the chart is bigger than the value specified by
     * {@link #setMinimumRange(double)} and
     * {@link #setMinimumDomain(double)}.</p>
     */
    public void zoomOut(GuidelineChartComponent.ZoomType zoomType) {
        zoomOut(zoomType, -1, -1);
    }

    /**
     * Zooms out on the chart.
     *
     * <p> The method also performs the necessary checks. A zoom out request will
     * only be executed if the chart is bigger than the value specified by
     * {@link #setMinimumRange(double)} and
     * {@link #setMinimumDomain(double)}.</p>
     *
     * @param zoomtype  the ZoomType to be zoom out on
     * @param   x   the horizontal pixel
     * @param   y   the vertical pixel
     */
    public void zoomOut(GuidelineChartComponent.ZoomType zoomtype, int x, int y) {
        Interval<Double> newDomain = getVisibleDomain();
        Interval<Double> newRange = getVisibleRange();

        // Same split as zoomIn, but the edges move outward. For a domain 0 to 100, centred, this
        // gives -5 to 105, clamped to the chart's domain unless the area is infinite.
        double domainResize = (newDomain.getMax() - newDomain.getMin()) / 10.0;
        double rangeResize = (newRange.getMax() - newRange.getMin()) / 10.0;

        double left = domainResize / 2.0;
        double right = domainResize / 2.0;
        double top = rangeResize / 2.0;
        double bottom = rangeResize / 2.0;


        if (x >= getOptions().getHorizontalPixels().getMin()) {
            left = (domainResize * (x  - getOptions().getHorizontalShift())) /
                    (getOptions().getHorizontalPixels().getMax() - getOptions().getHorizontalPixels().getMin());
            if (getTransformer().isReverseDomain()) {
                left = domainResize - left;
            }
            right = domainResize - left;
        }

        if (y >= getOptions().getVerticalPixels().getMin()) {
            top = (rangeResize * (y - getOptions().getVerticalShift())) /
                    (getOptions().getVerticalPixels().getMax() - getOptions().getVerticalPixels().getMin());
            bottom = rangeResize - top;
        }

        if (type.left() && zoomtype.left()) {

            // Subtracting widens the view on this side; the clamp below may reduce the growth to
            // zero at the chart edge.
            double value = newDomain.getMin() - left;

            if (! infiniteArea) {
                value = Math.max(getChart().getDomain().getMin(), value);
            }

            newDomain = new Interval<Double>(value,
                    newDomain.getMax());
        }

        if (type.right() && zoomtype.right()) {

            double value = newDomain.getMax() + right;

            if (! infiniteArea) {
                value = Math.min(getChart().getDomain().getMax(), value);
            }

            newDomain = new Interval<Double>(newDomain.getMin(),
                    value);

        }

        if (type.bottom() && zoomtype.bottom()) {

            double value = newRange.getMin() - bottom;

            if (! infiniteArea) {
                value = Math.max(getChart().getRange().getMin(), value);
            }

            newRange = new Interval<Double>(value,
                    newRange.getMax());
        }

        if (type.top() && zoomtype.top()) {

            double value = newRange.getMax() + top;

            if (! infiniteArea) {
                value = Math.min(getChart().getRange().getMax(), value);
            }

            newRange = new Interval<Double>(newRange.getMin(),
                    value);
        }

        setVisibleArea(newDomain, newRange);
    }


    public Interval<Double> getVisibleRange() {
        return options.getRange();
    }

    public Interval<Double> getVisibleDomain() {
        return options.getDomain();
    }

    /**
     * Gets in which directions the active zooming is possible.
     *
     * @return  the GuidelineChartComponent.ZoomType
     */
    public GuidelineChartComponent.ZoomType getType() {
        return type;
    }

    /**
     * Sets in which directions the active zooming is possible.
     *
     * <p> If the options are valid and the new value is VERTICAL, the visible
     * domain is reset to the chart's domain; if it is HORIZONTAL, the visible
     * range is reset to the chart's range.</p>
     *
     * @param type   the GuidelineChartComponent.ZoomType
     */
    public void setType(GuidelineChartComponent.ZoomType type) {
        // The reset runs before the new type is stored, so the previous type decides which axes
        // setVisibleArea writes.
        if (options.isValid()) {
            if (type.equals(GuidelineChartComponent.ZoomType.VERTICAL)) {
                // The reset goes through setVisibleArea and is dropped if it breaks the
                // constant-area or minimum-width checks.
                setVisibleArea(getChart().getDomain(), getVisibleRange());
            }
            if (type.equals(GuidelineChartComponent.ZoomType.HORIZONTAL)) {
                setVisibleArea(getVisibleDomain(), getChart().getRange());
            }
        }

        this.type = type;
    }

    /**
     * Gets the minimum range this component allows {@link #setVisibleArea}
     * calls to set.
     *
     * @return  the minimum range this component will allow {@link #setVisibleArea}
     *          calls to set.
     */
    public double getMinimumRange() {
        return minimumRange;
    }

    /**
     * Sets the minimum range this component allows {@link #setVisibleArea}
     * calls to set.
     *
     * @param minimumRange  the new minimum range to set.
     */
    public void setMinimumRange(double minimumRange) {
        this.minimumRange = minimumRange;
    }

    /**
     * Gets the minimum domain this component allows {@link #setVisibleArea}
     * calls to set.
     *
     * @return  the minimum domain this component will allow {@link #setVisibleArea}
     *          calls to set.
     */
    public double getMinimumDomain() {
        return minimumDomain;
    }

    /**
     * Sets the minimum domain this component allows {@link #setVisibleArea}
     * calls to set.
     *
     * @param minimumDomain  the new minimum domain to set.
     */
    public void setMinimumDomain(double minimumDomain) {
        this.minimumDomain = minimumDomain;
    }

    /**
     * Sets the domain that the visible domain of this ZoomableChartComponent must contain.
     *
     * @param domain    the new constant domain
     */
    public void setConstantDomain(Interval<Double> domain) {
        this.constantDomain = domain;
    }

    /**
     * Sets the range that the visible range of this ZoomableChartComponent must contain.
     *
     * @param range the new constant range
     */
    public void setConstantRange(Interval<Double> range) {
        this.constantRange = range;
    }

    public boolean isInfiniteArea() {
        return infiniteArea;
    }

    /**
     * With an infinite area, translating and zooming may show values outside the chart's domain
     * and range.
     */
    public void setInfiniteArea(boolean infiniteArea) {
        this.infiniteArea = infiniteArea;
    }
}
