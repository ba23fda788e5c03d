/*
 * Draws a text label tied to a point in the chart's data coordinates. Each paint converts that
 * point to pixels through the Transformer, shifts a padded box according to the alignment
 * settings, fills and outlines the box with colours that carry the shared alpha, and draws the
 * text inside the padding. distance rebuilds the same box for hit testing, but only after paint
 * has stored a Graphics2D copy, so it reports no hit until the label has been painted once.
 * setLocation maps a pixel position back into data coordinates and notifies listeners.
 */
package beldetia.chart.objects;

import beldetia.chart.model.Transformer;
import beldetia.chart.renderer.LabelRenderer;
import beldetia.chart.renderer.RenderOptions;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Represents a label in chart.
 * It is a ChartObject placed at a point of the chart's coordinate space.
 */
public class TextDisplay extends AbstractChartObject {

    private String text;
    private Font font;
    private Color fontColor = Color.black;
    private Color outlineColor = null;
    private Color backgroundColor = null;
    /**
     * Alpha is applied to the background and outline colours only; the text keeps fontColor as
     * given.
     */
    private int alpha = 255;
    private VerticalAlignment verticalAlignment = VerticalAlignment.TOP;
    private HorizontalAlignment horizontalAlignment = HorizontalAlignment.LEFT;
    /**
     * Stored in data (domain and range) units, not pixels, so the label follows the data when the
     * view's scale or offset changes.
     */
    private double x = 0.0;
    private double y = 0.0;

    /**
     * Padding in pixels added on every side of the measured text.
     */
    private static final int BOUNDS = 2;
    /**
     * Copy made by the last paint; distance needs it, and the next paint disposes it.
     */
    private Graphics2D cachedGraphics;
    private final LabelRenderer renderer = new LabelRenderer();

    /**
     * Constructs <code>TextDisplay</code> instance.
     */
    public TextDisplay(double x, double y, String text) {
        this.x = x;
        this.y = y;
        this.text = text;
    }

    /**
     * Constructs <code>TextDisplay</code> instance.
     */
    public TextDisplay(double x, double y, String text, Font font) {
        this(x, y, text);
        this.font = font;
    }

    /**
     * Sets text for display.
     *
     * @param text new text.
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * Sets the font.
     * @param f new font.
     */
    public void setFont(Font f) {
        this.font = f;
    }

    /**
     * Sets font color.
     * @param c color.
     */
    public void setFontColor(Color c) {
        this.fontColor = c;
    }

    /**
     * Sets outline color.
     * @param c color.
     */
    public void setOutlineColor(Color c) {
        this.outlineColor = c;
    }

    /**
     * Sets background color.
     * @param c color.
     */
    public void setBackgroundColor(Color c) {
        this.backgroundColor = c;
    }

    /**
     * Sets alpha value.
     * @param a alpha value.
     */
    public void setAlpha(int a) {
        // The value is not checked here; paint passes it to the Color constructor, which throws
        // IllegalArgumentException outside 0 to 255.
        this.alpha = a;
    }

    public void setVerticalAlignment(VerticalAlignment va) {
        this.verticalAlignment = va;
    }

    public void setHorizontalAlignment(HorizontalAlignment ha) {
        this.horizontalAlignment = ha;
    }

    /**
     * Paints the object.
     * @param g the graphics
     * @param options the render options
     * @param t the transformer.
     */
    @Override
    public void paint(Graphics g, RenderOptions options, Transformer t) {
        // Releases the previous copy before a new one replaces it, so at most one created
        // Graphics2D is held.
        if (this.cachedGraphics != null) {
            this.cachedGraphics.dispose();
        }
        // Font and colour changes go to a copy, leaving the caller's Graphics unchanged for the
        // objects painted after this one.
        Graphics2D g2d = (Graphics2D) g.create();
        if (this.font != null) {
            g2d.setFont(this.font);
        }
        // Computed once so the background, the outline and the text origin all use the same box.
        Rectangle2D bounds = this.calculateBounds(g2d, options, t);
        if (backgroundColor != null) {
            g2d.setColor(
                    new Color(
                            backgroundColor.getRed(),
                            backgroundColor.getGreen(),
                            backgroundColor.getBlue(),
                            this.alpha));
            g2d.fillRoundRect(
                    (int) bounds.getX(),
                    (int) bounds.getY(),
                    (int) bounds.getWidth(),
                    (int) bounds.getHeight(),
                    3,
                    3);
        }
        if (outlineColor != null) {
            g2d.setColor(this.outlineColor);
            // The outline uses the same alpha as the background.
            g2d.setColor(
                    new Color(
                            outlineColor.getRed(),
                            outlineColor.getGreen(),
                            outlineColor.getBlue(),
                            this.alpha));
            g2d.drawRoundRect(
                    (int) bounds.getX(),
                    (int) bounds.getY(),
                    (int) bounds.getWidth(),
                    (int) bounds.getHeight(),
                    3,
                    3);
        }
        g2d.setColor(this.fontColor);
        // Text starts BOUNDS pixels in from the box's top-left corner, inside the padding.
        this.renderer.drawText(g2d, (int) bounds.getX() + BOUNDS, (int) bounds.getY() + BOUNDS, this.text);
        this.cachedGraphics = g2d;
    }

