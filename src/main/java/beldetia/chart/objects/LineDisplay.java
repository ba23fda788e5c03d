package beldetia.chart.objects;

import beldetia.chart.dataset.Interval;
import beldetia.chart.model.Transformer;
import beldetia.chart.renderer.LabelRenderer;
import beldetia.chart.renderer.RenderOptions;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * Displays an orthogonal line on the drawing surface of the parent chart. The
 * line can be horizontal or vertical.
 */
public class LineDisplay extends AbstractChartObject {

    private float lineWidth = 1.5f;

    /**
     * The value of the line is interpreted as a location on the x-axis if
     * vertical orientation is applied and as a location on the y-axis if
     * horizontal orientation is applied.
     */
    private Orientation orientation = Orientation.VERTICAL;
    private double location = 0.0;
    private Color color = Color.black;
    private String text;
    private HorizontalAlignment horizontalAlignment = HorizontalAlignment.LEFT;
    private VerticalAlignment verticalAlignment = VerticalAlignment.TOP;
    private RenderType renderType = RenderType.SOLID;
    private static final int TEXT_DISTANCE = 5;
    /**
     * If not <code>null</code>, the line only covers that range on the axis
     */
    private Interval<Double> segment;
    private final LabelRenderer renderer = new LabelRenderer();

    public enum RenderType {
        SOLID, DOTTED, DASHED, DASH_AND_DOT
    };

    /**
     * Creates a new instance of this class.
     *
     * @param location the location of the line
     */
    public LineDisplay(double location) {
        // The location is assigned directly, so no change event fires during construction.
        this.location = location;
        renderer.setFont(renderer.getFont().deriveFont(Font.BOLD));
    }

    /**
     * Creates a new instance of this class.
     *
     * @param location the location of the line
     * @param text the text associated with the line
     */
    public LineDisplay(double location, String text) {
        this(location);
        this.text = text;
    }

