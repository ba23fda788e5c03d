package beldetia.chart.gui;

import beldetia.chart.model.Chart;
import beldetia.chart.model.Transformer;
import beldetia.chart.renderer.ChartRenderer;
import beldetia.chart.renderer.RenderOptions;

import java.awt.Graphics;

/**
 * Interface for chart painters.
 */
public interface ChartPainter {

    /**
     * Paints the whole chart onto g, using the given options, renderer and transformer, in
     * whatever order and layering the implementation chooses.
     */
    public void paintChart(Graphics g, RenderOptions options, Chart chart, ChartRenderer renderer, Transformer transformer);

    /**
     * Sets the number of digits after the decimal point on the horizontal
     * and vertical axis.
     *
     * @param horizontal Number of digits on horizontal axis
     * @param vertical Number of digits on vertical axis
     */
    public void setDecimalCount(int horizontal, int vertical);
}
