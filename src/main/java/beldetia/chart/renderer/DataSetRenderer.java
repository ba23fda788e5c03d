package beldetia.chart.renderer;

import beldetia.chart.dataset.DataSet;
import beldetia.chart.model.Transformer;

import java.awt.Graphics;
import java.awt.Point;
import java.util.Map;

/**
 * Draws the entries of a {@link DataSet} onto a {@link Graphics}.
 * The implementations are created for the value types of the data sets
 * by {@link RendererFactory}.
 */
public interface DataSetRenderer {

    /**
     * Renders the data set.
     *
     * @param graphics the graphics to draw on
     * @param dataset the data set to be drawn
     * @param transformer transforms the chart coordinates to pixels
     */
    void render(Graphics graphics, DataSet<?> dataset, Transformer transformer);

    /**
     * Returns the distance of the point from the drawn data set.
     *
     * @param point a point in pixels
     * @param dataset the data set as it is drawn
     * @param transformer transforms the chart coordinates to pixels
     * @return the distance in pixels from the point to the nearest drawn
     * element, or {@code Double.MAX_VALUE} if the data set cannot be picked
     */
    double distance(Point point, DataSet<?> dataset, Transformer transformer);

    /**
     * Applies the rendering properties (such as "foreground" or
     * "selectionColor") before rendering.
     *
     * @param properties the properties; only the keys present are applied
     */
    void applyProperties(Map<String, Object> properties);
}