    /**
     * Creates a new instance of this class.
     *
     * @param location the location of the line
     * @param orientation the orientation of the line
     * @param text the text associated with the line
     */
    public LineDisplay(double location, Orientation orientation, String text) {
        this(location, text);
        this.orientation = orientation;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void setRenderType(RenderType renderType) {
        this.renderType = renderType;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public void setHorizontalAlignment(HorizontalAlignment horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public void setVerticalAlignment(VerticalAlignment verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    /**
     * Sets the width of the line
     *
     * @param lineWidth width of the line
     */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setSegment(Interval<Double> segment) {
        this.segment = segment;
    }

    @Override
    public void paint(Graphics graphics, RenderOptions options, Transformer transformer) {
        // Painting on a copy keeps the stroke and colour from reaching the caller's graphics.
        Graphics2D g2d = (Graphics2D) graphics.create();
        //Sets the color of the line and the text
        g2d.setColor(color);
        g2d.setStroke(createStroke());
        //Calculates the points between which the line will be drawn
        Point2D[] points = createEndPoints(options, transformer);
        //Draws the line
        g2d.drawLine((int) points[0].getX(), (int) points[0].getY(), (int) points[1].getX(), (int) points[1].getY());
        //Prints the label on the line
        if (text != null) {
            Point2D point = createTextPoint(g2d, points, transformer);
            renderer.drawText(g2d, (int) point.getX(), (int) point.getY(), text);
        }
        g2d.dispose();
    }

    protected Point2D createTextPoint(Graphics graphics, Point2D[] points,
            Transformer transformer) {
        // Placement relies on points[0] being the top or left end, as createEndPoints returns
        // them. The computed point is the text's top-left corner.
        Dimension d = renderer.getSize(text);
        int stringWidth = (int) d.getWidth();
        int stringHeight = (int) d.getHeight();
        //Calculates the location of the text
        double textPointX = 0;
        double textPointY = 0;
        switch (verticalAlignment) {
            case TOP:
                switch (orientation) {
                    case VERTICAL:
                        textPointY = points[0].getY();
                        break;
                    case HORIZONTAL:
                        // Horizontal lines keep TEXT_DISTANCE pixels between the label and the
                        // line. Vertical lines align the label with the line's end instead.
                        textPointY = points[0].getY() - TEXT_DISTANCE - stringHeight;
                        break;
                }
                break;
            case CENTER:
                switch (orientation) {
                    case VERTICAL:
                        // For example, ends at y 20 and 220 with 14 px text give (20 + 220 - 14) /
                        // 2 = 113, so the text spans 113 to 127 around the midpoint 120.
                        textPointY = (points[0].getY() + points[1].getY() - stringHeight) / 2;
                        break;
                    case HORIZONTAL:
                        textPointY = points[0].getY() - stringHeight / 2;
                        break;
                }
                break;
            case BOTTOM:
                switch (orientation) {
                    case VERTICAL:
                        textPointY = points[1].getY() - stringHeight;
                        break;
                    case HORIZONTAL:
                        textPointY = points[0].getY() + TEXT_DISTANCE;
                        break;
                }
                break;
        }
        switch (horizontalAlignment) {
            case LEFT:
                switch (orientation) {
                    case VERTICAL:
                        // LEFT puts the text's right edge TEXT_DISTANCE pixels left of a vertical
                        // line. RIGHT puts its left edge the same distance to the right.
                        textPointX = points[0].getX() - stringWidth - TEXT_DISTANCE;
                        break;
                    case HORIZONTAL:
                        textPointX = points[0].getX() + TEXT_DISTANCE;
                        break;
                }
                break;
            case CENTER:
                switch (orientation) {
                    case VERTICAL:
                        textPointX = points[0].getX() - stringWidth / 2;
                        break;
                    case HORIZONTAL:
                        textPointX = (points[0].getX() + points[1].getX() - stringWidth) / 2;
                        break;
                }
                break;
            case RIGHT:
                switch (orientation) {
                    case VERTICAL:
                        textPointX = points[0].getX() + TEXT_DISTANCE;
                        break;
                    case HORIZONTAL:
                        // A right-aligned label ends flush with the line's right end, with no
                        // TEXT_DISTANCE.
                        textPointX = points[1].getX() - stringWidth;
                        break;
                }
                break;
        }
        return new Point2D.Double(textPointX, textPointY);
    }

    /**
     * Returns the stroke of the line
     *
     * @return stroke associated with the type of the line
     */
    protected Stroke createStroke() {
        Stroke stroke = null;
        switch (renderType) {
            case SOLID:
                stroke = new BasicStroke(lineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
                break;
            case DOTTED:
                // Dash lengths scale with lineWidth; at the default 1.5 this is 1.5 on and 7.5
                // off. Square caps lengthen each dash by half the width at both ends, so dots show
                // about 3 px long with 6 px gaps.
                stroke = new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10, new float[]{lineWidth, 5 * lineWidth}, 0);
                break;
            case DASHED:
                stroke = new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10, new float[]{10 * lineWidth, 5 * lineWidth}, 0);
                break;
            case DASH_AND_DOT:
                stroke = new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10, new float[]{10 * lineWidth, 3 * lineWidth, lineWidth, 3 * lineWidth}, 0);
                break;
        }
        return stroke;
    }

    /**
     * Returns the end points of the line
     *
     * @return the end points of the line on the chart surface
     */
    protected Point2D[] createEndPoints(RenderOptions options, Transformer transformer) {
        Point2D[] result = new Point2D[2];
        double x;
        double y;
        //Calculates the end points of the line
        switch (orientation) {
            case VERTICAL:
                x = transformer.getHorizontalPixel(location);
                // Range ends are compared as pixels because the vertical axis may map larger
                // values to smaller rows. result[0] takes the upper end and result[1] the lower
                // one.
                y = Math.min(transformer.getVerticalPixel(options.getRange().getMax()),
                        transformer.getVerticalPixel(options.getRange().getMin()));
                if (segment != null) {
                    // A segment shortens the line to its overlap with the visible range. The upper
                    // end moves down to the segment's top, never above the range.
                    y = Math.max(y, Math.min(transformer.getVerticalPixel(segment.getMin()),
                            transformer.getVerticalPixel(segment.getMax())));
                }
                result[0] = new Point2D.Double(x, y);
                y = Math.max(transformer.getVerticalPixel(options.getRange().getMax()),
                        transformer.getVerticalPixel(options.getRange().getMin()));
                if (segment != null) {
                    y = Math.min(y, Math.max(transformer.getVerticalPixel(segment.getMin()),
                            transformer.getVerticalPixel(segment.getMax())));
                }
                result[1] = new Point2D.Double(x, y);
                break;
            case HORIZONTAL:
                // Horizontal lines follow the same scheme: result[0] is the left end and result[1]
                // the right end, both clipped to the segment.
                x = Math.min(transformer.getHorizontalPixel(options.getDomain().getMax()),
                        transformer.getHorizontalPixel(options.getDomain().getMin()));
                y = transformer.getVerticalPixel(location);
                if (segment != null) {
                    x = Math.max(x, Math.min(transformer.getHorizontalPixel(segment.getMin()),
                            transformer.getHorizontalPixel(segment.getMax())));
                }
                result[0] = new Point2D.Double(x, y);
                x = Math.max(transformer.getHorizontalPixel(options.getDomain().getMax()),
                        transformer.getHorizontalPixel(options.getDomain().getMin()));
                if (segment != null) {
                    x = Math.min(x, Math.max(transformer.getHorizontalPixel(segment.getMin()),
                            transformer.getHorizontalPixel(segment.getMax())));
                }
                result[1] = new Point2D.Double(x, y);
                break;
        }
        return result;
    }

    @Override
    public double distance(Point2D point, RenderOptions options,
            Transformer transformer) {
        Point2D[] points = createEndPoints(options, transformer);
        // The distance is truncated to whole pixels, so a point 0.9 px away counts as 0.
        return (int) Line2D.ptSegDist(points[0].getX(), points[0].getY(),
                points[1].getX(), points[1].getY(),
                point.getX(), point.getY());
    }

    @Override
    public void setLocation(Point2D point, Transformer transformer) {
        // A horizontal line moves along y, so the pixel row becomes a range value. A vertical line
        // turns the pixel column into a domain value. Both coordinates are truncated to int first.
        location = orientation == Orientation.HORIZONTAL ? transformer.getRangeElement((int) point.getY())
                : transformer.getDomainElement((int) point.getX());
        fireChangeEvent();
    }

    /**
     * Getter for the location of the line
     *
     * @return the location of the line
     */
    public double getLocation() {
        return location;
    }

    /**
     * Setter for the location of the line
     *
     * @param location location of the line
     */
    public void setLocation(double location) {
        this.location = location;
        // The event fires even when the value is unchanged. IntervalDisplay's listeners rely on
        // this re-fire to store a clamped bound.
        fireChangeEvent();
    }
}
