package beldetia.chart.renderer;

import beldetia.chart.dataset.Area;
import beldetia.chart.dataset.DataSet;
import beldetia.chart.dataset.DataSource;
import beldetia.chart.gui.Legend;
import beldetia.chart.model.Chart;
import beldetia.chart.model.ChartEntry;
import beldetia.chart.model.Transformer;
import beldetia.chart.objects.ChartObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Renders the entries, the highlight, the selection, the objects and the
 * legend of a {@link Chart} inside the plot rectangle of the render options.
 */
public class ChartRenderer {

    /**
     * Property set for the data set renderers holding the color of the
     * chart entry.
     */
    public static final String PROPERTY_FOREGROUND = "foreground";
    /**
     * Property set for the data set renderers holding the color in which
     * everything is drawn (highlight or selection).
     */
    public static final String PROPERTY_SELECTION_COLOR = "selectionColor";
    /** distance of the legend from the top-right corner of the plot */
    private static final int LEGEND_MARGIN = 10;

    /** transforms the chart coordinates to pixels */
    private final Transformer transformer;

    /**
     * Creates a renderer working through the given transformer.
     *
     * @param transformer the transformer of the chart component
     */
    public ChartRenderer(final Transformer transformer) {
        this.transformer = transformer;
    }

    /**
     * Renders the chart.
     *
     * @param chart the chart to render
     * @param options the options of the rendering
     * @param graphics the graphics to draw on
     */
    public void render(final Chart chart, final RenderOptions options, final Graphics graphics) {
        final Graphics g = graphics.create();
        final int left = options.getHorizontalPixels().getMin();
        final int top = options.getVerticalPixels().getMin();
        final int right = options.getHorizontalPixels().getMax();
        g.clipRect(left, top, right - left, options.getVerticalPixels().getMax() - top);
        final double sampling = getSamplingDistance();

        for (ChartEntry entry : chart) {
            final DataSet<?> ds = entry.getDataSource().getDataSet(sampling, options.getArea());
            render(g, ds, createProperties(ds, entry.getColor(), null));
        }
        if (chart.getHighlightedSource() != null && chart.getHighlightedAreas() != null) {
            renderAreas(g, chart.getHighlightedSource(), chart.getHighlightedAreas(),
                    options.getHighlightColor(), sampling);
        }
        if (chart.getSelectedAreas() != null) {
            for (DataSource<?> source : chart.getSelectedSources()) {
                renderAreas(g, source, chart.getSelectedAreas(), options.getSelectionColor(), sampling);
            }
        }
        for (ChartObject object : chart.getObjects()) {
            object.paint(g, options, transformer);
        }
        if (options.isDisplayLegend()) {
            final Legend legend = new Legend(chart);
            final Rectangle bounds = legend.getBounds(g);
            legend.paint(g, new Point2D.Double(right - bounds.width - LEGEND_MARGIN, top + LEGEND_MARGIN));
        }
        g.dispose();
    }

    /**
     * Returns the sources of the chart drawn within the given range of the
     * point.
     *
     * @param chart the chart
     * @param point the point in pixels
     * @param range the largest distance in pixels
     * @param highlightableOnly if only the highlightable entries count
     * @return the sources, the nearest first, or {@code null} if there is none
     */
    public List<DataSource<?>> getNearest(final Chart chart, final Point point, final int range,
            final boolean highlightableOnly) {
        final List<DataSource<?>> sources = new ArrayList<DataSource<?>>();
        final List<Double> distances = new ArrayList<Double>();
        for (ChartEntry entry : chart) {
            if (highlightableOnly && !entry.isHighlightable()) {
                continue;
            }
            final DataSet<?> ds = entry.getDataSource().getDataSet(getSamplingDistance(),
                    transformer.getOptions().getArea());
            final DataSetRenderer renderer = ds.getRenderer();
            if (renderer == null) {
                continue;
            }
            renderer.applyProperties(createProperties(ds, entry.getColor(), null));
            final double distance = renderer.distance(point, ds, transformer);
            if (distance <= range) {
                int index = 0;
                while (index < distances.size() && distances.get(index) <= distance) {
                    index++;
                }
                distances.add(index, distance);
                sources.add(index, entry.getDataSource());
            }
        }
        return sources.isEmpty() ? null : sources;
    }

    /**
     * Renders the given areas of a source in the given color.
     */
    private void renderAreas(final Graphics g, final DataSource<?> source,
            final List<Area<Double>> areas, final Color color, final double sampling) {
        for (Area<Double> area : areas) {
            final DataSet<?> ds = source.getDataSet(sampling, area);
            render(g, ds, createProperties(ds, color, color));
        }
    }

    /**
     * Renders the data set with its renderer, if it has one.
     */
    private void render(final Graphics g, final DataSet<?> ds, final Map<String, Object> properties) {
        final DataSetRenderer renderer = ds.getRenderer();
        if (renderer != null) {
            renderer.applyProperties(properties);
            renderer.render(g, ds, transformer);
        }
    }

    /**
     * Copies the rendering properties of the data set, adding the color of
     * the entry as foreground unless the properties set it, and the
     * selection color if one is given.
     */
    private Map<String, Object> createProperties(final DataSet<?> ds, final Color foreground,
            final Color selectionColor) {
        final Map<String, Object> result = new HashMap<String, Object>(ds.getRenderingProperties());
        if (!result.containsKey(PROPERTY_FOREGROUND)) {
            result.put(PROPERTY_FOREGROUND, foreground);
        }
        if (selectionColor != null) {
            result.put(PROPERTY_SELECTION_COLOR, selectionColor);
        }
        return result;
    }

    /**
     * Returns the chart distance of one pixel on the horizontal axis.
     */
    private double getSamplingDistance() {
        return 1.0 / transformer.getHorizontalRatio();
    }
}
