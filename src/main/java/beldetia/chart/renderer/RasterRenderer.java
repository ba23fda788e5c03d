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
 * A DataSetRenderer implementation which draws raster Points
 * onto the Graphics. Every entry is drawn as a square of the
 * raster, and a smaller dot (determined by <b> rasterResize </b>
 * factor) is drawn on top of it.
 * <p>
 * Renderer is configurable through the following properties
 * set in the objectProperties:
 * <ul>
 * <li>foreground. Color of the rendered objects.
 * <li>selectionColor. Color of the rendered objects if selected.
 * <li>rasterSize. Size of one spot relative to the size of axes.
 * <li>rasterResize. Sub dividing factor of the raster.
 * <li>rasterPicles. Maximal pixel size of a raster cell.
 * </ul>
 * This renderer does not need grid information for
 * rendering the dataset.
 */
public class RasterRenderer implements DataSetRenderer {

    /**
     * Property set by the dataset holding a double value
     * that gives relative size of the raster. (Default value is 1)
     */
    public static final String PROPERTY_RASTER_SIZE =
        "rasterSize";
    /**
     * Property set by the dataset holding the sub dividing
     * factor of the raster if the dots had to be drawn.
     * Default value is 2 - the raster cell is divided to
     * 4 slices (2x2).
     */
    public static final String PROPERTY_RASTER_RESIZE_MULTIPLIER =
        "rasterResize";
    /**
     * Property set by the dataset holding the maximal
     * pixel size of a raster cell; larger cells are
     * divided by the resize factor.
     */
    public static final String PROPERTY_RASTER_MAX_PIXELS =
        "rasterPicles";

    /**
     * the relative size of the square drawn.
     */
    private transient double rasterSize = 1.0;
    /**
     * the factor by which the raster cells are divided
     * when they are too large, and the size of the dots
     * drawn on top of them.
     */
    private transient int rasterMultiplier = 2;
    /**
     * the maximal number of pixels of a raster cell. Larger
     * cells are divided by the multiplier until they fit.
     */
    private transient int maxRasterPixels = 80;

    /**
     * color of dots/squares drawn on the grid.
     */
    private transient Color dotColor;

