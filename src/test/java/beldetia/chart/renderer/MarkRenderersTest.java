/*
 * Paints point-marking sources into 400 by 300 images over -5 to 5 on both axes and checks pixel
 * counts of each entry's colour. Most sources come from source, as discrete data sets of one value
 * type. Mark sizes follow from the radius: a square of radius r covers (2r+1)² pixels and a cross
 * two crossed lines of 2r+1 pixels. Picking distances are checked at the mark and at a known
 * number of pixels away, which ties each renderer's distance to the extent it draws.
 */
package beldetia.chart.renderer;

import static beldetia.chart.ChartTestSupport.count;
import static beldetia.chart.ChartTestSupport.paint;
import static beldetia.chart.renderer.RendererTestSupport.box;
import static beldetia.chart.renderer.RendererTestSupport.distance;
import static beldetia.chart.renderer.RendererTestSupport.show;
import static beldetia.chart.renderer.RendererTestSupport.source;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beldetia.chart.dataset.BubbleDataSource;
import beldetia.chart.dataset.BubbleDataSource.Bubble;
import beldetia.chart.dataset.DataSet;
import beldetia.chart.dataset.DataSource;
import beldetia.chart.gui.DefaultChartComponent;
import beldetia.chart.model.ChartEntry;
import beldetia.chart.renderer.PointRenderer.PointShape;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/** Drawing and picking of the renderers marking single points: point shapes, raster cells, images and bubbles. */
class MarkRenderersTest {

    /** The demo's five point sets draw circles (also by default), triangles, squares and crosses of "radius" 6. */
    @Test
    void scatterShapesFollowPointType() throws Exception {
        // Index 0 leaves pointType unset, to compare the default with the explicit circle at index
        // 1.
        final PointShape[] shapes = {null, PointShape.CIRCLE, PointShape.TRIANGLE, PointShape.RECTANGLE,
            PointShape.CROSS};
        final Color[] colors = {Color.darkGray, Color.red, Color.blue, Color.orange, Color.magenta};
        final ChartEntry[] entries = new ChartEntry[shapes.length];
        for (int i = 0; i < shapes.length; i++) {
            // Entry i sits at x = 2i - 4, that is -4, -2, 0, 2 and 4.
            final DataSource<?> source = source(DataSet.ValueType.POINT, "", 2 * i - 4, 0);
            source.getRenderingProperties().put(PointRenderer.PROPERTY_RADIUS, 6);
            if (shapes[i] != null) {
                source.getRenderingProperties().put(PointRenderer.PROPERTY_POINT_TYPE, shapes[i]);
            }
            entries[i] = new ChartEntry(source, true, colors[i]);
        }
        final DefaultChartComponent c = show(-5, 5, -5, 5, entries);
        final BufferedImage image = paint(c, 400, 300);
        final int[] n = new int[shapes.length];
        for (int i = 0; i < shapes.length; i++) {
            // A radius-8 box of 17 by 17 pixels must hold every pixel of the entry's colour in the
            // image, so each mark stays near its point.
            n[i] = count(image, box(c, 2 * i - 4, 0, 8), colors[i]);
            assertEquals(count(image, colors[i]), n[i]);
        }
        assertEquals(n[1], n[0]);
        // A circle of radius 6 fits inside the 13 by 13 square, so it has between 100 and 169
        // pixels; the triangle has fewer.
        assertTrue(n[1] > 100 && n[1] < 169 && n[2] > 50 && n[2] < 100);
        // Square: (2 × 6 + 1)² = 169; cross: two 13 pixel lines sharing the centre, 13 + 13 - 1 =
        // 25.
        assertEquals(169, n[3]);
        assertEquals(25, n[4]);
        // This is the centre of the square, at x = 2.
        final Point centre = box(c, 2, 0, 0).getLocation();
        assertEquals(0, distance(c, entries[3].getDataSource(), centre));
        centre.translate(20, 0);
        // A point 20 pixels right of the centre is 20 - 6 = 14 pixels beyond the square's edge.
        assertEquals(14, distance(c, entries[3].getDataSource(), centre), 0.5);
    }

    /** Without "pointType" the value type chooses the shape, of radius 3 by default. */
    @Test
    void valueTypeChoosesTheShape() throws Exception {
        // The SQUARE value type is overridden by an explicit CROSS.
        final DataSource<?> crossed = source(DataSet.ValueType.SQUARE, "", 2, 0);
        crossed.getRenderingProperties().put(PointRenderer.PROPERTY_POINT_TYPE, PointShape.CROSS);
        final BufferedImage image = paint(show(-5, 5, -5, 5, 
                new ChartEntry(source(DataSet.ValueType.SQUARE, "", -2, 0), true, Color.red),
                new ChartEntry(source(DataSet.ValueType.TRIANGLE, "", 0, 0), true, Color.blue),
                new ChartEntry(crossed, true, Color.orange)), 400, 300);
        // With the default radius 3 the square is 7 × 7 = 49 pixels, the cross 7 + 7 - 1 = 13, and
        // the triangle lies in between.
        assertEquals(49, count(image, Color.red));
        final int triangle = count(image, Color.blue);
        assertTrue(triangle > 10 && triangle < 30);
        assertEquals(13, count(image, Color.orange));
    }

