package beldetia.chart.renderer;

import beldetia.chart.dataset.DataSet;
import beldetia.chart.dataset.DataSetEntry;
import beldetia.chart.dataset.IntervalInfo;
import beldetia.chart.model.Transformer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Line2D;
import java.util.Map;

/**
 * Renders {@link IntervalInfo} entries: a bracket spanning the interval of
 * the entry on the horizontal axis at the value of the entry, labelled
 * above with the data of the entry.
 */
public class IntervalInfoRenderer implements DataSetRenderer {

    /**
     * Property holding a Color value: the color of the brackets.
     * (Default: the foreground color)
     */
    public static final String PROPERTY_OUTLINE = "outline";

    /** length of the ticks at the ends of the brackets in pixels. */
    private static final int TICK = 4;

    /** draws the labels. */
    private final LabelRenderer labelRenderer = new LabelRenderer();
    /** color of the labels (and of the brackets without outline color). */
    private Color foreground = Color.black;
    /** color of the brackets, or null to use the foreground. */
    private Color outline = null;
    /** color to use for everything instead of the others, if set. */
    private Color selectionColor = null;

    /**
     * {@inheritDoc}
     */
    @Override
    public void render(final Graphics graphics, final DataSet<?> dataset, final Transformer transformer) {
        final Graphics2D g2d = (Graphics2D) graphics.create();
        final Color textColor = selectionColor != null ? selectionColor : foreground;
        final Color bracketColor = selectionColor != null ? selectionColor
            : outline != null ? outline : foreground;
        for (DataSetEntry<?> entry : dataset) {
            final IntervalInfo info = (IntervalInfo) entry.getData();
            final int left = transformer.getHorizontalPixel(info.interval.getMin());
            final int right = transformer.getHorizontalPixel(info.interval.getMax());
            final int y = transformer.getVerticalPixel(entry.getValue());
            g2d.setColor(bracketColor);
            g2d.drawLine(left, y, right, y);
            g2d.drawLine(left, y, left, y + TICK);
            g2d.drawLine(right, y, right, y + TICK);
            final String text = info.data.toString();
            final Dimension size = labelRenderer.getSize(text);
            g2d.setColor(textColor);
            labelRenderer.drawText(g2d, (left + right - size.width) / 2, y - size.height, text);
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
            final IntervalInfo info = (IntervalInfo) entry.getData();
            final int left = transformer.getHorizontalPixel(info.interval.getMin());
            final int right = transformer.getHorizontalPixel(info.interval.getMax());
            final int y = transformer.getVerticalPixel(entry.getValue());
            result = Math.min(result, Line2D.ptSegDist(left, y, right, y, point.x, point.y));
            result = Math.min(result, Line2D.ptSegDist(left, y, left, y + TICK, point.x, point.y));
            result = Math.min(result, Line2D.ptSegDist(right, y, right, y + TICK, point.x, point.y));
        }
        return result;
    }

    /**
     * Recognizes the following properties: foreground, selectionColor,
     * PROPERTY_OUTLINE.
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
            if (properties.containsKey(PROPERTY_OUTLINE)) {
                outline = (Color) properties.get(PROPERTY_OUTLINE);
            }
            if (properties.containsKey("selectionColor")) {
                selectionColor = (Color) properties.get("selectionColor");
            }
        }
    }
}
