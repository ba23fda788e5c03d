package beldetia.chart.renderer;

import beldetia.chart.dataset.BarDataSource.Bar;
import beldetia.chart.dataset.DataSet;
import beldetia.chart.dataset.DataSetEntry;
import beldetia.chart.model.Transformer;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.util.Map;

/**
 * Renders bars: every {@link Bar} is filled in its own color (or in the
 * foreground if it has none), optionally with its border, its name under
 * its base and its value above its top.
 */
public class BarRenderer implements DataSetRenderer {

    /**
     * Property holding the Integer alpha channel (0-255) of the filling of
     * the bars (default: 255).
     */
    public static final String PROPERTY_ALPHA = "alpha";
    /**
     * Property holding the Color of the border of the bars; no border is
     * drawn if it is missing or null.
     */
    public static final String PROPERTY_OUTLINE = "outline";
    /**
     * Property holding a Boolean that tells if the names of the bars are
     * written under them (default: false).
     */
    public static final String PROPERTY_DISPLAY_NAME = "displayName";
    /**
     * Property holding a Boolean that tells if the values of the bars are
     * written above them (default: false).
     */
    public static final String PROPERTY_DISPLAY_VALUE = "displayValue";
    /**
     * Property holding the Integer number of decimals of the written values
     * (default: 2).
     */
    public static final String PROPERTY_VALUE_DECIMAL_COUNT = "valueDecimalCount";

    /** color of the bars that have no color */
    private Color foreground = Color.black;
    /** color of the borders, or null for none */
    private Color outline = null;
    /** color to use instead of every other color, if set */
    private Color selectionColor = null;
    /** alpha channel of the filling */
    private int alpha = 255;
    /** tells if the names are written */
    private boolean displayName = false;
    /** tells if the values are written */
    private boolean displayValue = false;
    /** number of decimals of the written values */
    private int decimalCount = 2;

    /**
     * {@inheritDoc}
     */
    @Override
    public void render(final Graphics graphics, final DataSet<?> dataset,
            final Transformer transformer) {
        final Graphics2D g2d = (Graphics2D) graphics.create();
        final FontMetrics metrics = g2d.getFontMetrics();
        final StringBuilder pattern = new StringBuilder("#,##0");
        if (decimalCount > 0) {
            pattern.append(".");
        }
        for (int i = 0; i < decimalCount; i++) {
            pattern.append("0");
        }
        final DecimalFormat format = new DecimalFormat(pattern.toString());
        final Color textColor = selectionColor != null ? selectionColor : Color.black;
        for (DataSetEntry<?> entry : dataset) {
            final Bar bar = (Bar) entry.getData();
            final Rectangle bounds = getBounds(bar, transformer);
            Color color = bar.getColor() != null ? bar.getColor() : foreground;
            if (selectionColor != null) {
                color = selectionColor;
            }
            g2d.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha));
            g2d.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
            if (outline != null) {
                g2d.setColor(selectionColor != null ? selectionColor : outline);
                g2d.drawRect(bounds.x, bounds.y, bounds.width, bounds.height);
            }
            g2d.setColor(textColor);
            if (displayName && bar.getName() != null && !bar.getName().isEmpty()) {
                g2d.drawString(bar.getName(),
                        (int) bounds.getCenterX() - metrics.stringWidth(bar.getName()) / 2,
                        bounds.y + bounds.height + metrics.getAscent());
            }
            if (displayValue) {
                final String value = format.format(bar.getData());
                g2d.drawString(value,
                        (int) bounds.getCenterX() - metrics.stringWidth(value) / 2,
                        bounds.y - metrics.getDescent());
            }
        }
        g2d.dispose();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double distance(final Point point, final DataSet<?> dataset,
            final Transformer transformer) {
        double result = Double.MAX_VALUE;
        for (DataSetEntry<?> entry : dataset) {
            final Rectangle bounds = getBounds((Bar) entry.getData(), transformer);
            final int dx = Math.max(0, Math.max(bounds.x - point.x, point.x - bounds.x - bounds.width));
            final int dy = Math.max(0, Math.max(bounds.y - point.y, point.y - bounds.y - bounds.height));
            result = Math.min(result, Math.hypot(dx, dy));
        }
        return result;
    }

    /**
     * Recognizes the following properties:
     * foreground, selectionColor, PROPERTY_ALPHA, PROPERTY_OUTLINE,
     * PROPERTY_DISPLAY_NAME, PROPERTY_DISPLAY_VALUE,
     * PROPERTY_VALUE_DECIMAL_COUNT.
     *
     * {@inheritDoc}
     */
    @Override
    public void applyProperties(final Map<String, Object> properties) {
        if (properties != null) {
            if (properties.containsKey("foreground")) {
                foreground = (Color) properties.get("foreground");
                if (foreground == null) {
                    foreground = Color.black;
                }
            }
            if (properties.containsKey("selectionColor")) {
                selectionColor = (Color) properties.get("selectionColor");
            }
            if (properties.containsKey(PROPERTY_ALPHA)) {
                alpha = (Integer) properties.get(PROPERTY_ALPHA);
            }
            if (properties.containsKey(PROPERTY_OUTLINE)) {
                outline = (Color) properties.get(PROPERTY_OUTLINE);
            }
            if (properties.containsKey(PROPERTY_DISPLAY_NAME)) {
                displayName = (Boolean) properties.get(PROPERTY_DISPLAY_NAME);
            }
            if (properties.containsKey(PROPERTY_DISPLAY_VALUE)) {
                displayValue = (Boolean) properties.get(PROPERTY_DISPLAY_VALUE);
            }
            if (properties.containsKey(PROPERTY_VALUE_DECIMAL_COUNT)) {
                decimalCount = (Integer) properties.get(PROPERTY_VALUE_DECIMAL_COUNT);
            }
        }
    }

    /**
     * Returns the rectangle of the bar in pixels.
     */
    private Rectangle getBounds(final Bar bar, final Transformer transformer) {
        final int x1 = transformer.getHorizontalPixel(bar.getDomain().getMin());
        final int x2 = transformer.getHorizontalPixel(bar.getDomain().getMax());
        final int y1 = transformer.getVerticalPixel(bar.getRange().getMin());
        final int y2 = transformer.getVerticalPixel(bar.getRange().getMax());
        return new Rectangle(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }
}
