package beldetia.chart.renderer;

import beldetia.chart.dataset.DataSet;
import beldetia.chart.dataset.DataSetEntry;
import beldetia.chart.model.Transformer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.Map;

/**
 * Renders the entries of a data set as marks (circles, triangles,
 * squares or crosses) centred on their points.
 */
public class PointRenderer implements DataSetRenderer {

    /**
     * The shapes of the marks drawn at the entries.
     */
    public enum PointShape {
        /** a filled circle. */
        CIRCLE,
        /** a filled triangle. */
        TRIANGLE,
        /** a filled square. */
        RECTANGLE,
        /** two crossing lines. */
        CROSS
    }

    /**
     * Property holding an Integer value: the radius of the marks in pixels.
     * (Default value is 3)
     */
    public static final String PROPERTY_RADIUS = "radius";
    /**
     * Property holding a {@link PointShape}: the shape of the marks.
     * (Default: given by the value type of the data set)
     */
    public static final String PROPERTY_POINT_TYPE = "pointType";

    /** color of the marks. */
    private Color foreground = Color.black;
    /** color to use instead of the foreground, if set. */
    private Color selectionColor = null;
    /** radius of the marks in pixels. */
    private int radius = 3;
    /** shape of the marks, or null to choose it by the value type. */
    private PointShape pointType = null;

    /**
     * {@inheritDoc}
     */
    @Override
    public void render(final Graphics graphics, final DataSet<?> dataset, final Transformer transformer) {
        final Graphics2D g2d = (Graphics2D) graphics.create();
        g2d.setColor(selectionColor != null ? selectionColor : foreground);
        PointShape shape = pointType;
        if (shape == null) {
            switch (dataset.getValueType()) {
            case SQUARE:
                shape = PointShape.RECTANGLE;
                break;
            case TRIANGLE:
                shape = PointShape.TRIANGLE;
                break;
            default:
                shape = PointShape.CIRCLE;
                break;
            }
        }
        final int diameter = 2 * radius + 1;
        for (DataSetEntry<?> entry : dataset) {
            final int x = transformer.getHorizontalPixel(entry.getLocation());
            final int y = transformer.getVerticalPixel(entry.getValue());
            switch (shape) {
            case TRIANGLE:
                g2d.fillPolygon(new int[] {x - radius, x, x + radius},
                    new int[] {y + radius, y - radius, y + radius}, 3);
                break;
            case RECTANGLE:
                g2d.fillRect(x - radius, y - radius, diameter, diameter);
                break;
            case CROSS:
                g2d.drawLine(x - radius, y - radius, x + radius, y + radius);
                g2d.drawLine(x - radius, y + radius, x + radius, y - radius);
                break;
            default:
                g2d.fillOval(x - radius, y - radius, diameter, diameter);
                break;
            }
        }
        g2d.dispose();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double distance(final Point point, final DataSet<?> dataset, final Transformer transformer) {
        double result = Double.MAX_VALUE;
        for (DataSetEntry<?> entry : dataset) {
            final double centre = point.distance(transformer.getHorizontalPixel(entry.getLocation()),
                transformer.getVerticalPixel(entry.getValue()));
            result = Math.min(result, Math.max(centre - radius, 0));
        }
        return result;
    }

    /**
     * Recognizes the following properties: foreground, selectionColor,
     * PROPERTY_RADIUS, PROPERTY_POINT_TYPE.
     *
     * {@inheritDoc}
     */
    @Override
    public void applyProperties(final Map<String, Object> properties) {
        if (properties != null) {
            if (properties.containsKey("foreground")) {
                final Color color = (Color) properties.get("foreground");
                foreground = color != null ? color : Color.black;
            }
            if (properties.containsKey("selectionColor")) {
                selectionColor = (Color) properties.get("selectionColor");
            }
            if (properties.containsKey(PROPERTY_RADIUS)) {
                radius = (Integer) properties.get(PROPERTY_RADIUS);
            }
            if (properties.containsKey(PROPERTY_POINT_TYPE)) {
                pointType = (PointShape) properties.get(PROPERTY_POINT_TYPE);
            }
        }
    }
}
