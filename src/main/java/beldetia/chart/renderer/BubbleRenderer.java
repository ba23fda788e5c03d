package beldetia.chart.renderer;

import beldetia.chart.dataset.BubbleDataSource.Bubble;
import beldetia.chart.dataset.DataSet;
import beldetia.chart.dataset.DataSetEntry;
import beldetia.chart.model.Transformer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Ellipse2D;
import java.util.Map;

/**
 * Renders bubbles: every {@link Bubble} is a circle around its entry's point
 * whose radius in chart units is {@code sqrt(size / (2 * PI))}, filled with
 * the color of the bubble (or the foreground if it has none).
 */
public class BubbleRenderer implements DataSetRenderer {

    /**
     * Property holding the Integer alpha channel (0-255) of the filling of
     * the bubbles (default: 255).
     */
    public static final String PROPERTY_ALPHA = "alpha";
    /**
     * Property holding the Color filling the bubbles instead of their own
     * color, which then draws their rim; ignored if missing or null.
     */
    public static final String PROPERTY_BACKGROUND = "background";
    /**
     * Property holding the Color of the border of the bubbles; no border is
     * drawn if it is missing or null.
     */
    public static final String PROPERTY_OUTLINE = "outline";

    /** color of the bubbles that have no color */
    private Color foreground = Color.black;
    /** color filling the bubbles, or null to fill them in their own color */
    private Color background = null;
    /** color of the borders, or null for none */
    private Color outline = null;
    /** color to use instead of every other color, if set */
    private Color selectionColor = null;
    /** alpha channel of the filling */
    private int alpha = 255;

    /**
     * {@inheritDoc}
     */
    @Override
    public void render(final Graphics graphics, final DataSet<?> dataset,
            final Transformer transformer) {
        final Graphics2D g2d = (Graphics2D) graphics.create();
        for (DataSetEntry<?> entry : dataset) {
            final Bubble bubble = (Bubble) entry.getData();
            final Ellipse2D shape = createShape(entry, transformer);
            Color color = bubble.getColor() != null ? bubble.getColor() : foreground;
            if (selectionColor != null) {
                color = selectionColor;
            }
            final Color fill = background != null && selectionColor == null ? background : color;
            g2d.setColor(new Color(fill.getRed(), fill.getGreen(), fill.getBlue(), alpha));
            g2d.fill(shape);
            if (background != null) {
                g2d.setColor(color);
                g2d.setStroke(new BasicStroke(2));
                g2d.draw(shape);
            }
            if (outline != null) {
                g2d.setColor(selectionColor != null ? selectionColor : outline);
                g2d.setStroke(new BasicStroke(1));
                g2d.draw(shape);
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
            final Ellipse2D shape = createShape(entry, transformer);
            final double dx = point.x - shape.getCenterX();
            final double dy = point.y - shape.getCenterY();
            // the distance relative to the radius along the point's direction
            final double relative = Math.hypot(dx * 2 / shape.getWidth(), dy * 2 / shape.getHeight());
            result = Math.min(result, relative <= 1 ? 0 : Math.hypot(dx, dy) * (1 - 1 / relative));
        }
        return result;
    }

    /**
     * Recognizes the following properties:
     * foreground, selectionColor, PROPERTY_ALPHA, PROPERTY_BACKGROUND,
     * PROPERTY_OUTLINE.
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
            if (properties.containsKey(PROPERTY_BACKGROUND)) {
                background = (Color) properties.get(PROPERTY_BACKGROUND);
            }
            if (properties.containsKey(PROPERTY_OUTLINE)) {
                outline = (Color) properties.get(PROPERTY_OUTLINE);
            }
        }
    }

    /**
     * Returns the ellipse of the bubble of the entry in pixels.
     */
    private Ellipse2D createShape(final DataSetEntry<?> entry, final Transformer transformer) {
        final double radius = Math.sqrt(((Bubble) entry.getData()).getSize() / (2 * Math.PI));
        final double radiusX = radius * transformer.getHorizontalRatio();
        final double radiusY = radius * transformer.getVerticalRatio();
        return new Ellipse2D.Double(transformer.getHorizontalPixel(entry.getLocation()) - radiusX,
                transformer.getVerticalPixel(entry.getValue()) - radiusY, 2 * radiusX, 2 * radiusY);
    }
}
