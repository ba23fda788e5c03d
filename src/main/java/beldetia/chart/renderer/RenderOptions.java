package beldetia.chart.renderer;

import beldetia.chart.dataset.Area;
import beldetia.chart.dataset.Interval;
import beldetia.chart.model.scaling.RelativeScaleModel;
import beldetia.chart.model.scaling.ScaleModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeSupport;

import javax.swing.SwingUtilities;
import javax.swing.event.SwingPropertyChangeSupport;

/**
 * The set of rendering options.
 */
public class RenderOptions extends ComponentAdapter
        implements Cloneable {

    /**
     * Determines if legend should be displayed.
     */
    private boolean displayLegend = false;

    /**
     * field for {@link #getDomain} and {@link #setDomain}.
     */
    private Interval < Double > domain;

    /**
     * field for {@link #getRange} and {@link #setRange}.
     */
    private Interval < Double > range;

    /**
     * field for {@link #getVerticalPixels}
     * and {@link #setVerticalPixels}.
     */
    private Interval < Integer > verticalPixels;

    /**
     * field for {@link #getHorizontalPixels}
     * and {@link #setHorizontalPixels}.
     */
    private Interval < Integer > horizontalPixels;

    /**
     * This field and countscaler are created in the constructor and replaced only through their
     * setters.
     */
    private transient ScaleModel gridscaler;

    private transient ScaleModel countscaler;

    /**
     * field for {@link #isVerticalScalingVisible}
     * and {@link #setVerticalScalingVisible}.
     */
    private transient boolean verticalScaling = true;

    /**
     * field for {@link #isVerticalGridlineVisible}
     * and {@link #setVerticalGridlineVisible}.
     */
    private transient boolean verticalGridline = true;

    /**
     * field for {@link #isHorizontalScalingVisible}
     * and {@link #setHorizontalScalingVisible}.
     */
    private transient boolean horizontalScaling = true;

    /**
     * field for {@link #isHorizontalGridlineVisible}
     * and {@link #setHorizontalGridlineVisible}.
     */
    private transient boolean horizontalGridline = true;

    /**
     * field for {@link #getHighlightColor}
     * and {@link #setHighlightColor}.
     */
    private Color highlightColor = Color.cyan;

    /**
     * field for {@link #getSelectionColor}
     * and {@link #setSelectionColor}.
     */
    private Color selectionColor = Color.red;

    /**
     * field for {@link #getBackgroundColor}
     * and {@link #setBackgroundColor}.
     */
    private Color backgroundColor = Color.white;

    /**
     * field for {@link #getGridlineColor}
     * and {@link #setGridlineColor}.
     */
    private Color gridlineColor = Color.gray;


    /**
     * field for {@link #getScalingBackgroundColor}
     * and {@link #setScalingBackgroundColor}.
     */
    private Color scalingBackgroundColor = Color.white;

    /**
     * Name of the property fired when the options are invalidated.
     */
    public static final String VALID = "valid";

    /**
     * field for {@link #getHorizontalShift}
     * and {@link #setHorizontalShift}.
     */
    private int horizontalShift = 0;
    /**
     * field for {@link #getVerticalShift}
     * and {@link #setVerticalShift}.
     */
    private int verticalShift = 0;

    /**
     * field for {@link #setHorizontalLimit}
     * and {@link #getHorizontalLimit}.
     */
    private int horizontalLimit = 0;
    /**
     * field for {@link #setVerticalLimit}
     * and {@link #getVerticalLimit}.
     */
    private int verticalLimit = 0;

    /**
     * The property change helper object to manage
     * the listeners.
     */
    protected final transient PropertyChangeSupport propertyChange =
        new SwingPropertyChangeSupport(this);
    /**
     * The color of the object outline.
     */
    private Color outlineColor = Color.black;

    /**
     * Creates the default set of rendering options.
     */
    public RenderOptions() {
        // Domain, range and both pixel intervals stay null here, so isValid is false until all
        // four are set.
        this.gridscaler = new RelativeScaleModel(0.0, 0.0, 10, 10);
        this.countscaler = new RelativeScaleModel(0.0, 0.0, 10, 10);
    }

    /**
     * Creates the set of rendering options.
     *
     * @param newRange
     *            The range of the system.
     * @param newDomain
     *            The domain of the system.
     */
    public RenderOptions(final Interval < Double > newRange,
            final Interval < Double > newDomain) {
        // this() runs first so the scalers exist. A null range or domain throws
        // NullPointerException, because equals is called on the argument.
        this();
        setRange(newRange);
        setDomain(newDomain);
    }

    /**
     * @return The domain of the chart.
     */
    public Interval < Double > getDomain() {
        return this.domain;
    }

    /**
     * @param newDomain
     *            The new domain of the chart.
     */
    public final void setDomain(final Interval < Double > newDomain) {
        // Invalidation fires only when equals reports a change. The interval is kept by reference.
        if (!newDomain.equals(this.domain)) {
            this.domain = newDomain;
            invalidate();
        }
    }

    /**
     * Returns the range of the chart.
     *
     * @return The range of the chart.
     */
    public Interval < Double > getRange() {
        return this.range;
    }

    /**
     * @param newRange
     *            The range of the chart.
     */
    public final void setRange(final Interval < Double > newRange) {
        if (!newRange.equals(this.range)) {
            this.range = newRange;
            invalidate();
        }
    }

    /**
     * Returns the vertical pixel range for the renderer.
     *
     * @return vertical pixel range for the renderer.
     */
    public Interval < Integer > getVerticalPixels() {
        return this.verticalPixels;
    }

    /**
     * Sets the pixels of the render on the vertical screen axis.
     *
     * @param newVerticalPixels
     *            The pixels of the render on the
     *            vertical screen axis.
     */
    public void setVerticalPixels(
            final Interval < Integer > newVerticalPixels) {
        if (!newVerticalPixels.equals(this.verticalPixels)) {
            // The stored interval is inset by shift and limit. Example: 0..400 with shift 20 and
            // limit 10 is stored as 20..390. Because the comparison uses this inset value, passing
            // the same raw interval again counts as a change when shift or limit is non-zero.
            this.verticalPixels = new Interval < Integer >(
                    newVerticalPixels.getMin() + this.verticalShift,
                    newVerticalPixels.getMax() - this.verticalLimit);
            invalidate();
        }
    }

    /**
     * @return The horizontal pixel range of the renderer.
     */
    public Interval < Integer > getHorizontalPixels() {
        return this.horizontalPixels;
    }

    /**
     * @param newHorizontalPixels
     *            The horizontal scope.
     */
    public void setHorizontalPixels(
            final Interval < Integer > newHorizontalPixels) {
        if (!newHorizontalPixels.equals(this.horizontalPixels)) {
            this.horizontalPixels = new Interval < Integer >(
                    newHorizontalPixels
                            .getMin() + this.horizontalShift,
                            newHorizontalPixels.getMax()
                                    - this.horizontalLimit);
            invalidate();
        }
    }

    /**
     * @return the color of highlighted object.
     */
    public Color getHighlightColor() {
        return this.highlightColor;
    }

    /**
     * Sets the color of the highlighting color.
     *
     * @param newHighlightColor
     *            the new highlighting color.
     */
    public void setHighlightColor(final Color newHighlightColor) {
        // Colour, visibility, legend and scaler setters fire no invalidation; only domain, range,
        // pixel, shift and limit changes do.
        this.highlightColor = newHighlightColor;
    }

    /**
     * This method changes the options for rendering.
     *
     * @param e
     *            the resizing event.
     */
    @Override
    public void componentResized(final ComponentEvent e) {
        // Both pixel intervals start at 0 and span the component's new size; the shift and limit
        // insets are applied by the setters.
        setHorizontalPixels(new Interval < Integer >(0,
                e.getComponent().getWidth()));
        setVerticalPixels(new Interval < Integer >(0,
                e.getComponent().getHeight()));
        e.getComponent().repaint();
        Component root = SwingUtilities.getRoot(
                e.getComponent());
        // getRoot returns null while the component is not in a window hierarchy.
        if (root != null) {
            root.repaint();
        }
    }

    /**
     * @return true if the options can be used for render.
     */
    public boolean isValid() {
        // Equal min and max count as invalid; every size must be strictly positive.
        return this.verticalPixels != null && this.horizontalPixels != null
                && this.domain != null && this.range != null
                && 0.0 < getSizeOfDouble(this.domain) && 0.0 < getSizeOfDouble(
                        this.range) && 0 < getSizeOfInt(this.verticalPixels)
                && 0 < getSizeOfInt(this.horizontalPixels);
    }

    /**
     * Returns the size of the specified interval.
     *
     * @param interval
     *            The interval to summarize.
     * @return the size of the interval.
     */
    public static int getSizeOfInt(final Interval < Integer > interval) {
        // Negative when max is below min; throws NullPointerException for a null interval.
        return interval.getMax() - interval.getMin();
    }

    /**
     * Returns the size of the specified interval.
     *
     * @param interval
     *            The interval to summarize.
     * @return the size of the interval.
     */
    public static double getSizeOfDouble(final Interval < Double > interval) {
        return interval.getMax() - interval.getMin();
    }

    /**
     * Fires property change event for invalidating the set.
     */
    private void invalidate() {
        // Old and new values differ, so PropertyChangeSupport never suppresses the event. It is
        // delivered on the calling thread, because SwingPropertyChangeSupport is not told to use
        // the event dispatch thread.
        this.propertyChange.firePropertyChange(VALID, true,
                false);
    }

    /**
     * @return the verticalScaling
     */
    public boolean isVerticalScalingVisible() {
        return this.verticalScaling;
    }

    /**
     * @param newVerticalScaling
     *            the verticalScaling to set
     */
    public void setVerticalScalingVisible(
            final boolean newVerticalScaling) {
        this.verticalScaling = newVerticalScaling;
    }

    /**
     * @return the verticalGridline
     */
    public boolean isVerticalGridlineVisible() {
        return this.verticalGridline;
    }

    /**
     * @param newVerticalGridline
     *            the verticalGridline to set
     */
    public void setVerticalGridlineVisible(
            final boolean newVerticalGridline) {
        this.verticalGridline = newVerticalGridline;
    }

    /**
     * @return the horizontalScaling
     */
    public boolean isHorizontalScalingVisible() {
        return this.horizontalScaling;
    }

    /**
     * @param newHorizontalScaling
     *            the horizontalScaling to set
     */
    public void setHorizontalScalingVisible(
            final boolean newHorizontalScaling) {
        this.horizontalScaling = newHorizontalScaling;
    }

    /**
     * @return the horizontalGridline
     */
    public boolean isHorizontalGridlineVisible() {
        return this.horizontalGridline;
    }

    /**
     * @param newHorizontalGridline
     *            the horizontalGridline to set
     */
    public void setHorizontalGridlineVisible(
            final boolean newHorizontalGridline) {
        this.horizontalGridline = newHorizontalGridline;
    }

    /**
     * @return the backgroundColor
     */
    public Color getBackgroundColor() {
        return this.backgroundColor;
    }

    /**
     * @param newBackgroundColor
     *            the backgroundColor to set
     */
    public void setBackgroundColor(
            final Color newBackgroundColor) {
        this.backgroundColor = newBackgroundColor;
    }

    /**
     * @return the gridlineColor
     */
    public Color getGridlineColor() {
        return this.gridlineColor;
    }

    /**
     * @param newGridlineColor
     *            the gridlineColor to set
     */
    public void setGridlineColor(final Color newGridlineColor) {
        this.gridlineColor = newGridlineColor;
    }

    /**
     * @return the scalingBackgroundColor
     */
    public Color getScalingBackgroundColor() {
        return this.scalingBackgroundColor;
    }

    /**
     * @param newScalingBackgroundColor
     *            the scalingBackgroundColor to set
     */
    public void setScalingBackgroundColor(
            final Color newScalingBackgroundColor) {
        this.scalingBackgroundColor = newScalingBackgroundColor;
    }


    /**
     * @return the property change support of the options.
     */
    public PropertyChangeSupport getPropertyChangeSupport() {
        return this.propertyChange;
    }

    /**
     * @return the gridScaling
     */
    public ScaleModel getGridScaler() {
        return this.gridscaler;
    }

    /**
     * @return the countScaling
     */
    public ScaleModel getCountScaler() {
        return this.countscaler;
    }

    /**
     * @param gridscaler
     *            the gridScaling to set
     */
    public void setGridScaler(final ScaleModel gridscaler) {
        this.gridscaler = gridscaler;
    }

    /**
     * @param countscaler
     *            the countScaling to set
     */
    public void setCountScaler(final ScaleModel countscaler) {
        this.countscaler = countscaler;
    }

    /**
     * @return the horizontalShift
     */
    public int getHorizontalShift() {
        return this.horizontalShift;
    }

    /**
     * @param newHorizontalShift
     *            the horizontalShift to set
     */
    public void setHorizontalShift(final int newHorizontalShift) {
        if (newHorizontalShift != this.horizontalShift) {
            if (getHorizontalPixels() != null) {
                // The stored min is adjusted in place by the difference in shift. Example: min 20
                // with shift 20, new shift 5, gives min 5.
                getHorizontalPixels().setMin(
                    getHorizontalPixels().getMin()
                            - this.horizontalShift + newHorizontalShift);
            }
            // Assigned only after the adjustment, which needs the old shift.
            this.horizontalShift = newHorizontalShift;
            invalidate();
        }
    }

    /**
     * @return the verticalShift
     */
    public int getVerticalShift() {
        return this.verticalShift;
    }

    /**
     * @param newVerticalShift
     *            the verticalShift to set
     */
    public void setVerticalShift(final int newVerticalShift) {
        if (newVerticalShift != this.verticalShift) {
            if (getVerticalPixels() != null) {
                // Same in-place adjustment as the horizontal shift, applied to the vertical min.
                getVerticalPixels()
                        .setMin(getVerticalPixels().getMin()
                                - this.verticalShift + newVerticalShift);
            }
            this.verticalShift = newVerticalShift;
            invalidate();
        }
    }

    /**
     * @return the horizontalLimit
     */
    public int getHorizontalLimit() {
        return this.horizontalLimit;
    }

    /**
     * @param newHorizontalLimit
     *            the horizontalLimit to set
     */
    public void setHorizontalLimit(final int newHorizontalLimit) {
        if (newHorizontalLimit != this.horizontalLimit) {
            if (getHorizontalPixels() != null) {
                // Max moves by the old limit minus the new one. Example: 390 with limit 10, new
                // limit 30, gives 370.
                getHorizontalPixels().setMax(
                        getHorizontalPixels().getMax()
                                + this.horizontalLimit - newHorizontalLimit);
            }
            this.horizontalLimit = newHorizontalLimit;
            invalidate();
        }
    }

    /**
     * @return the verticalLimit
     */
    public int getVerticalLimit() {
        return this.verticalLimit;
    }

    /**
     * @param newVerticalLimit
     *            the verticalLimit to set
     */
    public void setVerticalLimit(final int newVerticalLimit) {
        if (newVerticalLimit != this.verticalLimit) {
            if (getVerticalPixels() != null) {
                getVerticalPixels()
                .setMax(getVerticalPixels().getMax()
                        + this.verticalLimit - newVerticalLimit);
            }
            this.verticalLimit = newVerticalLimit;
            invalidate();
        }
    }

    /**
     * Adds the insets back to the stored size to give the full component width. Example: 20..390
     * with shift 20 and limit 10 gives 370 + 10 + 20 = 400. Throws NullPointerException before the
     * pixels are set.
     */
    public int getWidth() {
        return (getHorizontalPixels().getMax()
                - getHorizontalPixels().getMin())
                + this.horizontalLimit + this.horizontalShift;
    }

    /**
     * Same reversal of the insets for the height.
     */
    public int getHeight() {
        return (getVerticalPixels().getMax()
                - getVerticalPixels().getMin())
                + this.verticalLimit + this.verticalShift;
    }

    /**
     * @return the selectionColor
     */
    public Color getSelectionColor() {
        return this.selectionColor;
    }

    /**
     * @param newSelectionColor
     *            the selectionColor to set
     */
    public void setSelectionColor(final Color newSelectionColor) {
        this.selectionColor = newSelectionColor;
    }

    /**
     * @return the displayLegend
     */
    public boolean isDisplayLegend() {
        return this.displayLegend;
    }

    /**
     * @param newDisplayLegend
     *            the displayLegend to set
     */
    public void setDisplayLegend(final boolean newDisplayLegend) {
        this.displayLegend = newDisplayLegend;
    }

    /**
     * Returns the area defined by the domain and
     * the range of this render options.
     *
     * @return the area.
     */
    public Area < Double > getArea() {
        // A new Area is built on every call from the current domain and range.
        return new Area < Double >(getDomain(), getRange());
    }

    /**
     * @return the outlineColor
     */
    public Color getOutlineColor() {
        return this.outlineColor;
    }

    /**
     * @param newOutlineColor
     *            the outlineColor to set
     */
    public void setOutlineColor(final Color newOutlineColor) {
        this.outlineColor = newOutlineColor;
    }}
