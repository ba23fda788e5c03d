package beldetia.chart.renderer;

import beldetia.chart.dataset.DataSet;
import beldetia.chart.dataset.DataSetEntry;
import beldetia.chart.model.Transformer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Map;

/**
 * Renders the images held by the entries of a data set at their natural
 * size, centred on the points of the entries. Selected images are
 * surrounded by a rectangle in the selection color.
 */
public class ImageRenderer implements DataSetRenderer {

    /** color of the rectangles around the images, if set. */
    private Color selectionColor = null;

    /**
     * {@inheritDoc}
     */
    @Override
    public void render(final Graphics graphics, final DataSet<?> dataset, final Transformer transformer) {
        final Graphics2D g2d = (Graphics2D) graphics.create();
        for (DataSetEntry<?> entry : dataset) {
            final Rectangle bounds = getBounds(entry, transformer);
            if (bounds != null) {
                g2d.drawImage((Image) entry.getData(), bounds.x, bounds.y, null);
                if (selectionColor != null) {
                    g2d.setColor(selectionColor);
                    g2d.drawRect(bounds.x - 1, bounds.y - 1, bounds.width + 1, bounds.height + 1);
                }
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
            final Rectangle bounds = getBounds(entry, transformer);
            if (bounds != null) {
                final double dx = Math.max(0, Math.max(bounds.getMinX() - point.x, point.x - bounds.getMaxX()));
                final double dy = Math.max(0, Math.max(bounds.getMinY() - point.y, point.y - bounds.getMaxY()));
                result = Math.min(result, Math.hypot(dx, dy));
            }
        }
        return result;
    }

    /**
     * Recognizes the following property: selectionColor.
     *
     * {@inheritDoc}
     */
    @Override
    public void applyProperties(final Map<String, Object> properties) {
        if (properties != null && properties.containsKey("selectionColor")) {
            selectionColor = (Color) properties.get("selectionColor");
        }
    }

    /**
     * Returns the pixel rectangle of the image of the entry.
     *
     * @param entry an entry holding an image
     * @param transformer transforms the chart coordinates to pixels
     * @return the rectangle of the image centred on the entry's point,
     * or null if the entry has no image
     */
    private static Rectangle getBounds(final DataSetEntry<?> entry, final Transformer transformer) {
        final Image image = (Image) entry.getData();
        if (image == null) {
            return null;
        }
        final int width = image.getWidth(null);
        final int height = image.getHeight(null);
        return new Rectangle(transformer.getHorizontalPixel(entry.getLocation()) - width / 2,
            transformer.getVerticalPixel(entry.getValue()) - height / 2, width, height);
    }
}
