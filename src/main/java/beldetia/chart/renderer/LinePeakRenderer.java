package beldetia.chart.renderer;

import beldetia.chart.dataset.DataSet;
import beldetia.chart.dataset.DataSetEntry;
import beldetia.chart.model.Transformer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Line2D;
import java.util.Map;

/**
 * Renders every entry of a data set as a vertical line from the value 0
 * to the value of the entry at its location.
 */
public class LinePeakRenderer implements DataSetRenderer {

    /** color of the lines. */
    private Color foreground = Color.black;
    /** color to use instead of the foreground, if set. */
    private Color selectionColor = null;

    /**
     * {@inheritDoc}
     */
    @Override
    public void render(final Graphics graphics, final DataSet<?> dataset, final Transformer transformer) {
        final Graphics2D g2d = (Graphics2D) graphics.create();
        g2d.setColor(selectionColor != null ? selectionColor : foreground);
        final int base = transformer.getVerticalPixel(0);
        for (DataSetEntry<?> entry : dataset) {
            final int x = transformer.getHorizontalPixel(entry.getLocation());
            g2d.drawLine(x, base, x, transformer.getVerticalPixel(entry.getValue()));
        }
        g2d.dispose();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double distance(final Point point, final DataSet<?> dataset, final Transformer transformer) {
        double result = Double.MAX_VALUE;
        final int base = transformer.getVerticalPixel(0);
        for (DataSetEntry<?> entry : dataset) {
            final int x = transformer.getHorizontalPixel(entry.getLocation());
            result = Math.min(result, Line2D.ptSegDist(x, base, x,
                transformer.getVerticalPixel(entry.getValue()), point.x, point.y));
        }
        return result;
    }

    /**
     * Recognizes the following properties: foreground, selectionColor.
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
        }
    }
}
