package beldetia.chart.renderer;

import beldetia.chart.dataset.DataSet;
import beldetia.chart.dataset.DataSetEntry;
import beldetia.chart.model.Transformer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Renders a data set as a polyline through its entries in the order of
 * their locations, optionally filling the area between the line and a
 * base value.
 */
public class LineRenderer implements DataSetRenderer {

    /**
     * Property holding a Boolean value that determines if the area between
     * the line and the base value is filled. (Default value is false)
     */
    public static final String PROPERTY_COLOR_AREA = "colorArea";
    /**
     * Property holding a Double value: the value down (or up) to which the
     * area is filled. (Default value is 0)
     */
    public static final String PROPERTY_BASE_VALUE = "baseValue";
    /**
     * Property holding an Integer value (0-255): the alpha channel of the
     * filled area. (Default value is 255)
     */
    public static final String PROPERTY_ALPHA = "alpha";

    /** color of the line. */
    private Color foreground = Color.black;
    /** color to use instead of the foreground, if set. */
    private Color selectionColor = null;
    /** determines if the area under the line is filled. */
    private boolean colorArea = false;
    /** the value to which the area is filled. */
    private double baseValue = 0;
    /** alpha channel of the filled area. */
    private int alpha = 255;

    /**
     * {@inheritDoc}
     */
    @Override
    public void render(final Graphics graphics, final DataSet<?> dataset, final Transformer transformer) {
        if (dataset.isEmpty()) {
            return;
        }
        final Graphics2D g2d = (Graphics2D) graphics.create();
        final Color color = selectionColor != null ? selectionColor : foreground;
        final Polygon line = toPixels(dataset, transformer);
        if (colorArea) {
            final Polygon area = new Polygon(line.xpoints, line.ypoints, line.npoints);
            final int base = transformer.getVerticalPixel(baseValue);
            area.addPoint(line.xpoints[line.npoints - 1], base);
            area.addPoint(line.xpoints[0], base);
            g2d.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha));
            g2d.fillPolygon(area);
        }
        g2d.setColor(color);
        g2d.drawPolyline(line.xpoints, line.ypoints, line.npoints);
        if (line.npoints == 1) {
            // a single entry, such as the highlighted entry of a line source, is drawn as a dot
            g2d.fillOval(line.xpoints[0] - 3, line.ypoints[0] - 3, 7, 7);
        }
        g2d.dispose();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double distance(final Point point, final DataSet<?> dataset, final Transformer transformer) {
        final Polygon line = toPixels(dataset, transformer);
        double result = Double.MAX_VALUE;
        for (int i = 0; i < line.npoints; i++) {
            final int previous = Math.max(i - 1, 0);
            result = Math.min(result, Line2D.ptSegDist(line.xpoints[previous], line.ypoints[previous],
                line.xpoints[i], line.ypoints[i], point.x, point.y));
        }
        return result;
    }

    /**
     * Recognizes the following properties: foreground, selectionColor,
     * PROPERTY_COLOR_AREA, PROPERTY_BASE_VALUE, PROPERTY_ALPHA.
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
            if (properties.containsKey(PROPERTY_COLOR_AREA)) {
                colorArea = (Boolean) properties.get(PROPERTY_COLOR_AREA);
            }
            if (properties.containsKey(PROPERTY_BASE_VALUE)) {
                baseValue = (Double) properties.get(PROPERTY_BASE_VALUE);
            }
            if (properties.containsKey(PROPERTY_ALPHA)) {
                alpha = (Integer) properties.get(PROPERTY_ALPHA);
            }
        }
    }

    /**
     * Returns the pixels of the entries sorted by their locations,
     * leaving the data set itself unchanged.
     *
     * @param dataset the data set
     * @param transformer transforms the chart coordinates to pixels
     * @return the points of the polyline
     */
    private static Polygon toPixels(final DataSet<?> dataset, final Transformer transformer) {
        final List<DataSetEntry<?>> entries = new ArrayList<DataSetEntry<?>>(dataset);
        entries.sort(Comparator.comparingDouble(DataSetEntry::getLocation));
        final Polygon result = new Polygon();
        for (DataSetEntry<?> entry : entries) {
            result.addPoint(transformer.getHorizontalPixel(entry.getLocation()),
                transformer.getVerticalPixel(entry.getValue()));
        }
        return result;
    }
}
