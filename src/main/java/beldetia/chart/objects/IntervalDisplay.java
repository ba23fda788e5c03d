/*
 * Shows a numeric interval on a chart as two movable bound lines, with an optional label and a
 * bracket that spans the interval. Each bound is a LineDisplay, and its change listener writes the
 * line's position back into the shared Interval and then notifies this display's own listeners.
 * The listeners also stop the lower bound from passing the upper one. Painting draws both lines.
 * Only when text is set does it size a box from the text and the interval's pixel span, place the
 * box, and draw the bracket and text inside it. Hit testing and child objects come from the two
 * lines.
 */
package beldetia.chart.objects;

import beldetia.chart.dataset.Interval;
import beldetia.chart.model.Transformer;
import beldetia.chart.renderer.LabelRenderer;
import beldetia.chart.renderer.RenderOptions;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Displays a chart object to illustrate a range in the data. The object consists
 * of two bounds and an optional text.
 *
 */
public class IntervalDisplay implements ChartObject {
    /**
     * Index 0 is the lower bound line and index 1 the upper; the constructor's listeners keep the
     * location of 0 from exceeding that of 1.
     */
    private final LineDisplay[] lines = new LineDisplay[2];
    private String text;
    private final LabelRenderer renderer = new LabelRenderer();
    /**
     * Pixel depth of each bracket step: the arm and the tick pointing at the text each take this
     * much, and the box reserves three, leaving one as a gap before the text.
     */
    private static final int SELECTION_HEIGHT = 6;
    /**
     * Picks the pixel axis the interval is measured on: VERTICAL measures it horizontally and
     * stacks text above or below the bracket, HORIZONTAL measures it vertically and puts text
     * beside it.
     */
    private Orientation orientation = Orientation.HORIZONTAL;
    private Color color;
    /**
     * When set, replaces color for the bracket path in paintInfo.
     */
    private Color textColor;
    private Interval<Double> segment;
    /**
     * Stores the position of the text. If it is <code>null</code>, the text
     * is placed at the side of the chart, or beside the segment if one is set.
     */
    private Double textLocation;
    private Alignment alignment = Alignment.LEFT;
    private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();
    /**
     * Updated in place by the bound lines' listeners and returned as is by getValue, so holders of
     * this object see dragged bounds.
     */
    private final Interval<Double> interval;

    /**
     * Horizontal layouts handle LEFT and RIGHT; vertical layouts treat LEFT like TOP and also
     * handle BOTTOM.
     */
    public enum Alignment {
        LEFT, RIGHT, TOP, BOTTOM
    };

