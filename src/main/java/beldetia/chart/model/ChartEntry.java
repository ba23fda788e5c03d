package beldetia.chart.model;

import beldetia.chart.dataset.DataSource;
import beldetia.chart.dataset.Interval;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Encapsulates minimal informations about an actual {@linkplain DataSource} datasource of the chart.
 * This entry may be considered the default representation of any kind of chart components, such as
 * {@linkplain Line} line or its children ({@linkplain Curve} curve, {@linkplain ScatterPlot}
 * scatter plot, etc...).
 *
 * @see BasicGroup
 */
public class ChartEntry {

    /** optional name of the entry */
    private transient String name;
    /** Actual used datasource for the chart entry */
    private transient DataSource<?> datasource;
    /** {@code true}  when entry is highglightable, otherwise{@code false} */
    private boolean highlightable;
    /** Color of this component */
    private Color color;
    /** Stored legend informations */
    private Map<String, Color> legendInfo;

    /**
     * Default constructor of the <code>ChartEntry</code>
     *
     * @param datasource representing the base data
     * @param highlightable is the chart entry highlightable
     * @param color of entry object
     */
    public ChartEntry(DataSource<?> datasource, boolean highlightable, Color color) {
        this.datasource = datasource;
        this.highlightable = highlightable;
        this.color = color;
    }

    /**
     * Constructor of the <code>ChartEntry</code> with optional entry <code>name</code>
     *
     * @param datasource representing the base data
     * @param highlightable is the chart entry highlightable
     * @param color of entry object
     * @param name optional caption of this entry
     */
    public ChartEntry(DataSource<?> datasource, boolean highlightable, Color color, String name) {
        this(datasource, highlightable, color);
        this.name = name;
    }

    /**
     * {@code Interval} is a minimum and maximum value pair which restricts
     * the actual entry's {@code DataSource} range
     *
     * @return representing the ranges of the entry
     */
    public Interval<Double> getRange() {
        // The value is read from the data source on each call, so it follows a replaced data
        // source. The data source must not be null.
        return this.datasource.getRange();
    }

    /**
     * {@code Interval} is a minimum and maximum value pair which displays
     * the actualy visible {@code DataSource} domain of the entry
     *
     * @return representing the domain of the entry
     */
    public Interval<Double> getDomain() {
        return this.datasource.getDomain();
    }

    /**
     * Getter for the actual <code>DataSource&lt;?&gt;</code>
     *
     * @return datasource
     */
    public DataSource<?> getDataSource() {
        return this.datasource;
    }

    /**
     * Setter for the actual <code>DataSource&lt;?&gt;</code>
     *
     * @param datasource to set
     */
    public void setDataSource(DataSource<?> datasource) {
        // Charts that already hold this entry keep the bounds worked out from the old data source
        // until they recalculate.
        this.datasource = datasource;
    }

    /**
     * Getter for the highlightable state
     *
     * @return <code>true</code> if the highlighting is enabled
     */
    public boolean isHighlightable() {
        return this.highlightable;
    }

    /**
     * Setter for the highlightable state.
     *
     * @param highlightable <code>true</code> if the highlighting is enabled
     */
    public void setHighlightable(boolean highlightable) {
        this.highlightable = highlightable;
    }

    /**
     * Get color of this entry.
     *
     * @return <code>Color</code> of this entry
     */
    public Color getColor() {
        return color;
    }

    /**
     * Set color to entry.
     *
     * @param color to set
     */
    public void setColor(Color color) {
        this.color = color;
    }

    /**
     * Gets optional caption of this entry.
     *
     * @return name of this entry, <code>null</code> when it does not specified
     */
    public String getName() {
        return name;
    }

    /**
     * Sets an optional caption for this entry.
     *
     * @param name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets optional name and informations regarding this entry for legend area.
     *
     * @return {@code Map<String, Color>} containing legend informations, can be <code>null</code>
     * when it does not set or <code>name</code> does not set
     */
    public Map<String, Color> getLegendInfo() {
        // While no legend info has been added, a new one-entry map is built from name and color on
        // each call. Changes to that map are not kept. Once addLegendInfo has been called, name
        // and color are no longer used here and the stored map itself is returned.
        if ((this.legendInfo == null) && (this.getName() != null)) {
            Map<String, Color> result = new LinkedHashMap<>();
            result.put(this.getName(), this.getColor());
            return result;
        }
        return this.legendInfo;
    }

    /**
     * Adds an optional name and color to legend information for this entry.
     *
     * @param name to set to legend
     * @param color of this informational dataset
     */
    public void addLegendInfo(String name, Color color) {
        if (this.legendInfo == null) {
            // Insertion order keeps the legend items in the order they were added. Adding the same
            // name again replaces its color.
            this.legendInfo = new LinkedHashMap<>();
        }
        this.legendInfo.put(name, color);
    }
}
