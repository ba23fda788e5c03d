/*
 * Shows a two-dimensional area as a pair of interval displays, one horizontal and one vertical,
 * built from the area's range and domain. Styling setters fan out to both displays or to one of
 * them, and painting and hit-testing delegate to both. Any change reported by either display is
 * re-broadcast to this object's own listeners as a ChangeEvent whose source is the AreaDisplay.
 */
package beldetia.chart.objects;

import beldetia.chart.dataset.Area;
import beldetia.chart.dataset.Interval;
import beldetia.chart.model.Transformer;
import beldetia.chart.renderer.RenderOptions;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AreaDisplay implements ChartObject {
    private final IntervalDisplay horizontalInterval;

    private final IntervalDisplay verticalInterval;

    /**
     * Listeners for the area as a whole; the list allows duplicates, each registration is notified
     * separately, and remove drops only the first match.
     */
    private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();

    public AreaDisplay(Area<Double> area) {
        // The horizontal display is built from the area's range and the vertical one from its
        // domain; each then receives the other interval as its segment.
        horizontalInterval = new IntervalDisplay(area.getRange(), Orientation.HORIZONTAL);
        // Relays the child's changes, so listeners added later through addChangeListener hear
        // changes from either axis.
        horizontalInterval.addChangeListener(new ChangeListener() {
            @Override public void stateChanged(ChangeEvent e) {
                fireChangeEvent();
            }
        });
        verticalInterval = new IntervalDisplay(area.getDomain(), Orientation.VERTICAL);
        verticalInterval.addChangeListener(new ChangeListener() {
            @Override public void stateChanged(ChangeEvent e) {
                fireChangeEvent();
            }
        });
        horizontalInterval.setSegment(area.getDomain());
        verticalInterval.setSegment(area.getRange());
    }

    public AreaDisplay(Area<Double> area, String xText, String yText) {
        this(area);
        // The y text goes to the horizontal display and the x text to the vertical one, matching
        // the crossing of range and domain in the main constructor.
        horizontalInterval.setText(yText);
        verticalInterval.setText(xText);
    }

    public void setColor(Color outline) {
        horizontalInterval.setColor(outline);
        verticalInterval.setColor(outline);
    }

    public void setTextColor(Color color) {
        horizontalInterval.setTextColor(color);
        verticalInterval.setTextColor(color);
    }

    public void setVerticalAlignment(IntervalDisplay.Alignment alignment) {
        verticalInterval.setAlignment(alignment);
    }

    public void setHorizontalAlignment(IntervalDisplay.Alignment alignment) {
        horizontalInterval.setAlignment(alignment);
    }

    public void setRenderType(LineDisplay.RenderType renderType) {
        horizontalInterval.setRenderType(renderType);
        verticalInterval.setRenderType(renderType);
    }

    public final void setVerticalText(String text) {
        verticalInterval.setText(text);
    }

    public final void setHorizontalText(String text) {
        horizontalInterval.setText(text);
    }

    public void setLineWidth(float lineWidth) {
        horizontalInterval.setLineWidth(lineWidth);
        verticalInterval.setLineWidth(lineWidth);
    }

    @Override public void paint(Graphics graphics, RenderOptions options, Transformer transformer) {
        // Both intervals paint on a single copy of the graphics, which is disposed afterward.
        Graphics2D g2d = (Graphics2D)graphics.create();
        horizontalInterval.paint(g2d, options, transformer);
        verticalInterval.paint(g2d, options, transformer);
        g2d.dispose();
    }

    @Override public double distance(Point2D point, RenderOptions options, Transformer transformer) {
        // A point near either line counts as near the whole area, because the smaller of the two
        // distances is used.
        return Math.min(horizontalInterval.distance(point, options, transformer), verticalInterval.distance(point, options, transformer));
    }

    @Override public ChartObject[] getObjects() {
        // A new array is built on each call, with the horizontal display first.
        return new IntervalDisplay[] {horizontalInterval, verticalInterval};
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * A separate ChangeEvent is built for each listener, and every event carries this AreaDisplay
     * as its source rather than the child that changed.
     */
    protected void fireChangeEvent() {
        for (ChangeListener listener : listeners) {
            listener.stateChanged(new ChangeEvent(this));
        }
    }

    public Interval<Double> getHorizontalValue() {
        return horizontalInterval.getValue();
    }

    public Interval<Double> getVerticalValue() {
        return verticalInterval.getValue();
    }

    public IntervalDisplay getHorizontalDisplay() {
        return horizontalInterval;
    }

    public IntervalDisplay getVerticalDisplay() {
        return verticalInterval;
    }
}
