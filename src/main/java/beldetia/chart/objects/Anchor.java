/*
 * Draws a connector between a point given in pixels and a point given in data coordinates,
 * optionally with an arrowhead. The from point is drawn as given, while to is mapped through the
 * transformer at paint time, so the connector follows the data when the view changes. The type
 * decides where the head goes: it is always drawn at the begin point, which is the data end for
 * PIXEL_TO_REAL_ARROW and the pixel end for REAL_TO_PIXEL_ARROW.
 */
package beldetia.chart.objects;

import beldetia.chart.model.Transformer;
import beldetia.chart.renderer.RenderOptions;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

public class Anchor implements Cloneable {

    public enum AnchorType {LINE, PIXEL_TO_REAL_ARROW, REAL_TO_PIXEL_ARROW}

    private AnchorType type = AnchorType.LINE;

    private Point2D from;

    private Point2D to;

    private Color linkColor = Color.black;

    /**
     * Triangle whose tip sits at (0, 5), pointing along positive y in local coordinates;
     * paintArrowHead rotates it onto the line.
     */
    private static final Polygon ARROW_HEAD = new Polygon();

    static {
        ARROW_HEAD.addPoint(0, 5);
        ARROW_HEAD.addPoint(-5, -5);
        ARROW_HEAD.addPoint(5, -5);
    }

    public Anchor(Point2D from, Point2D to) {
        setFrom(from);
        setTo(to);
    }

    public Anchor(Point2D from, Point2D to, AnchorType type) {
        this(from, to);
        this.type = type;
    }

    public void setTo(Point2D to) {
        this.to = to;
    }

    public void setFrom(Point2D from) {
        this.from = from;
    }

    public Point2D getFrom() {
        return from;
    }

    public Point2D getTo() {
        return to;
    }

    public void setAnchorType(AnchorType type) {
        this.type = type;
    }

    public final void paint(Graphics graphics, RenderOptions options, Transformer transformer) {
        Point2D begin = null, end = null;
        switch (type) {
            case PIXEL_TO_REAL_ARROW:
                // The data end is rounded into an integer Point, so it snaps to whole pixels while
                // the from end keeps any fractional position.
                begin = new Point(transformer.getHorizontalPixel(to.getX()),
                        transformer.getVerticalPixel(to.getY()));
                end = from;
                break;
            case REAL_TO_PIXEL_ARROW:
            case LINE:
                begin = from;
                end = new Point(transformer.getHorizontalPixel(to.getX()),
                        transformer.getVerticalPixel(to.getY()));
                break;
        }

        // Works on a copy so that the hints, stroke and colour set here do not reach the caller's
        // graphics; the copy is disposed at the end.
        Graphics2D g2d = (Graphics2D)graphics.create();
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setStroke(new BasicStroke(1.5f));
        g2d.setColor(linkColor);
        Line2D line = new Line2D.Double(begin.getX(), begin.getY(), end.getX(), end.getY());
        g2d.draw(line);
        if (type != AnchorType.LINE) {
            paintArrowHead(g2d, begin, end);
        }
        g2d.dispose();
    }

    private void paintArrowHead(Graphics2D g2d, Point2D begin, Point2D end) {
        g2d.setStroke(new BasicStroke(1.5f));
        g2d.setColor(linkColor);
        // getTransform returns a copy, so the translation and rotation take effect only once it is
        // set back on g2d.
        AffineTransform tx = g2d.getTransform();
        // Angle of the vector from end to begin; rotating by angle minus π/2 turns the head's +y
        // tip onto that direction, so the tip points outward past begin, away from end.
        double angle = Math.atan2(begin.getY() - end.getY(), begin.getX() - end.getX());
        tx.translate(begin.getX(), begin.getY());
        tx.rotate((angle - Math.PI / 2));
        g2d.setTransform(tx);
        g2d.fill(ARROW_HEAD);
        tx.setToIdentity();
        g2d.setTransform(tx);
    }

    public Anchor cloneAnchor() {
        Anchor result = null;
        try {
            result = (Anchor)super.clone();
            result.type = type;
            // Points are copied into new Point2D.Double objects, so moving the clone's points does
            // not move this anchor's.
            result.from = new Point2D.Double(from.getX(), from.getY());
            result.to = new Point2D.Double(to.getX(), to.getY());
            result.linkColor = linkColor;
        } catch (CloneNotSupportedException e) {
            System.out.println("fuck");
        }
        return result;
    }
}
