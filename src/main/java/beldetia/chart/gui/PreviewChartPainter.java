/*
 * Paints a chart as a preview with an overlaid selection. The background is grey everywhere except
 * inside the selection, which gets the chart background colour. After the normal chart paint, the
 * selection outline is drawn according to the state set by setState. While resizing, diamond
 * handles mark the edges that the zoom type reports. selection, state and type are set from
 * outside and are only read at paint time.
 */
package beldetia.chart.gui;

import beldetia.chart.gui.GuidelineChartComponent.State;
import beldetia.chart.gui.GuidelineChartComponent.ZoomType;
import beldetia.chart.model.Chart;
import beldetia.chart.model.Transformer;
import beldetia.chart.renderer.ChartRenderer;
import beldetia.chart.renderer.RenderOptions;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

/**
 * A chart painter implementation that paints the inactive parts of a
 * chart in a different color. It supports the rendering of the selection
 * rectangle of {@link GuidelineChartComponent}.
 */
public class PreviewChartPainter extends DefaultChartPainter {

    private final Color disabledAreaColor = Color.lightGray;
    private final Color selectionRectangleColor = Color.orange;
    private State state;
    private Rectangle selection;
    private GuidelineChartComponent.ZoomType type;

    @Override
    public void paintBackground(Graphics g, RenderOptions options) {
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.setColor(disabledAreaColor);
        g2d.fillRect(0, 0, options.getWidth(), options.getHeight());

        g2d.setColor(options.getBackgroundColor());
        if (selection != null) {
            g2d.fill(selection);
        }
        g2d.dispose();
    }

    @Override
    public void paintChart(Graphics g, RenderOptions options, Chart chart, ChartRenderer renderer, Transformer transformer) {
        super.paintChart(g, options, chart, renderer, transformer);

        // Selecting and moving draw a thin outline, so selection must be set in these states.
        if (state == State.SELECTING || state == State.MOVING) {
            Graphics2D g2d = (Graphics2D) g.create();
            g2d.setColor(selectionRectangleColor);
            g2d.draw(selection);
            g2d.dispose();
        }

        // Resizing draws a 1.5 px outline plus a handle at the middle of each edge that type
        // reports, so both selection and type must be set.
        if (state == State.RESIZING) {
            Graphics2D g2d = (Graphics2D) g.create();
            g2d.setColor(selectionRectangleColor);
            g2d.setStroke(new BasicStroke(1.5f));
            g2d.draw(selection);
            if (type.top()) {
                g2d.fill(createRomb(new Point(selection.x + selection.width / 2, selection.y), 0));
            }
            if (type.bottom()) {
                g2d.fill(createRomb(new Point(selection.x + selection.width / 2, selection.y + selection.height), 0));
            }
            if (type.left()) {
                g2d.fill(createRomb(new Point(selection.x, selection.y + selection.height / 2), 1));
            }
            if (type.right()) {
                g2d.fill(createRomb(new Point(selection.x + selection.width, selection.y + selection.height / 2), 1));
            }
            g2d.dispose();
        }
    }

    /**
     * Builds a diamond with points 7 px left, above, right and below p. Both cases give the same
     * shape because width equals height, and any other type value returns null.
     */
    private Polygon createRomb(Point p, int type) {
        int height = 7;
        int width = 7;

        Polygon poly = null;
        switch (type) {
            case 0:
                poly = new Polygon();
                poly.addPoint(p.x - width, p.y);
                poly.addPoint(p.x, p.y - height);
                poly.addPoint(p.x + width, p.y);
                poly.addPoint(p.x, p.y + height);
                break;

            case 1:
                poly = new Polygon();
                poly.addPoint(p.x - height, p.y);
                poly.addPoint(p.x, p.y - width);
                poly.addPoint(p.x + height, p.y);
                poly.addPoint(p.x, p.y + width);
                break;
        }
        return poly;
    }

    public void setSelection(Rectangle selection) {
        this.selection = selection;
    }

    public void setType(ZoomType type) {
        this.type = type;
    }

    public void setState(State state) {
        this.state = state;
    }
}
