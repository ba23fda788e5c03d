package beldetia.chart.objects;

import beldetia.chart.model.Transformer;
import beldetia.chart.renderer.RenderOptions;

import java.awt.Graphics;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * ChartObject with an anchor indicator that links the object to its anchor point.
 * It should be used as an abstract class for concrete implementations.
 */
public abstract class LinkedObject extends AbstractChartObject {
    /**
     * Link drawn from the object to a fixed point; null until setAnchor is called, and while null
     * paint draws nothing.
     */
    protected Anchor anchor;

    /**
     * Enumeration for type of link.
     */
    public enum LinkType {
        LINE,
        ARROW_TO_OBJECT,
        ARROW_FROM_OBJECT,

    }
    /**
     * Sets the anchor of the linked object.
     * @param p The anchor position.
     */
    public void setAnchor(Point2D p) {
        // The link starts at getLocation(), so a subclass must have its location set before
        // calling this.
        this.anchor = new Anchor(this.getLocation(), p, Anchor.AnchorType.PIXEL_TO_REAL_ARROW);
    }

    /**
     * Returns the anchor position.
     * @return The anchor position.
     */
    public Point2D getAnchor() {
        // Far end of the link, in chart coordinates; throws NullPointerException if setAnchor was
        // never called.
        return this.anchor.getTo();
    }

    protected abstract Point2D getLocation();

    @Override
    public void setLocation(Point2D p, Transformer t) {
        // Only the object end of the link follows the move; the anchor point stays where it is.
        if (this.anchor != null) {
            this.anchor.setFrom(p);
        }
    }

    @Override
    public void paint(Graphics g, RenderOptions options, Transformer t) {
        if (this.anchor != null) {
            Rectangle2D bounds = this.getBounds(g, options, t);
            Point2D boundIntersection = calculatePoint(bounds, t);
            if (boundIntersection != null) {
                // A copy is drawn so the stored link still starts at the object's location rather
                // than at this frame edge.
                Anchor currentAnchor = this.anchor.cloneAnchor();
                currentAnchor.setFrom(boundIntersection);
                currentAnchor.paint(g, options, t);
            } else {
                this.anchor.paint(g, options, t);
            }
        }
    }

    protected abstract Rectangle2D getBounds(Graphics g, RenderOptions options, Transformer t);

    /**
     * Finds where the segment from the anchor pixel to the bounds centre crosses an edge of the
     * bounds, or returns null. Example: bounds 0..10 square, centre (5,5), anchor at pixel (20,5):
     * the left edge hit at x 0 lies outside 5..20 and is rejected, so (10,5) on the right edge is
     * returned.
     */
    private Point2D calculatePoint(Rectangle2D bounds, Transformer t) {
        if (bounds == null) {
            return null;
        }
        double pointX = t.getHorizontalPixel(this.getAnchor().getX());
        double pointY = t.getVerticalPixel(this.getAnchor().getY());

        Line2D line = new Line2D.Double(
                pointX,
                pointY,
                bounds.getCenterX(),
                bounds.getCenterY());

        Line2D top = new Line2D.Double(
                bounds.getMinX(),
                bounds.getMaxY(),
                bounds.getMaxX(),
                bounds.getMaxY());
        Line2D bottom = new Line2D.Double(
                bounds.getMinX(),
                bounds.getMinY(),
                bounds.getMaxX(),
                bounds.getMinY());
        Line2D left = new Line2D.Double(
                bounds.getMinX(),
                bounds.getMinY(),
                bounds.getMinX(),
                bounds.getMaxY());
        Line2D right = new Line2D.Double(
                bounds.getMaxX(),
                bounds.getMinY(),
                bounds.getMaxX(),
                bounds.getMaxY());
        // Edges are tried in this order and the first hit wins, which decides the result when the
        // line runs through a corner.
        Line2D[] lines = {bottom, top, left, right};

        for (Line2D current : lines) {
            if (intersection(line, current) != null) {
                return intersection(line, current);
            }
        }
        return null;
    }

    /**
     * Calculates the intersection of two lines.
     * @param l1 Line 1.
     * @param l2 Line 2.
     * @return The intersection of the two lines if there are any; otherwise <code>null</code>.
     */
    private static Point2D.Double intersection(Line2D l1, Line2D l2) {
        // Cross product of the two directions; zero when the lines are parallel or collinear, or
        // when a segment has zero length.
        double d = (l1.getX1() - l1.getX2())
                * (l2.getY1() - l2.getY2())
                - (l1.getY1() - l1.getY2())
                * (l2.getX1() - l2.getX2());
        if (d == 0) {
            return null;
        }
        // Crossing of the two infinite lines; the checks below limit it to both segments, with the
        // ends counted as inside.
        double xi = ((l2.getX1() - l2.getX2()) * (l1.getX1() * l1.getY2() - l1.getY1() * l1.getX2()) - (l1.getX1() - l1.getX2()) * (l2.getX1() * l2.getY2() - l2.getY1() * l2.getX2())) / d;
        double yi = ((l2.getY1() - l2.getY2()) * (l1.getX1() * l1.getY2() - l1.getY1() * l1.getX2()) - (l1.getY1() - l1.getY2()) * (l2.getX1() * l2.getY2() - l2.getY1() * l2.getX2())) / d;
        // a vertical second line gives no x range, so check y against the first line instead
        if (l2.getX1() == l2.getX2()) {
            if (yi < Math.min(l1.getY1(), l1.getY2()) || yi > Math.max(l1.getY1(), l1.getY2())) {
                return null;
            }
        }
        Point2D.Double p = new Point2D.Double(xi, yi);
        if (xi < Math.min(l1.getX1(), l1.getX2()) || xi > Math.max(l1.getX1(), l1.getX2())) {
            return null;
        }
        if (xi < Math.min(l2.getX1(), l2.getX2()) || xi > Math.max(l2.getX1(), l2.getX2())) {
            return null;
        }
        return p;
    }
}
