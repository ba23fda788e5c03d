package beldetia.chart.model;

import beldetia.chart.renderer.RenderOptions;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Provides a strategy to transform a <code>chart</code>'s intervals like
 * <code>domain</code> and <code>range</code> to their pixel values, relating
 * to the available pixel intervals.
 * Same strategy required for reverse transforming pixel values to their
 * internal values, that are represent the belonging data source.
 * There is a possibility to reverse the <code>domain</code> axis for broader
 * scope of functionalities and this transformer it takes in account it
 */
public class Transformer implements PropertyChangeListener {

    private transient double verticalRatio;
    private transient double horizontalRatio;
    private transient boolean invalidVertical = false;
    private transient boolean invalidHorizontal = false;
    private transient boolean reverseDomain = false;

    private final transient RenderOptions options;

    /**
     * Constructor, creating a new <code>Transformer</code> object belongs
     * to given <code>chart</code> object from the <code>options, that adheres
     * to the actual chart</code> that represents it.
     *
     * @param options relating with the actual chart
     */
    public Transformer(RenderOptions options) {
        super();
        this.options = options;
        // The options keep a reference to this transformer from now on, so every property change
        // reaches propertyChange.
        this.options.getPropertyChangeSupport().addPropertyChangeListener(this);
        // A zero ratio also forces computation, so both ratios are worked out on first use.
        invalidate();
    }

    /**
     * Returns the pixel offset of the given coordinate.
     *
     * @param value of the element
     * @return integer pixel value representing offset in x coordinate
     */
    public int getHorizontalPixel(double value) {
        int result;

        if (reverseDomain) {
            // With a reversed domain the domain maximum lands on the first pixel. With domain
            // 0..10 and a ratio of 10, value 2 gives (10 - 2) * 10 = 80 pixels past the minimum.
            // The int cast truncates toward zero, so 79.9 becomes 79.
            result = (int) ((options.getDomain().getMax() - value) * getHorizontalRatio()) + options.getHorizontalPixels().getMin();
        } else {
            result = (int) ((value - options.getDomain().getMin()) * getHorizontalRatio()) + options.getHorizontalPixels().getMin();
        }

        return result;
    }

    /**
     * Returns the pixel offset of the given coordinate.
     *
     * @param value of the element
     * @return integer pixel value representing offset in y coordinate
     */
    public int getVerticalPixel(double value) {

        // The vertical axis is always flipped, so the range maximum sits at the minimum pixel (the
        // top). With range 0..10 and a ratio of 10, value 3 gives 70.
        return (int) ((options.getRange().getMax() - value) * getVerticalRatio()) + options.getVerticalPixels().getMin();
    }

    /**
     * Returns the modeled <code>domain</code> element of the given coordinate.
     *
     * @param coordinate integer pixel value representing offset in x coordinate
     * @return actual domain value at given pixel
     */
    public double getDomainElement(int coordinate) {

        double result;

        if (reverseDomain) {
            // This inverts getHorizontalPixel counted from the maximum pixel. With pixels 0..100,
            // domain 0..10 and a ratio of 10, pixel 80 gives (100 - 80) / 10 + 0 = 2.
            result = (options.getHorizontalPixels().getMax() - coordinate) / getHorizontalRatio() + options.getDomain().getMin();
        } else {
            result = (coordinate - options.getHorizontalPixels().getMin()) / getHorizontalRatio() + options.getDomain().getMin();
        }

        return result;
    }

    /**
     * Returns the modeled <code>range</code> element of the given coordinate.
     *
     * @param coordinate integer pixel value representing offset in y coordinate
     * @return actual range value at given pixel
     */
    public double getRangeElement(int coordinate) {

        // Inverse of getVerticalPixel. Because of the int truncation there, a round trip can be
        // off by up to one pixel's worth of range.
        return options.getRange().getMax() - (coordinate - options.getVerticalPixels().getMin()) / getVerticalRatio();
    }

    /**
     * Gets range for vertical measure.
     *
     * @return calculated vertical ratio
     */
    public double getVerticalRatio() {
        // Zero is treated as not computed yet, so a ratio that really is zero is worked out again
        // on every call.
        if (this.verticalRatio == 0 || invalidVertical) {
            this.verticalRatio = RenderOptions.getSizeOfInt(this.options.getVerticalPixels()) / RenderOptions.getSizeOfDouble(this.options.getRange());
            this.invalidVertical = false;
        }
        return this.verticalRatio;
    }

    /**
     * Gets range for horizontal measure.
     *
     * @return calculated horizontal ratio
     */
    public double getHorizontalRatio() {
        if (this.horizontalRatio == 0 || invalidHorizontal) {
            this.horizontalRatio = RenderOptions.getSizeOfInt(this.options.getHorizontalPixels()) / RenderOptions.getSizeOfDouble(this.options.getDomain());
            this.invalidHorizontal = false;
        }
        return this.horizontalRatio;
    }

    /** Related for invalidation of current axis */
    private void invalidate() {
        this.invalidHorizontal = true;
        this.invalidVertical = true;
    }

    /**
     * Change event managing by the original <code>options</code>
     *
     * @param evt event of the chart
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Any property change marks both axes stale, whichever property it was. The ratios are
        // then recomputed on next use.
        invalidate();
    }

    /**
     * Gets reverse domain setting which affects the horizontal axis
     * transforming functions.
     *
     * @return whether reverse domain is set or not
     */
    public boolean isReverseDomain() {
        return this.reverseDomain;
    }

    /**
     * Sets whether reverse domain is set or not.
     *
     * @param reverse domain setting
     */
    public void setReverseDomain(boolean reverse) {
        // Reversing the domain leaves the ratio unchanged, so no invalidation is needed.
        this.reverseDomain = reverse;
    }

    public RenderOptions getOptions() {
        return this.options;
    }
}
