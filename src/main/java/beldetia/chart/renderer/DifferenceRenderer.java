package beldetia.chart.renderer;

import beldetia.chart.dataset.DataSet;
import beldetia.chart.dataset.DataSetEntry;
import beldetia.chart.dataset.DifferenceSet;
import beldetia.chart.model.Transformer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.geom.Line2D;
import java.util.Map;

/**
 * Renders the difference of two functions: every {@link DifferenceSet} piece
 * is filled with the color telling which of the functions is larger there.
 * Pieces where the functions are equal are not drawn.
 */
public class DifferenceRenderer implements DataSetRenderer {

    /**
     * Property holding the Color of the pieces where the first function is
     * larger (default: the foreground).
     */
    public static final String PROPERTY_FIRST_LARGER_COLOR = "firstLargerColor";
    /**
     * Property holding the Color of the pieces where the second function is
     * larger (default: the foreground).
     */
    public static final String PROPERTY_SECOND_LARGER_COLOR = "secondLargerColor";
    /**
     * Property holding the Integer alpha channel (0-255) of the filling
     * (default: 255).
     */
    public static final String PROPERTY_ALPHA = "alpha";

    /** color of the entry, used when a piece color is not given */
    private Color foreground = Color.black;
    /** color of the pieces where the first function is larger */
    private Color firstLargerColor = null;
    /** color of the pieces where the second function is larger */
    private Color secondLargerColor = null;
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
            final DifferenceSet piece = (DifferenceSet) entry.getData();
            Color color;
            if (piece.getType() == DifferenceSet.Type.FIRST_LARGER) {
                color = firstLargerColor != null ? firstLargerColor : foreground;
            } else if (piece.getType() == DifferenceSet.Type.SECOND_LARGER) {
                color = secondLargerColor != null ? secondLargerColor : foreground;
            } else {
                continue;
            }
            if (selectionColor != null) {
                color = selectionColor;
            }
            g2d.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha));
            g2d.fill(createPolygon(piece, transformer));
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
            final DifferenceSet piece = (DifferenceSet) entry.getData();
            if (piece.getType() == DifferenceSet.Type.EQUALS) {
                continue;
            }
            final Polygon polygon = createPolygon(piece, transformer);
            if (polygon.contains(point)) {
                return 0;
            }
            for (int i = 0; i < polygon.npoints; i++) {
                final int next = (i + 1) % polygon.npoints;
                result = Math.min(result, Line2D.ptSegDist(polygon.xpoints[i], polygon.ypoints[i],
                        polygon.xpoints[next], polygon.ypoints[next], point.x, point.y));
            }
        }
        return result;
    }

    /**
     * Recognizes the following properties:
     * foreground, selectionColor, PROPERTY_FIRST_LARGER_COLOR,
     * PROPERTY_SECOND_LARGER_COLOR, PROPERTY_ALPHA.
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
            if (properties.containsKey(PROPERTY_FIRST_LARGER_COLOR)) {
                firstLargerColor = (Color) properties.get(PROPERTY_FIRST_LARGER_COLOR);
            }
            if (properties.containsKey(PROPERTY_SECOND_LARGER_COLOR)) {
                secondLargerColor = (Color) properties.get(PROPERTY_SECOND_LARGER_COLOR);
            }
            if (properties.containsKey(PROPERTY_ALPHA)) {
                alpha = (Integer) properties.get(PROPERTY_ALPHA);
            }
        }
    }

    /**
     * Returns the outline of the piece in pixels.
     */
    private Polygon createPolygon(final DifferenceSet piece, final Transformer transformer) {
        final Polygon result = new Polygon();
        for (DataSetEntry<Double> entry : piece.getSet()) {
            result.addPoint(transformer.getHorizontalPixel(entry.getLocation()),
                    transformer.getVerticalPixel(entry.getValue()));
        }
        return result;
    }
}
