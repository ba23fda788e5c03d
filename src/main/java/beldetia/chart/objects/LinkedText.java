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
 * Text with anchor. It can move separately from the anchor's position.
 */
public class LinkedText extends LinkedObject {
    /**
     * Centre of the text box in pixels; getBounds uses it without the transformer.
     */
    private Point2D textLocation;
    private Font font;
    private Color fontColor = Color.black;
    private Color outlineColor = Color.black;
    private Color backgroundColor = Color.white;
    /**
     * Applies to the background and outline only; it must be 0..255, or the Color constructor in
     * paint throws.
     */
    private int alpha = 128;
    /**
     * Padding in pixels between the text and its frame on every side.
     */
    private static final int BOUNDS = 2;
    private String text;
    /**
     * Copy made by the last paint, kept so distance can measure; disposed at the next paint.
     */
    private Graphics2D cachedGraphics;
    private final LabelRenderer renderer = new LabelRenderer();
    /**
     * Constructs <code>LinkedText</code> instance.
     *
     * @param text Text for display.
     * @param textLocation Location of text in visual space.
     * @param anchor Anchor position.
     */
    public LinkedText(String text, Point2D textLocation, Point2D anchor) {
        // Must come before setAnchor, which reads getLocation to start the link.
        this.textLocation = textLocation;
        this.setAnchor(anchor);
        this.text = text;
    }

    /**
     * Sets the location of text.
     * @param p The new location.
     * @param t The transformer.
     */
    @Override
    public void setLocation(Point2D p, Transformer t) {
        super.setLocation(p, t);
        this.textLocation = p;
        // Fired after both the link and the text have moved, so listeners see both changes.
        fireChangeEvent();
    }

    @Override
    public Point2D getLocation() {
        return this.textLocation;
    }

    /**
     * Paints the object.
     *
     * @param g The graphics object.
     * @param options The render options.
     * @param t The transformer.
     */
    @Override
    public void paint(Graphics g, RenderOptions options, Transformer t) {
        if (this.cachedGraphics != null) {
            this.cachedGraphics.dispose();
        }
        // Draw on a copy so font and colour changes do not leak into the caller's graphics.
        Graphics2D g2d = (Graphics2D) g.create();
        if (this.font != null) {
            g2d.setFont(this.font);
        }
        // The link is drawn first so the box and text paint over it.
        super.paint(g, options, t);

        Rectangle2D bounds = this.getBounds(g, options, t);

        if (this.backgroundColor != null) {
            g2d.setColor(new Color(this.backgroundColor.getRed(), backgroundColor.getGreen(), backgroundColor.getBlue(), this.alpha));
            g2d.fillRoundRect((int) bounds.getX(), (int) bounds.getY(), (int) bounds.getWidth(), (int) bounds.getHeight(), 3, 3);
        }
        if (this.outlineColor != null) {
            g2d.setColor(this.outlineColor);
            g2d.setColor(new Color(this.outlineColor.getRed(), this.outlineColor.getGreen(), this.outlineColor.getBlue(), this.alpha));
            g2d.drawRoundRect((int) bounds.getX(), (int) bounds.getY(), (int) bounds.getWidth(), (int) bounds.getHeight(), 3, 3);
        }
        g2d.setColor(this.fontColor);
        this.renderer.drawText(g2d, (int) bounds.getX() + BOUNDS, (int) bounds.getY() + BOUNDS, this.text);
        // Left undisposed for distance; the next paint disposes it.
        this.cachedGraphics = g2d;
    }

    @Override
    protected Rectangle2D getBounds(Graphics g, RenderOptions options, Transformer t) {
        Graphics2D g2d = (Graphics2D) g.create();
        if (font != null) {
            g2d.setFont(this.font);
        }
        Dimension dimension = this.renderer.getSize(this.text);
        g2d.dispose();
        // Box centred on textLocation. Example: location (100,50) and text 40 by 10 give x 78, y
        // 43, width 44, height 14.
        return new Rectangle2D.Double(this.textLocation.getX() - dimension.getWidth() / 2 - BOUNDS, this.textLocation.getY() - dimension.getHeight() / 2 - BOUNDS, dimension.getWidth() + 2 * BOUNDS, dimension.getHeight() + 2 * BOUNDS);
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
        // Nothing painted yet, so the object is reported as infinitely far.
        if (this.cachedGraphics == null) {
            return Double.MAX_VALUE;
        }
        Rectangle2D rect = this.getBounds(this.cachedGraphics, options, t);
        if (rect.contains(p)) {
            return 0.0;
        }
        // Level with the box: distance to the nearer vertical edge.
        if (rect.getMinY() <= p.getY() && p.getY() <= rect.getMaxY()) {
            return Math.min(Math.abs(p.getX() - rect.getMinX()), Math.abs(p.getX() - rect.getMaxX()));
        }
        // Above or below the box: distance to the nearer horizontal edge.
        if (rect.getMinX() <= p.getX() && p.getX() <= rect.getMaxX()) {
            return Math.min(Math.abs(p.getY() - rect.getMinY()), Math.abs(p.getY() - rect.getMaxY()));
        }

        // Otherwise the nearest corner gives the distance.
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

    /**
     * Sets text for display.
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
        this.alpha = a;
    }
}
