/*
 * A Swing chart view that holds one chart, its render options, a transformer built from those
 * options and a renderer built from that transformer, and hands the drawing itself to a
 * replaceable painter. Mouse clicks and moves are turned into model coordinates, and the nearest
 * data source within a pixel buffer is found. That source's selection model supplies areas, which
 * are stored on the chart as the selection or highlight. Each such change fires a bean property
 * event and repaints, and an options change named "valid" also repaints. Most accessors read
 * straight from the chart, so setChart must run first.
 */
package beldetia.chart.gui;

import beldetia.chart.dataset.Area;
import beldetia.chart.dataset.DataSource;
import beldetia.chart.model.Chart;
import beldetia.chart.model.Transformer;
import beldetia.chart.renderer.ChartRenderer;
import beldetia.chart.renderer.RenderOptions;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.SwingPropertyChangeSupport;

public class DefaultChartComponent extends AbstractChartComponent {

    protected Chart chart;
    protected ChartRenderer renderer;
    protected RenderOptions options;
    protected Transformer transformer;
    //Beans
    protected PropertyChangeSupport propertyChange = new SwingPropertyChangeSupport(this);
    public static final String SELECTION = "selection";
    public static final String HIGHLIGHT = "highlight";
    private ChartPainter painter;
    private MouseMotionAdapter highlightAdapter;
    private MouseAdapter selectionAdapter;
    /**
     * Clears the highlight when the pointer leaves the component by passing a null source and null
     * areas; it is attached only while highlighting is enabled.
     */
    private final MouseAdapter highlightExitAdapter = new MouseAdapter() {

        @Override
        public void mouseExited(MouseEvent e) {
            DefaultChartComponent.this.setHighlight(null, null);
        }
    };
    /**
     * These flags record whether the matching listeners are attached, so the enable setters add or
     * remove each listener once per actual change of state.
     */
    private boolean selectionEnabled = false;
    private boolean highlightEnabled = false;
    /**
     * Pixel distance given to the renderer's nearest-source lookup, used for both clicks and
     * hover.
     */
    private static final int SELECTION_BUFFER = 100;
    private BufferedImage background;