    public IntervalDisplay(Interval<Double> interval) {
        // Label text is drawn in the bold variant of the renderer's font.
        renderer.setFont(renderer.getFont().deriveFont(Font.BOLD));
        this.interval = interval;
        lines[0] = new LineDisplay(interval.getMin());
        lines[0].addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // If the lower line was moved past the upper one, it is set back onto the upper
                // line instead of updating the interval. That setLocation fires the line's change
                // event again, so this listener can run once more with equal locations. For
                // example, with min 2 and max 5, dragging the lower line to 7 ends with it at 5
                // and the minimum set to 5.
                if (lines[0].getLocation() <= lines[1].getLocation()) {
                    interval.setMin(lines[0].getLocation());
                    fireChangeEvent();
                } else {
                    lines[0].setLocation(lines[1].getLocation());
                }
            }
        });
        lines[1] = new LineDisplay(interval.getMax());
        lines[1].addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // Mirror of the lower bound rule: an upper line moved below the lower one is set
                // back onto the lower line's location.
                if (lines[0].getLocation() <= lines[1].getLocation()) {
                    interval.setMax(lines[1].getLocation());
                    fireChangeEvent();
                } else {
                    lines[1].setLocation(lines[0].getLocation());
                }
            }
        });
    }

    /**
     * Orientation is applied after the lines exist, because setOrientation forwards it to both of
     * them.
     */
    public IntervalDisplay(Interval<Double> interval, Orientation orientation) {
        this(interval);
        setOrientation(orientation);
    }

    public IntervalDisplay(Interval<Double> interval, Orientation orientation, String text) {
        this(interval, orientation);
        setText(text);
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setAlignment(Alignment alignment) {
        this.alignment = alignment;
    }

    /**
     * Lines and bracket must share the axis, so the orientation is forwarded to both bound lines.
     */
    public final void setOrientation(Orientation orientation) {
        this.orientation = orientation;
        lines[0].setOrientation(orientation);
        lines[1].setOrientation(orientation);
    }

    public void setRenderType(LineDisplay.RenderType renderType) {
        lines[0].setRenderType(renderType);
        lines[1].setRenderType(renderType);
    }

    public void setColor(Color color) {
        lines[0].setColor(color);
        lines[1].setColor(color);
        this.color = color;
    }

    public void setTextColor(Color color) {
        this.textColor = color;
    }

    public void setLineWidth(float lineWidth) {
        lines[0].setLineWidth(lineWidth);
        lines[1].setLineWidth(lineWidth);
    }

    /**
     * The segment limits how far both lines reach, and it places the label next to the segment
     * when no text location is set.
     */
    public void setSegment(Interval<Double> segment) {
        this.segment = segment;
        lines[0].setSegment(segment);
        lines[1].setSegment(segment);
    }

    /**
     * Sets the preferred location for the text associated with the line. The
     * final position is determined by the <code>paint</code> method of this
     * chart object.
     *
     * <p>The position is relative to the chart's coordinate system.
     */
    public void setTextLocation(double textLocation) {
        // Because the parameter is a primitive, this cannot put textLocation back to null.
        this.textLocation = textLocation;
    }

    @Override
    public void paint(Graphics graphics, RenderOptions options, Transformer transformer) {
        // Lines are drawn before the label so the bracket and text appear on top of them.
        lines[0].paint(graphics, options, transformer);
        lines[1].paint(graphics, options, transformer);
        if (text != null) {
            paintInfo(graphics, transformer, options);
        }
    }

    private void paintInfo(Graphics graphics, Transformer transformer,
            RenderOptions options) {
        // A copy of the graphics is used so color changes stay local; it is disposed once the text
        // is drawn.
        Graphics2D g2d = (Graphics2D) graphics.create();
        GeneralPath intervalLines = new GeneralPath();
        Point2D point = new Point2D.Double();
        // The box is first sized at the origin, then moved; calculateLocation keeps the width and
        // height and replaces only the corner.
        Rectangle2D bounds = calculateSize(g2d, transformer);
        bounds = calculateLocation(bounds, g2d, transformer, options);
        Dimension dimension = renderer.getSize(text);
        int textWidth = (int) dimension.getWidth();
        int textHeight = (int) dimension.getHeight();
        switch (orientation) {
            case VERTICAL:
                paintVertical(g2d, intervalLines, point, bounds, textWidth, textHeight);
                break;
            case HORIZONTAL:
                paintHorizontal(g2d, intervalLines, point, bounds, textWidth, textHeight);
                break;
        }
        // The bracket uses textColor when set, otherwise the display color.
        g2d.setColor(color);
        if (textColor != null) {
            g2d.setColor(textColor);
        }
        g2d.draw(intervalLines);
        renderer.drawText(g2d, (int) point.getX(), (int) point.getY(), text);
        g2d.dispose();
    }

    /**
     * The text sits at one side of the box, vertically centered, and the bracket sits at the other
     * side. With bounds x 142..200, y 100..160 and text 40 by 12 under LEFT, the text point is
     * (142, 124). The bracket runs from (200,100) in to 194, down to 130, out to a tick tip at
     * 188, back, down to 160 and out to 200. The text ends at 182, six pixels short of the tick.
     */
    private void paintHorizontal(Graphics2D g2d, GeneralPath intervalLines, Point2D point, Rectangle2D bounds, int textWidth, int textHeight) {
        switch (alignment) {
            case LEFT:
                // textHeight / 2 is integer division, so odd heights round down before centering.
                point.setLocation(bounds.getMinX(), bounds.getCenterY() - textHeight / 2);
                intervalLines.moveTo(bounds.getMaxX(), bounds.getMinY());
                intervalLines.lineTo(bounds.getMaxX() - SELECTION_HEIGHT, bounds.getMinY());
                intervalLines.lineTo(bounds.getMaxX() - SELECTION_HEIGHT, bounds.getCenterY());
                // The tick goes one step further toward the text and then returns along the same
                // line, so the path continues from the arm.
                intervalLines.lineTo(bounds.getMaxX() - 2 * SELECTION_HEIGHT, bounds.getCenterY());
                intervalLines.lineTo(bounds.getMaxX() - SELECTION_HEIGHT, bounds.getCenterY());
                intervalLines.lineTo(bounds.getMaxX() - SELECTION_HEIGHT, bounds.getMaxY());
                intervalLines.lineTo(bounds.getMaxX(), bounds.getMaxY());
                break;
            case RIGHT:
                point.setLocation(bounds.getMaxX() - textWidth, bounds.getCenterY() - textHeight / 2);
                intervalLines.moveTo(bounds.getMinX(), bounds.getMinY());
                intervalLines.lineTo(bounds.getMinX() + SELECTION_HEIGHT, bounds.getMinY());
                intervalLines.lineTo(bounds.getMinX() + SELECTION_HEIGHT, bounds.getCenterY());
                intervalLines.lineTo(bounds.getMinX() + 2 * SELECTION_HEIGHT, bounds.getCenterY());
                intervalLines.lineTo(bounds.getMinX() + SELECTION_HEIGHT, bounds.getCenterY());
                intervalLines.lineTo(bounds.getMinX() + SELECTION_HEIGHT, bounds.getMaxY());
                intervalLines.lineTo(bounds.getMinX(), bounds.getMaxY());
                break;
        }
    }

    /**
     * Same layout turned on its side: the text is centered horizontally at the top (TOP or LEFT)
     * or bottom (BOTTOM), and the bracket spans the box's width on the opposite edge with its tick
     * pointing toward the text.
     */
    private void paintVertical(Graphics2D g2d, GeneralPath intervalLines, Point2D point, Rectangle2D bounds, int textWidth, int textHeight) {
        switch (alignment) {
            case TOP:
            case LEFT:
                point.setLocation(bounds.getCenterX() - textWidth / 2, bounds.getMinY());
                intervalLines.moveTo(bounds.getMinX(), bounds.getMaxY());
                intervalLines.lineTo(bounds.getMinX(), bounds.getMaxY() - SELECTION_HEIGHT);
                intervalLines.lineTo(bounds.getCenterX(), bounds.getMaxY() - SELECTION_HEIGHT);
                intervalLines.lineTo(bounds.getCenterX(), bounds.getMaxY() - 2 * SELECTION_HEIGHT);
                intervalLines.lineTo(bounds.getCenterX(), bounds.getMaxY() - SELECTION_HEIGHT);
                intervalLines.lineTo(bounds.getMaxX(), bounds.getMaxY() - SELECTION_HEIGHT);
                intervalLines.lineTo(bounds.getMaxX(), bounds.getMaxY());
                break;
            case BOTTOM:
                point.setLocation(bounds.getCenterX() - textWidth / 2, bounds.getMaxY() - textHeight);
                intervalLines.moveTo(bounds.getMinX(), bounds.getMinY());
                intervalLines.lineTo(bounds.getMinX(), bounds.getMinY() + SELECTION_HEIGHT);
                intervalLines.lineTo(bounds.getCenterX(), bounds.getMinY() + SELECTION_HEIGHT);
                intervalLines.lineTo(bounds.getCenterX(), bounds.getMinY() + 2 * SELECTION_HEIGHT);
                intervalLines.lineTo(bounds.getCenterX(), bounds.getMinY() + SELECTION_HEIGHT);
                intervalLines.lineTo(bounds.getMaxX(), bounds.getMinY() + SELECTION_HEIGHT);
                intervalLines.lineTo(bounds.getMaxX(), bounds.getMinY());
                break;
        }
    }

    /**
     * Only the top left corner is computed; orientation chooses which axis follows the interval
     * and which follows the alignment rules.
     */
    private Rectangle2D calculateLocation(Rectangle2D bounds, Graphics2D g2d,
            Transformer transformer, RenderOptions options) {
        Point2D result = new Point2D.Double();
        switch (orientation) {
            case VERTICAL:
                calculateVertical(bounds, transformer, options, result);
                break;
            case HORIZONTAL:
                calculateHorizontal(bounds, transformer, options, result);
                break;
        }
        return new Rectangle2D.Double(result.getX(), result.getY(), bounds.getWidth(), bounds.getHeight());
    }

    private void calculateHorizontal(Rectangle2D bounds, Transformer transformer,
            RenderOptions options, Point2D result) {
        double x = 0.0;
        // The box's top is the smaller of the interval's two vertical pixels, since pixel order
        // can be the reverse of value order.
        double y = Math.min(transformer.getVerticalPixel(interval.getMin()),
                transformer.getVerticalPixel(interval.getMax()));
        switch (alignment) {
            case LEFT:
                // LEFT starts at the chart's left edge. An explicit text location puts the box's
                // right edge on it instead. Otherwise, a segment puts the box just left of the
                // segment's start.
                x = Math.min(transformer.getHorizontalPixel(options.getDomain().getMax()),
                        transformer.getHorizontalPixel(options.getDomain().getMin()));
                if (textLocation != null) {
                    x = transformer.getHorizontalPixel(textLocation) - bounds.getWidth();
                } else if (segment != null) {
                    // Example: left edge 40, segment pixels 200 to 300, box width 58 gives max(40,
                    // 142) = 142, so the box ends at 200. A segment starting at 60 gives max(40,
                    // 2) = 40, keeping the box inside the chart.
                    x = Math.max(x, Math.min(transformer.getHorizontalPixel(segment.getMin()),
                            transformer.getHorizontalPixel(segment.getMax())) - bounds.getWidth());
                }
                break;
            case RIGHT:
                // RIGHT starts with the box flush against the chart's right edge, for example 500
                // - 58 = 442. A text location becomes the box's left edge. A segment ending at
                // pixel 300 gives min(442, 300) = 300, so the box starts where the segment ends.
                x = Math.max(transformer.getHorizontalPixel(options.getDomain().getMax()),
                        transformer.getHorizontalPixel(options.getDomain().getMin())) - bounds.getWidth();
                if (textLocation != null) {
                    x = transformer.getHorizontalPixel(textLocation);
                } else if (segment != null) {
                    x = Math.min(x, Math.max(transformer.getHorizontalPixel(segment.getMin()),
                            transformer.getHorizontalPixel(segment.getMax())));
                }
                break;
        }
        result.setLocation(x, y);
    }

    private void calculateVertical(Rectangle2D bounds, Transformer transformer,
            RenderOptions options, Point2D result) {
        // Vertically oriented boxes start at the interval's leftmost pixel; the vertical position
        // follows the same rules as the horizontal case, applied to the range and to box height.
        double x = Math.min(transformer.getHorizontalPixel(interval.getMin()),
                transformer.getHorizontalPixel(interval.getMax()));
        double y = 0.0;
        switch (alignment) {
            case TOP:
            case LEFT:
                y = Math.min(transformer.getVerticalPixel(options.getRange().getMax()),
                        transformer.getVerticalPixel(options.getRange().getMin()));
                if (textLocation != null) {
                    y = transformer.getVerticalPixel(textLocation) - bounds.getHeight();
                } else if (segment != null) {
                    y = Math.max(y, Math.min(transformer.getVerticalPixel(segment.getMin()),
                            transformer.getVerticalPixel(segment.getMax())) - bounds.getHeight());
                }
                break;
            case BOTTOM:
                y = Math.max(transformer.getVerticalPixel(options.getRange().getMax()),
                        transformer.getVerticalPixel(options.getRange().getMin())) - bounds.getHeight();
                if (textLocation != null) {
                    y = transformer.getVerticalPixel(textLocation);
                } else if (segment != null) {
                    y = Math.min(y, Math.max(transformer.getVerticalPixel(segment.getMin()),
                            transformer.getVerticalPixel(segment.getMax())));
                }
                break;
        }
        result.setLocation(x, y);
    }

    /**
     * One side of the box is the interval's pixel span, and the other is the text size plus three
     * bracket steps. For example, HORIZONTAL with text 40 by 12 and interval pixels 100 and 160
     * gives a box 58 wide and 60 tall.
     */
    private Rectangle2D calculateSize(Graphics graphics, Transformer transformer) {
        Dimension dimension = renderer.getSize(text);
        int textWidth = (int) dimension.getWidth();
        int textHeight = (int) dimension.getHeight();
        Rectangle2D.Double result = new Rectangle2D.Double();
        int intervalWidth;
        switch (orientation) {
            case VERTICAL:
                intervalWidth = Math.abs(transformer.getHorizontalPixel(interval.getMax()) - transformer.getHorizontalPixel(interval.getMin()));
                result.setRect(0, 0, intervalWidth, textHeight + 3 * SELECTION_HEIGHT);
                break;
            case HORIZONTAL:
                intervalWidth = Math.abs(transformer.getVerticalPixel(interval.getMax()) - transformer.getVerticalPixel(interval.getMin()));
                result.setRect(0, 0, textWidth + 3 * SELECTION_HEIGHT, intervalWidth);
                break;
        }
        return result;
    }

    @Override
    public double distance(Point2D point, RenderOptions options, Transformer transformer) {
        // The distance to the interval is that of the nearer bound line, so a click selects near
        // either line, not inside the interval.
        return Math.min(lines[0].distance(point, options, transformer),
                lines[1].distance(point, options, transformer));
    }

    @Override
    public ChartObject[] getObjects() {
        // Returns the field itself, not a copy, exposing both bound lines as child objects.
        return lines;
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Notifies the registered {@link ChangeListener}s about a change in the
     * object's state.
     */
    protected void fireChangeEvent() {
        // A fresh event is built for each listener, and listeners are called in registration
        // order.
        for (ChangeListener listener : listeners) {
            listener.stateChanged(new ChangeEvent(this));
        }
    }

    /**
     * @return the underlying representation of this chart object
     */
    public Interval<Double> getValue() {
        return interval;
    }

    public LineDisplay getMinDisplay() {
        return lines[0];
    }

    public LineDisplay getMaxDisplay() {
        return lines[1];
    }

}
