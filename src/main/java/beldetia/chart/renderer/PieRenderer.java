package beldetia.chart.renderer;

import beldetia.chart.dataset.DataSet;
import beldetia.chart.dataset.DataSetEntry;
import beldetia.chart.dataset.PieDataSource.Pie;
import beldetia.chart.dataset.PieDataSource.Slice;
import beldetia.chart.model.Transformer;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.util.Map;

/**
 * Renders a pie dataset: each entry is a {@link Pie} centred at the point of
 * the entry, its slices drawn in order with their labels beside them.
 */
public class PieRenderer implements DataSetRenderer {

    /**
     * Property holding Integer value (0-255, default 255) that
     * gives the alpha channel of the fill color of the slices.
     */
    public static final String PROPERTY_ALPHA =
        "alpha";
    /**
     * Distance in pixels between the rim of a pie and the labels.
     */
    private static final int LABEL_GAP = 3;
    /**
     * Alpha channel of the slices.
     */
    private int alpha = 255;
    /**
     * Color to use instead of the colors of the slices and labels,
     * if set.
     */
    private Color selectionColor = null;

    /**
     * {@inheritDoc}
     */
    @Override
    public void render(final Graphics graphics,
        final DataSet< ? > dataset,
        final Transformer transformer) {
        Graphics2D g2d = (Graphics2D) graphics.create();
        FontMetrics metrics = g2d.getFontMetrics();
        for (DataSetEntry< ? > entry : dataset) {
            Pie pie = (Pie) entry.getData();
            Ellipse2D bounds = getBounds(entry, transformer);
            double total = 0;
            for (Slice slice : pie.getSlices()) {
                total += slice.getValue();
            }
            // slices go clockwise from the top
            double start = 90;
            for (Slice slice : pie.getSlices()) {
                double extent = -360 * slice.getValue() / total;
                Color color = selectionColor != null ? selectionColor : slice.getColor();
                g2d.setColor(new Color(color.getRed(), color.getGreen(),
                    color.getBlue(), alpha));
                g2d.fill(new Arc2D.Double(bounds.getFrame(), start, extent,
                    Arc2D.PIE));

                // the label is just outside the rim at the middle angle,
                // on the side of the pie the angle points to
                double angle = Math.toRadians(start + extent / 2);
                double cos = Math.cos(angle);
                double sin = Math.sin(angle);
                double x = bounds.getCenterX()
                    + (bounds.getWidth() / 2 + LABEL_GAP) * cos;
                double y = bounds.getCenterY()
                    - (bounds.getHeight() / 2 + LABEL_GAP) * sin;
                x -= metrics.stringWidth(slice.getLabel()) * (1 - cos) / 2;
                y += metrics.getAscent() * (1 - sin) / 2;
                g2d.setColor(selectionColor != null ? selectionColor : Color.black);
                g2d.drawString(slice.getLabel(), (int) x, (int) y);
                start += extent;
            }
        }
        g2d.dispose();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double distance(final Point point,
        final DataSet< ? > dataset,
        final Transformer transformer) {
        double result = Double.MAX_VALUE;
        for (DataSetEntry< ? > entry : dataset) {
            Ellipse2D bounds = getBounds(entry, transformer);
            if (bounds.contains(point)) {
                return 0;
            }
            double distance = point.distance(bounds.getCenterX(),
                bounds.getCenterY())
                - Math.min(bounds.getWidth(), bounds.getHeight()) / 2;
            result = Math.min(result, Math.max(0, distance));
        }
        return result;
    }

    /**
     * Recognizes the following properties:
     * selectionColor, PROPERTY_ALPHA.
     *
     * {@inheritDoc}
     */
    @Override
    public void applyProperties(
            final Map<String, Object> properties) {
        if (properties != null) {
            if (properties.containsKey(
                    "selectionColor")) {
                selectionColor = (Color) properties.get(
                    "selectionColor");
            }
            if (properties.containsKey(PROPERTY_ALPHA)) {
                alpha = (Integer) properties.get(PROPERTY_ALPHA);
            }
        }
    }

    /**
     * Returns the ellipse of the pie of the entry in pixels.
     */
    private static Ellipse2D getBounds(final DataSetEntry< ? > entry,
        final Transformer transformer) {
        Pie pie = (Pie) entry.getData();
        double width = pie.getDiameter() * transformer.getHorizontalRatio();
        double height = pie.getDiameter() * transformer.getVerticalRatio();
        return new Ellipse2D.Double(
            transformer.getHorizontalPixel(entry.getLocation()) - width / 2,
            transformer.getVerticalPixel(entry.getValue()) - height / 2,
            width, height);
    }
}
