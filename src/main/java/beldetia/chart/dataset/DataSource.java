package beldetia.chart.dataset;

import beldetia.chart.model.SelectionModel;

import java.util.Map;

/**
 * A source builds data sets on demand for a sampling distance and a restriction area. In the
 * implementations here, a domain or range set by the user overrides the one computed from the
 * data.
 */
public interface DataSource<E> {

    /**
     * Services the range of domain values on this source. Returns an
     * {@link Interval} on which lie the location (x) values
     * of i.e {@link #getDataSet(double, Area)}
     *
     * @return the interval defined by the minimum and maximum x values
     */
    public Interval<Double> getDomain();

    /**
     * Returns the range of values on this source. Returns an {@link Interval}
     * on which lie the value (y) values of i.e
     * {@link #getDataSet(double, Area)}
     *
     * @return the interval defined by the minimum and maximum y values
     */
    public Interval<Double> getRange();

    /**
     * Sets the domain to the argument. All domain values outside of the domain
     * range should not be rendered
     *
     * @param domain the new domain
     */
    public void setDomain(Interval<Double> domain);

    /**
     * Sets the range to the argument. All range values outside of the range
     * should not be rendered
     *
     * @param range the new range
     */
    public void setRange(Interval<Double> range);

    /**
     * Returns the rendering properties of this {@link DataSource}.
     *
     * @return the rendering properties
     */
    public Map<String, Object> getRenderingProperties();

    /**
     * Returns the {@link DataSet} representation of the current data with the
     * given sampling distance and restricted by the specified area. All
     * restriction is done by the {@link DataSource}s implementation.
     *
     * @param samplingDistance preferred data point pitch
     * @param area restriction area of the domain and range outside of which
     * data is not needed
     * @return the dataset containing all the data between the domain and range
     */
    public DataSet<E> getDataSet(double samplingDistance, Area<Double> area);

    /**
     * Returns the current {@link SelectionModel} of this
     * {@link DataSource}. Use this object to retrieve the
     * {@link DataSetEntry} that is closest to a domain-range point.
     * <p>
     * The functionality of a helper {@link SelectionModel} is determined by the
     * underlying class.
     *
     * @return the currently used selection model
     *
     * @see beldetia.chart.model.PointSelectionModel
     * @see beldetia.chart.dataset.BarDataSource
     */
    public SelectionModel<E> getSelectionModel();

    /**
     * Services the current data boundaries returned by the method
     * {@link #getDataSet(double, Area)}.
     *
     * @return data boundaries
     */
    public Area<Double> getArea();
}