    /** A raster point tints the raster cell holding it and no other. */
    @Test
    void rasterFillsTheCellOfEachPoint() throws Exception {
        // One point at (1.5, 1.5) with raster size 1 lies in the cell from 1 to 2 on both axes.
        final DataSource<?> raster = source(DataSet.ValueType.RASTER, "", 1.5, 1.5);
        raster.getRenderingProperties().put(RasterRenderer.PROPERTY_RASTER_SIZE, 1d);
        final DefaultChartComponent c = show(-5, 5, -5, 5, new ChartEntry(raster, true, Color.blue));
        final BufferedImage image = paint(c, 400, 300);
        // The cell's pixel rectangle runs from its top-left (1, 2) to its bottom-right (2, 1) and
        // is shrunk by 3 pixels on each side to keep only its inside.
        final Rectangle cell = box(c, 1, 2, 0).union(box(c, 2, 1, 0));
        cell.grow(-3, -3);
        assertEquals(0, count(image, cell, Color.white));
        final Color tint = new Color(image.getRGB(cell.x, cell.y));
        // A blue tint: blue stays at 255 while red drops below 200.
        assertTrue(tint.getBlue() == 255 && tint.getRed() < 200, tint::toString);
        // The shift is one cell width to the left, the pixel step from x = 1 to x = 0, into the
        // cell from 0 to 1, which must stay white.
        cell.translate(box(c, 0, 0, 0).x - box(c, 1, 0, 0).x, 0);
        assertEquals(cell.width * cell.height, count(image, cell, Color.white));
        assertEquals(0, distance(c, raster, box(c, 1.5, 1.5, 0).getLocation()));
        assertTrue(distance(c, raster, box(c, -1.5, 1.5, 0).getLocation()) > 50);
    }

    /** Each image entry draws its image centred on its point, nowhere else. */
    @Test
    void imagesAreCentredOnTheirPoints() throws Exception {
        // A 10 by 10 magenta icon is shared by both entries.
        final BufferedImage icon = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
        final Graphics2D g = icon.createGraphics();
        g.setColor(Color.magenta);
        g.fillRect(0, 0, 10, 10);
        g.dispose();
        // The entries sit at the points (-2, 0) and (3, 1).
        final DataSource<?> images = source(DataSet.ValueType.IMAGE, icon, -2, 0, 3, 1);
        final DefaultChartComponent c = show(-5, 5, -5, 5, new ChartEntry(images, true, Color.black));
        final BufferedImage image = paint(c, 400, 300);
        // An 11 by 11 box of radius 5 holds the whole centred 10 by 10 icon: 100 pixels each, 200
        // in all.
        assertEquals(100, count(image, box(c, -2, 0, 5), Color.magenta));
        assertEquals(100, count(image, box(c, 3, 1, 5), Color.magenta));
        assertEquals(200, count(image, Color.magenta));
        final Point centre = box(c, -2, 0, 0).getLocation();
        assertEquals(0, distance(c, images, centre));
        centre.translate(-30, 0);
        // 30 pixels left of the centre is 30 - 5 = 25 pixels from the icon's left edge.
        assertEquals(25, distance(c, images, centre), 1);
    }

    /** Bubbles are filled in their colour ("alpha", "outline") or in "background" rimmed in their colour. */
    @Test
    void bubblesFillTheirCircles() throws Exception {
        final BubbleDataSource outlined = new BubbleDataSource();
        // Both bubbles have size 2π and the colour red; the assertions look for red-based colours,
        // not the entry colours yellow and black.
        outlined.addBubble(-2, 0, new Bubble(2 * Math.PI, Color.red));
        outlined.getRenderingProperties().put(BubbleRenderer.PROPERTY_OUTLINE, Color.black);
        outlined.getRenderingProperties().put(BubbleRenderer.PROPERTY_ALPHA, 128);
        final BubbleDataSource token = new BubbleDataSource();
        token.addBubble(2, 0, new Bubble(2 * Math.PI, Color.red));
        token.getRenderingProperties().put(BubbleRenderer.PROPERTY_BACKGROUND, Color.darkGray);
        final DefaultChartComponent c = show(-5, 5, -5, 5, new ChartEntry(outlined, true, Color.yellow),
                new ChartEntry(token, true, Color.black));
        final BufferedImage image = paint(c, 400, 300);
        // Green and blue come out as 255 - 128 = 127.
        final Color fill = new Color(255, 127, 127); // red at alpha 128 over white
        assertTrue(count(image, box(c, -2, 0, 5), fill) > 60);
        // The black outline lies one unit left of the first centre, at x = -1.
        assertTrue(count(image, box(c, -1, 0, 2), Color.black) > 0);
        assertTrue(count(image, box(c, 2, 0, 5), Color.darkGray) > 60);
        // The second bubble is filled dark gray and rimmed in its own red at x = 3.
        assertTrue(count(image, box(c, 3, 0, 2), Color.red) > 0);
        assertEquals(0, count(image, box(c, 2, 0, 5), fill) + count(image, box(c, 0, 3, 5), fill));
        assertEquals(0, distance(c, outlined, box(c, -2, 0, 0).getLocation()));
        // From x = -4 the distance to the first bubble equals the pixel width of one unit, as its
        // edge is at x = -3.
        assertEquals(box(c, -3, 0, 0).x - box(c, -4, 0, 0).x, distance(c, outlined, box(c, -4, 0, 0).getLocation()), 1);
    }
}