    /**
     * Order matters here: the transformer takes the options and the renderer takes the
     * transformer, so each must exist before the next. Options are added as a component listener
     * of this component. Selection starts enabled and highlighting disabled.
     */
    public DefaultChartComponent() {
        super();
        this.setDoubleBuffered(true);
        this.painter = new DefaultChartPainter();

        this.options = new RenderOptions();
        this.addComponentListener(options);
        options.getPropertyChangeSupport().addPropertyChangeListener(new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // Only the "valid" property triggers a repaint; other option changes do not.
                if (evt.getPropertyName().equals("valid")) {
                    DefaultChartComponent.this.repaint();
                }
            }
        });

        this.transformer = new Transformer(options);
        this.renderer = new ChartRenderer(transformer);
        this.setPreferredSize(new Dimension(100, 100));
        setSelectionEnabled(true);
    }

    /**
     * Created lazily and kept, so the same instance that was added can later be removed by
     * removeMouseListener.
     */
    private MouseAdapter getSelectionAdapter() {
        if (selectionAdapter == null) {
            selectionAdapter = new MouseAdapter() {

                @Override
                public void mouseClicked(MouseEvent event) {
                    // Clicks are ignored until the options report valid.
                    if (!getOptions().isValid()) {
                        return;
                    }

                    List<DataSource<?>> list = getNearest(event.getPoint());
                    if (list != null) {
                        // Only the first source in the list is used; the click's pixel x and y are
                        // mapped to domain and range values before selecting.
                        DataSource<?> ds = list.get(0);
                        if (ds != null) {
                            DefaultChartComponent.this.setSelection(ds, transformer.getDomainElement(event.getPoint().x),
                                    transformer.getRangeElement(event.getPoint().y));
                        }
                    }
                }
            };
        }
        return selectionAdapter;
    }

    private MouseMotionAdapter getHighlightAdapter() {
        if (highlightAdapter == null) {
            highlightAdapter = new MouseMotionAdapter() {

                @Override
                public void mouseMoved(MouseEvent event) {
                    if (!getOptions().isValid()) {
                        return;
                    }

                    // Hover uses the same pixel buffer as clicks.
                    List<DataSource<?>> list = getNearest(event.getPoint(), SELECTION_BUFFER);
                    if (list != null) {
                        DataSource<?> ds = list.get(0);
                        if (ds != null) {
                            DefaultChartComponent.this.setHighlight(ds, transformer.getDomainElement(event.getPoint().x),
                                    transformer.getRangeElement(event.getPoint().y));
                        }
                    }
                }
            };
        }
        return highlightAdapter;
    }

    /**
     * Copies the chart's domain and range into the options that the transformer reads; the chart
     * must not be null because its getDomain is called.
     */
    @Override
    public void setChart(Chart chart) {
        this.chart = chart;
        options.setDomain(chart.getDomain());
        options.setRange(chart.getRange());
    }

    @Override
    public void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        // Works on a copy of the Graphics so the clip and rendering hint set below do not leak to
        // the caller; the copy is disposed at the end.
        Graphics2D g2d = (Graphics2D) graphics.create();
        g2d.setClip(0, 0, this.getWidth(), this.getHeight());

        if (background != null) {
            g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            // The background is stretched to fill the component whatever its size; for example a
            // 50x50 image on a 200x100 component is scaled by 4 horizontally and 2 vertically,
            // with bilinear smoothing.
            g2d.drawImage(background, 0, 0, getWidth(), getHeight(),
                    0, 0, background.getWidth(), background.getHeight(),
                    null);
        }

        // Painted after the background so the chart lies on top of it.
        getPainter().paintChart(g2d, options, chart, renderer, transformer);
        g2d.dispose();
    }

    @Override
    public void paintChart(Graphics graphics, RenderOptions options, Chart chart, ChartRenderer renderer, Transformer transformer) {
        // Forwards to the painter with the arguments given, not this component's own fields.
        getPainter().paintChart(graphics, options, chart, renderer, transformer);
    }

    // Selection
    @Override
    public void setHighlight(DataSource<?> ds, List<Area<Double>> areas) {
        // Without a chart the call does nothing: no event and no repaint.
        if (chart == null) {
            return;
        }

        // The old list is read before it is replaced so the event carries both.
        // PropertyChangeSupport fires nothing when old and new are equal and non-null, so passing
        // the same list again repaints without an event.
        List<Area<Double>> oldHighlight = chart.getHighlightedAreas();
        chart.setHighlightedSource(ds);
        chart.setHighlightedAreas(areas);
        propertyChange.firePropertyChange(HIGHLIGHT, oldHighlight, areas);
        repaint();
    }

    @Override
    public void setSelection(List<DataSource<?>> ds, List<Area<Double>> areas) {
        if (chart == null) {
            return;
        }

        // Same pattern as setHighlight: capture the old areas, replace the sources and areas,
        // fire, repaint.
        List<Area<Double>> oldSelection = chart.getSelectedAreas();
        chart.setSelectedSources(ds);
        chart.setSelectedAreas(areas);
        propertyChange.firePropertyChange(SELECTION, oldSelection, areas);
        repaint();
    }

    @Override
    public Chart getChart() {
        return chart;
    }

    /**
     * Returns the highlighted source of the chart
     */
    @Override
    public DataSource<?> getHighlightedSource() {
        return chart.getHighlightedSource();
    }

    @Override
    public List<DataSource<?>> getSelectedSources() {
        return chart.getSelectedSources();
    }

    @Override
    public List<Area<Double>> getHighlightedAreas() {
        return chart.getHighlightedAreas();
    }

    /**
     * Returns the selected areas of the chart
     */
    @Override
    public List<Area<Double>> getSelectedAreas() {
        return chart.getSelectedAreas();
    }

    /**
     * Returns the chart's dataseries
     * if there is a point close enough (using buffer pixels) to the position p
     *
     * @param p
     *
     * @return The datasources near position p or null.
     */
    @Override
    public List<DataSource<?>> getNearest(Point p) {
        return getNearest(p, SELECTION_BUFFER);
    }

    /**
     * Returns the chart's dataseries
     * if there is a point close enough (with range) to the point p
     *
     * @see ChartRenderer#getNearest(beldetia.chart.model.Chart,
     * java.awt.Point, int, boolean)
     */
    @Override
    public List<DataSource<?>> getNearest(Point p, int range) {
        // The lookup itself is done by the renderer against the current chart.
        return renderer.getNearest(chart, p, range, true);
    }

    public PropertyChangeSupport getPropertyChangeSupport() {
        return propertyChange;
    }

    /**
     * Convenience method for getting the transformer used by this component
     */
    @Override
    public Transformer getTransformer() {
        return transformer;
    }

    /**
     * Convenience method for getting the options used by this component
     */
    @Override
    public RenderOptions getOptions() {
        return options;
    }

    public void setPainter(ChartPainter painter) {
        this.painter = painter;
    }

    @Override
    public ChartPainter getPainter() {
        return painter;
    }

    @Override
    public void setDecimalCount(int horizontalDecimals, int verticalDecimals) {
        // The counts go only to the current painter; a painter installed later with setPainter
        // does not receive them.
        painter.setDecimalCount(horizontalDecimals, verticalDecimals);
    }

    /**
     * Enables or disables the gettting selection when mouse clicked on the
     * chart.
     *
     * @param enable
     */
    public final void setSelectionEnabled(boolean enable) {
        // Acts only on a real change: enabling twice adds the listener once, and disabling an
        // already disabled state removes nothing.
        if (selectionEnabled && !enable) {
            removeMouseListener(getSelectionAdapter());
        }
        if (!selectionEnabled && enable) {
            addMouseListener(getSelectionAdapter());
        }
        selectionEnabled = enable;
    }

    /**
     * Enables or disables the highlight on the chart.
     *
     * @param enable
     */
    public final void setHighlightEnabled(boolean enable) {
        // Both the motion listener and the exit listener are attached and detached together, so a
        // highlight shown while moving is cleared on exit.
        if (highlightEnabled && !enable) {
            removeMouseMotionListener(getHighlightAdapter());
            removeMouseListener(highlightExitAdapter);
        }
        if (!highlightEnabled && enable) {
            addMouseMotionListener(getHighlightAdapter());
            addMouseListener(highlightExitAdapter);
        }
        highlightEnabled = enable;
    }

    /**
     * Sets the selection by getting the DataSource for the selection.
     * @param src The source where selection is to be determined
     * @param x The x coordinate of the selected point
     * @param y The y coordinate of the selected point
     */
    @Override
    public void setSelection(DataSource<?> src, double x, double y) {
        // The source's selection model maps the model point to areas; the source becomes the only
        // selected source. src must be non-null.
        List<Area<Double>> selection =
                src.getSelectionModel().getSelection(
                x, y, transformer);
        List<DataSource<?>> ds = new ArrayList<DataSource<?>>();
        ds.add(src);
        setSelection(ds, selection);
    }

    @Override
    public void setHighlight(DataSource<?> src, double x, double y) {        
        // Highlight areas come from the same selection model used for selection.
        List<Area<Double>> selection = src.getSelectionModel().getSelection(
                x, y, transformer);

        setHighlight(src, selection);
    }

    public void setBackground(BufferedImage background) {
        // Does not repaint; the new image shows on the next paint.
        this.background = background;
    }
}