    /**
     * Example: text measuring 40x10 gives a 44x14 box; if (x, y) maps to pixel (100, 50) with
     * RIGHT and CENTER alignment, the box is at (56, 43). TOP and LEFT leave the corner at the
     * anchor pixel.
     */
    private Rectangle2D calculateBounds(Graphics2D g2d, RenderOptions options, Transformer t) {
        double location_x = t.getHorizontalPixel(this.x);
        double location_y = t.getVerticalPixel(this.y);
        double width = 0.0;
        double height = 0.0;
        Dimension dimension = this.renderer.getSize(this.text);
        width = dimension.getWidth() + 2 * TextDisplay.BOUNDS;
        height = dimension.getHeight() + 2 * TextDisplay.BOUNDS;

        switch (verticalAlignment) {
            case TOP:
                break;
            case CENTER:
                location_y -= height / 2;
                break;
            case BOTTOM:
                location_y -= height;
                break;
        }
        switch (horizontalAlignment) {
            case LEFT:
                break;
            case CENTER:
                location_x -= width / 2;
                break;
            case RIGHT:
                location_x -= width;
                break;
        }
        return new Rectangle2D.Double(location_x, location_y, width, height);
    }

    /**
     * Returns the distance of the specified point from the text.
     *
     * @param p         Point in visual space.
     * @param options   Render options which defines visual space.
     * @param t         Transformer for transform between coordinate systems.
     * @return Distance of point from object in pixels.
     */
    @Override
    public double distance(Point2D p, RenderOptions options, Transformer t) {
        // Before the first paint this label can never be the nearest object.
        if (this.cachedGraphics == null) {
            return Double.MAX_VALUE;
        }
        Rectangle2D rect = this.calculateBounds(this.cachedGraphics, options, t);
        if (rect.contains(p)) {
            return 0.0;
        }
        // The point lies level with the box but to one side, so the result is the horizontal gap;
        // with the box spanning x 56 to 100, a point at x 110 gives 10.
        if (rect.getMinY() <= p.getY() && p.getY() <= rect.getMaxY()) {
            return Math.min(Math.abs(p.getX() - rect.getMinX()), Math.abs(p.getX() - rect.getMaxX()));
        }
        // The point lies straight above or below the box, so only the vertical gap counts.
        if (rect.getMinX() <= p.getX() && p.getX() <= rect.getMaxX()) {
            return Math.min(Math.abs(p.getY() - rect.getMinY()), Math.abs(p.getY() - rect.getMaxY()));
        }

        // The point is diagonal to the box, so the nearest of the four corners gives the distance.
        double result = Double.MAX_VALUE;
        if (p.distance(rect.getMinX(), rect.getMinY()) < result) {
            result = p.distance(rect.getMinX(), rect.getMinY());
        }
        if (p.distance(rect.getMinX(), rect.getMaxY()) < result) {
            result = p.distance(rect.getMinX(), rect.getMaxY());
        }
        if (p.distance(rect.getMaxX(), rect.getMinY()) < result) {
            result = p.distance(rect.getMaxX(), rect.getMinY());
        }
        if (p.distance(rect.getMaxX(), rect.getMaxY()) < result) {
            result = p.distance(rect.getMaxX(), rect.getMaxY());
        }
        return result;
    }

    @Override
    public void setLocation(Point2D p, Transformer t) {
        // Each pixel coordinate is cast to int, dropping the fraction (120.7 becomes 120), and is
        // then converted into data units.
        this.x = t.getDomainElement((int) p.getX());
        this.y = t.getRangeElement((int) p.getY());
        fireChangeEvent();
    }

    /**
     * Returns data coordinates, not pixels, as a new object, so callers cannot change x and y
     * through it.
     */
    public Point2D getLocation() {
        return new Point2D.Double(this.x, this.y);
    }
}