    /**
     * {@inheritDoc}
     */
    @Override
    public void render(final Graphics graphics,
        final DataSet< ? > source,
        final Transformer transformer) {
        // Drawing goes to a copy so the colour changes below never reach the caller's Graphics;
        // the copy is disposed on both exits.
        Graphics2D g2d = (Graphics2D) graphics.create();

        // draw rectangles
        // draw dots with the alternative color on top of them

        // the size of the drawn block in pixel
        double currentRasterSize = rasterSize;
        // Pixel size of one raster cell, truncated to int. Example: rasterSize 1 at 300 pixels per
        // unit gives 300 px; with maxRasterPixels 80 and multiplier 2 the loop gives 150, then 75,
        // and currentRasterSize becomes 0.25.
        int width = (int) (rasterSize * transformer.
            getHorizontalRatio());
        int height = (int) (rasterSize * transformer.
            getVerticalRatio());
        // Width, height and the cell size in data units are divided together, so the snapping
        // below still matches the drawn pixel size.
        while (width > maxRasterPixels
                || height > maxRasterPixels) {
            width /= rasterMultiplier;
            height /= rasterMultiplier;
            currentRasterSize /= rasterMultiplier;
        }
        // we could not set the scale for the raster which
        // had enough pixels to be drawn
        if (width == 0 || height == 0) {
            // nothing to draw
            g2d.dispose();
            return;
        }
        // Without a colour property the colour already set on the passed Graphics is used.
        if (dotColor != null) {
            g2d.setColor(dotColor);
        }

        //draw the bigger color
        Color color = g2d.getColor();
        // Larger cells get a more transparent square and a more opaque dot. Example: width 75 of
        // 80 gives alpha 15 here and 240 for the dots; width 40 gives 127 and 128.
        int alpha = (int) (255 * (1 - Math.max(width,
            height) / (double) maxRasterPixels));
        g2d.setColor(new Color(color.getRed(), color.getGreen(),
            color.getBlue(), alpha));

        for (DataSetEntry< ? > entry : source) {
            double location = entry.getLocation();
            // The % operator truncates toward zero, so negative locations step down one more cell.
            // Example with cell 0.25: -0.3 becomes -0.25, then -0.5.
            location = location - (location % currentRasterSize);
            if (entry.getLocation() < 0) {
                location -= currentRasterSize;
            }
            double value = entry.getValue();
            value = value - (value % currentRasterSize);
            // fillRect grows downward from y, so y must be the cell's upper edge. Positive values
            // step up one cell (0.3 to 0.25 to 0.5); negative values already truncate upward (-0.3
            // to -0.25).
            if (entry.getValue() > 0) {
                value += currentRasterSize;
            }
            int x = transformer.getHorizontalPixel(location);
            int y = transformer.getVerticalPixel(value);
            // Subtracting one pixel leaves a gap between neighbouring cells.
            g2d.fillRect(x, y, width - 1, height
                - 1);
        }

        // draw the smaller on the top
        alpha = 255 - alpha;
        // The dots use the complementary alpha.
        g2d.setColor(new Color(color.getRed(), color.getGreen(),
            color.getBlue(), alpha));
        
        // Dots run in a second pass so every square is drawn before any dot. They snap to
        // sub-cells of currentRasterSize / rasterMultiplier, with the same sign handling as the
        // squares.
        for (DataSetEntry< ? > entry : source) {
            double location = entry.getLocation();
            location = location - (location % (currentRasterSize
                / rasterMultiplier));
            if (entry.getLocation() < 0) {
                location -= currentRasterSize
                    / rasterMultiplier;
            }
            double value = entry.getValue();
            value = value - (value % (currentRasterSize
                / rasterMultiplier));
            if (entry.getValue() > 0) {
                value += currentRasterSize
                    / rasterMultiplier;
            }
            int x = transformer.getHorizontalPixel(location);
            int y = transformer.getVerticalPixel(value);
            g2d.fillRect(x, y, (width / rasterMultiplier) - 1,
                (height / rasterMultiplier) - 1);
        }
        g2d.dispose();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double distance(final Point point,
        final DataSet< ? > source,
        final Transformer transformer) {
        // Minimum squared pixel distance to the raw entry positions, not the snapped cells; the
        // square root is taken once. An empty dataset returns sqrt(Double.MAX_VALUE).
        double result = Double.MAX_VALUE;
        for (DataSetEntry< ? > entry : source) {
            double distx = transformer.getHorizontalPixel(entry.
                getLocation());
            double disty = transformer.getVerticalPixel(entry.
                getValue());
            result = Math.min(result, Math.pow(distx - point.x,
                2) + Math.pow(disty - point.y, 2));
        }
        return Math.sqrt(result);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void applyProperties(
            final Map<String, Object> properties) {
        // A null map changes nothing, and absent keys keep their previous values. A value of
        // another type throws ClassCastException, and a null value throws NullPointerException on
        // unboxing.
        if (properties != null) {
            if (properties.containsKey(PROPERTY_RASTER_SIZE)) {
                rasterSize = (Double) properties.
                    get(PROPERTY_RASTER_SIZE);
            }
            if (properties.containsKey(PROPERTY_RASTER_RESIZE_MULTIPLIER)) {
                rasterMultiplier = (Integer) properties.
                    get(PROPERTY_RASTER_RESIZE_MULTIPLIER);
            }
            if (properties.containsKey("foreground")) {
                dotColor = (Color) properties.
                    get("foreground");
            }
            // Checked after foreground, so selectionColor wins when both keys are present.
            if (properties.containsKey("selectionColor")) {
                dotColor = (Color) properties.
                    get("selectionColor");
            }
            if (properties.containsKey(PROPERTY_RASTER_MAX_PIXELS)) {
                maxRasterPixels = (Integer) properties.
                    get(PROPERTY_RASTER_MAX_PIXELS);
            }
        }
    }

}
