/*
 * Contract for anything drawn on a chart: it paints itself through a transformer and render
 * options, reports its distance from a point for hit-testing, and exposes the objects it is made
 * of.
 */
package beldetia.chart.objects;

import beldetia.chart.model.Transformer;
import beldetia.chart.renderer.RenderOptions;

import java.awt.Graphics;
import java.awt.geom.Point2D;

public interface ChartObject {

    public enum Orientation {
        VERTICAL,
        HORIZONTAL
    }

    public enum VerticalAlignment {
        TOP,
        BOTTOM,
        CENTER
    }

    public enum HorizontalAlignment {
        LEFT,
        RIGHT,
        CENTER
    }

    void paint(Graphics graphics, RenderOptions options, Transformer transformer);

    /**
     * Composites such as AreaDisplay combine their children's distances by taking the minimum.
     */
    double distance(Point2D point, RenderOptions options, Transformer transformer);

    /**
     * AreaDisplay returns its two interval displays here.
     */
    ChartObject[] getObjects();
}
