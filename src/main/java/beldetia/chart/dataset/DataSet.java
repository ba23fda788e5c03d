package beldetia.chart.dataset;

import beldetia.chart.renderer.DataSetRenderer;

import java.util.List;
import java.util.Map;

/**
 * A data set is a list of entries that also carries its domain, range, value type and rendering
 * properties.
 */
public interface DataSet<E> extends List<DataSetEntry<E>> {

    /**
     * Chooses how entries are drawn. The sources in this package produce LINE, BAR, BUBBLE, POINT,
     * TEXT and INTERVAL_INFO sets; the factory's first two createSource methods take the type as
     * an argument.
     */
    public enum ValueType {

        TEXT, POINT, TRIANGLE, SQUARE, IMAGE, LINE, LINEPEAKS, INTERVAL_INFO,
        DIFFERENCE, BAR, RASTER, BUBBLE, SUMMARY, PIE, NONE
    }

    /**
     * Services the range of domain values on this set. Returns an
     * {@link Interval} on which all locations of the data sets elements are
     * included
     *
     * @return the interval defined by the minimum and maximum x values of the
     * data
     */
    public Interval<Double> getDomain();

    /**
     * Returns the range of values on this set. Returns an {@link Interval} on
     * which all data values are included
     *
     * @return the interval defined by the minimum and maximum y values of the
     * data
     */
    public Interval<Double> getRange();

    /**
     * Sets the domain to the argument. All {@link DataSetEntry}s with their
     * {@link DataSetEntry#getLocation()} values outside the domain range should
     * not be rendered
     *
     * @param domain new domain {@link Interval} to be set
     */
    public void setDomain(Interval<Double> domain);

    /**
     * Sets the range to the argument. All {@link DataSetEntry}s with their
     * {@link DataSetEntry#getValue()} values outside the range should not be
     * rendered
     *
     * @param range new range {@link Interval} to be set
     */
    public void setRange(Interval<Double> range);

    /**
     * Returns the {@link DataSetRenderer} built to render this {@link DataSet}.
     *
     * @return the data set renderer instance
     */
    public DataSetRenderer getRenderer();

    public ValueType getValueType();

    /**
     * The sources in this package pass their own map here, so a set and its source share the same
     * properties object.
     */
    public Map<String, Object> getRenderingProperties();

    /**
     * Creates another instance of this {@link DataSet} by only taking the
     * fields of this object but not the contents.
     *
     * @return an empty data set with the same type, rendering properties and
     * ranges as the caller data set
     */
    public DataSet<E> createEmptySet();
}
