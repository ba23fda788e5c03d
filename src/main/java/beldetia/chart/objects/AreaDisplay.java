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
    private final IntervalDisplay xInterval;

    private final IntervalDisplay yInterval;

    private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();

    public AreaDisplay(Area<Double> area) {
        xInterval = new IntervalDisplay(area.getRange(), Orientation.HORIZONTAL);
        xInterval.addChangeListener(new ChangeListener() {
            @Override public void stateChanged(ChangeEvent e) {
                fireChangeEvent();
            }
        });
        yInterval = new IntervalDisplay(area.getDomain(), Orientation.VERTICAL);
        yInterval.addChangeListener(new ChangeListener() {
            @Override public void stateChanged(ChangeEvent e) {
                fireChangeEvent();
            }
        });
        xInterval.setSegment(area.getDomain());
        yInterval.setSegment(area.getRange());
    }

    public AreaDisplay(Area<Double> area, String xText, String yText) {
        this(area);
        xInterval.setText(yText);
        yInterval.setText(xText);
    }

    public void setColor(Color outline) {
        xInterval.setColor(outline);
        yInterval.setColor(outline);
    }

    public void setTextColor(Color color) {
        xInterval.setTextColor(color);
        yInterval.setTextColor(color);
    }

    public void setVerticalAlignment(IntervalDisplay.Alignment alignment) {
        yInterval.setAlignment(alignment);
    }

    public void setHorizontalAlignment(IntervalDisplay.Alignment alignment) {
        xInterval.setAlignment(alignment);
    }

    public void setRenderType(LineDisplay.RenderType renderType) {
        xInterval.setRenderType(renderType);
        yInterval.setRenderType(renderType);
    }

    public final void setVerticalText(String text) {
        yInterval.setText(text);
    }

    public final void setHorizontalText(String text) {
        xInterval.setText(text);
    }

    public void setLineWidth(float lineWidth) {
        xInterval.setLineWidth(lineWidth);
        yInterval.setLineWidth(lineWidth);
    }

    @Override public void paint(Graphics graphics, RenderOptions options, Transformer transformer) {
        Graphics2D g2d = (Graphics2D)graphics.create();
        xInterval.paint(g2d, options, transformer);
        yInterval.paint(g2d, options, transformer);
        g2d.dispose();
    }

    @Override public double distance(Point2D point, RenderOptions options, Transformer transformer) {
        return Math.min(xInterval.distance(point, options, transformer), yInterval.distance(point, options, transformer));
    }

    @Override public ChartObject[] getObjects() {
        return new IntervalDisplay[] {xInterval, yInterval};
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    protected void fireChangeEvent() {
        for (ChangeListener listener : listeners) {
            listener.stateChanged(new ChangeEvent(this));
        }
    }

    public Interval<Double> getHorizontalValue() {
        return xInterval.getValue();
    }

    public Interval<Double> getVerticalValue() {
        return yInterval.getValue();
    }

    public IntervalDisplay getHorizontalDisplay() {
        return xInterval;
    }

    public IntervalDisplay getVerticalDisplay() {
        return yInterval;
    }
}
