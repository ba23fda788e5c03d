package beldetia.chart.gui;

import beldetia.chart.dataset.Area;
import beldetia.chart.dataset.DataSource;
import beldetia.chart.model.Chart;
import beldetia.chart.model.Transformer;
import beldetia.chart.renderer.RenderOptions;

import java.awt.Point;
import java.util.List;

import javax.swing.JComponent;

/**
 * Swing base for chart views. Every highlight and selection setter repaints, and these components
 * also act as a ChartPainter.
 */
public abstract class AbstractChartComponent extends JComponent implements
        ChartPainter {

    public abstract void setChart(Chart chart);

    public abstract Chart getChart();

    /**
     * Sets the highlighted areas
     * in one datasource, the old ones are replaced.
     * 
     * Calls {@code repaint()} to show the result
     * 
     * @param source The highlighted source
     * @param areas The new highlight areas
     */
    public abstract void setHighlight(DataSource<?> source, List<Area<Double>> areas);

    /**
     * Sets the highlighted areas with model coords.
     * Calls {@code repaint()} to show the result
     * 
     * @param source The highlighted source
     * @param modelX The x model coordinate
     * @param modelY The y model coordinate
     */
    public abstract void setHighlight(DataSource<?> source, double modelX, double modelY);

    /**
     * Highlight tracks one source, while selection below takes a list of sources.
     */
    public abstract DataSource<?> getHighlightedSource();
    
    public abstract List<Area<Double>> getHighlightedAreas();

    /**
     * Sets the selected areas, the old ones are replaced.
     * Calls {@code repaint()} to show the result
     * 
     * @param source The selected sources
     * @param areas The new selected areas
     */
    public abstract void setSelection(List<DataSource<?>> source, List<Area<Double>> areas);

    /**
     * Sets the selected areas with model coords.
     * Calls {@code repaint()} to show the result
     * 
     * @param source The selected source
     * @param modelX The x model coordinate
     * @param modelY The y model coordinate
     */
    public abstract void setSelection(DataSource<?> source, double modelX,
            double modelY);
    
    /**
     * Can hold several sources, unlike the single highlighted source.
     */
    public abstract List<DataSource<?>> getSelectedSources();

    public abstract List<Area<Double>> getSelectedAreas();

    /**
     * Returns the nearest datasources using {@link #getNearest(java.awt.Point, int)}
     * with default range.
     */
    public abstract List<DataSource<?>> getNearest(Point p);

    /**
     * Returns the chart's dataseries
     * if there is a point close enough (with range) to the point p
     */
    public abstract List<DataSource<?>> getNearest(Point p, int range);
    
    /**
     * Convenience method for getting the transformer used by this component
     */
    public abstract Transformer getTransformer();
    
    public abstract RenderOptions getOptions();
    
    /**
     * The painter that does the actual drawing; it may differ from this component.
     */
    public abstract ChartPainter getPainter();
}
