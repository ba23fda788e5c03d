package beldetia.chart.dataset;

import beldetia.chart.model.PointSelectionModel;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

/**
 * Factory class which creates {@link DataSource}s using different concrete
 * implementations of the {@link DataSource} inteface.
 *
 */
public final class DataSourceFactory {

    /**
     * Only the static factory methods are used; no instance is ever created.
     */
    private DataSourceFactory() {
    }
    /**
     * Two decimals with grouping; for example, 1234.5 formats as "1,234.50" under a locale using
     * comma grouping. One instance is shared by every factory method.
     */
    public static final DecimalFormat FORMATTER = new DecimalFormat("#,##0.00");

    /**
     * Places entries at the given locations with the function's value as y and the formatted value
     * as data. Domain and range come from the function's effective bounds. This is the only
     * factory method that installs a PointSelectionModel explicitly.
     */
    public static DataSource<String> createSource(Function base, double[] locations,
            DataSet.ValueType type) {
        DefaultDataSet<String> dataSet = new DefaultDataSet<String>();
        dataSet.setValueType(type);
        dataSet.setDomain(base.getDomain());
        dataSet.setRange(base.getRange());
        for (int i = 0; i < locations.length; i++) {
            // The function is evaluated twice per location, once for the value and once for the
            // label.
            dataSet.add(new DataSetEntry<String>(locations[i], base.getValueAt(locations[i]), FORMATTER.format(base.getValueAt(locations[i]))));
        }
        DiscreteDataSource<String> result = new DiscreteDataSource<String>(dataSet);
        result.setSelectionModel(new PointSelectionModel<String>(result));
        return result;
    }

    /**
     * Creates a set of {@link DataSetEntry}s at the given positions but only
     * String labels for data values. The labels are the formatted values and
     * can be rendered for individual elements of the set building a data set
     * with for example {@link DiscreteDataSource#getDataSet(double, Area)}.
     *
     * @param locations (domain) values of the new {@link DataSet}
     * @param values (range) values of the new {@link DataSet}
     * @param type the value type by which the elements should be displayed in
     * the {@link DataSet}
     * @return a {@link DataSource} containing the specified locations and
     * string values at the specified points
     */
    public static DataSource<String> createSource(double[] locations, double[] values,
            DataSet.ValueType type) {
        DefaultDataSet<String> dataSet = new DefaultDataSet<String>();
        dataSet.setValueType(type);
        // The range spans every value, even values past the entry count. Empty arrays leave it
        // inverted, with min Double.MAX_VALUE and max -Double.MAX_VALUE.
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (int i = 0; i < values.length; i++) {
            if (values[i] < min) {
                min = values[i];
            }
            if (values[i] > max) {
                max = values[i];
            }
        }
        dataSet.setRange(new Interval<Double>(min, max));
        min = Double.MAX_VALUE;
        max = -Double.MAX_VALUE;
        // The domain is likewise computed over every location, not only those that become entries.
        for (int i = 0; i < locations.length; i++) {
            if (locations[i] < min) {
                min = locations[i];
            }
            if (locations[i] > max) {
                max = locations[i];
            }
        }
        dataSet.setDomain(new Interval<Double>(min, max));
        // Only pairs present in both arrays become entries. For example, 3 locations and 2 values
        // give 2 entries, but the third location still widens the domain.
        int count = Math.min(locations.length, values.length);
        for (int i = 0; i < count; i++) {
            dataSet.add(new DataSetEntry<String>(locations[i], values[i], FORMATTER.format(values[i])));
        }
        return new DiscreteDataSource<String>(dataSet);
    }

    /**
     * Creates a set of {@link DataSetEntry}s at the given positions with their
     * related data values. The parameters {@code T} type values are the data
     * values contained by each {@link DataSetEntry}s
     * {@link DataSetEntry#getData()} method. The set is typically used when the
     * {@link DataSet} objects in which are these {@link DataSetEntry}s are
     * erendered need some data values of the related element of the set (i.e
     * when having a conformer structure in every point).
     *
     * @param locations the (domain) values of the points in the {@link DataSet}
     * @param values the (range) values of the points in the {@link DataSet}
     * @param objects array of parameters of type {@code T} that are related to
     * each point in the new set
     * @return a {@link DataSource} containing the specified locations and
     * objects values at the specified points
     */
    public static <T> DiscreteDataSource<T> createSource(double[] locations, double[] values, T[] objects) {
        DefaultDataSet<T> dataSet = new DefaultDataSet<T>();
        dataSet.setValueType(DataSet.ValueType.POINT);
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (int i = 0; i < values.length; i++) {
            if (values[i] < min) {
                min = values[i];
            }
            if (values[i] > max) {
                max = values[i];
            }
        }
        dataSet.setRange(new Interval<Double>(min, max));
        min = Double.MAX_VALUE;
        max = -Double.MAX_VALUE;
        for (int i = 0; i < locations.length; i++) {
            if (locations[i] < min) {
                min = locations[i];
            }
            if (locations[i] > max) {
                max = locations[i];
            }
        }
        dataSet.setDomain(new Interval<Double>(min, max));
        int count = Math.min(locations.length, values.length);
        // The object array also caps the entry count, while domain and range still use the full
        // location and value arrays.
        count = Math.min(count, objects.length);
        for (int i = 0; i < count; i++) {
            dataSet.add(new DataSetEntry<T>(locations[i], values[i], objects[i]));
        }
        return new DiscreteDataSource<T>(dataSet);
    }

    /**
     * Text entries whose data is each label's toString. A null label within the entry count throws
     * a NullPointerException. The given rendering map is shared, not copied.
     */
    public static DataSource<String> createInfoSource(double[] locations, double[] values, Object[] labels, Map<String, Object> renderingProperties) {
        DefaultDataSet<String> dataSet = new DefaultDataSet<String>();
        dataSet.setValueType(DataSet.ValueType.TEXT);
        dataSet.setRenderingProperties(renderingProperties);
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (int i = 0; i < values.length; i++) {
            if (values[i] < min) {
                min = values[i];
            }
            if (values[i] > max) {
                max = values[i];
            }
        }
        dataSet.setRange(new Interval<Double>(min, max));
        min = Double.MAX_VALUE;
        max = -Double.MAX_VALUE;
        for (int i = 0; i < locations.length; i++) {
            if (locations[i] < min) {
                min = locations[i];
            }
            if (locations[i] > max) {
                max = locations[i];
            }
        }
        dataSet.setDomain(new Interval<Double>(min, max));
        int count = Math.min(locations.length, values.length);
        count = Math.min(count, labels.length);
        for (int i = 0; i < count; i++) {
            dataSet.add(new DataSetEntry<String>(locations[i], values[i], labels[i].toString()));
        }
        return new DiscreteDataSource<String>(dataSet);
    }

    /**
     * Creates a data source that transforms the intervals here to bars.
     *
     * @param locations list of {@link Interval}s on the domain
     * @param values list of values of the intervals
     * @param labels list of labels of the intervals
     * @return a data set with the specified values and bars over the intervals
     * and with the specified value.
     */
    public static DataSource<IntervalInfo> createInfoSource(List<Interval<Double>> locations,
            double[] values, Object[] labels, Map<String, Object> renderingProperties) {
        DefaultDataSet<IntervalInfo> dataSet = new DefaultDataSet<IntervalInfo>();
        dataSet.setValueType(DataSet.ValueType.INTERVAL_INFO);
        dataSet.setRenderingProperties(renderingProperties);
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (int i = 0; i < values.length; i++) {
            if (values[i] < min) {
                min = values[i];
            }
            if (values[i] > max) {
                max = values[i];
            }
        }
        dataSet.setRange(new Interval<Double>(min, max));
        min = Double.MAX_VALUE;
        max = -Double.MAX_VALUE;
        // The domain spans the interval edges, not the midpoints used as entry locations.
        for (Interval<Double> element : locations) {
            if (element.getMin() < min) {
                min = element.getMin();
            }
            if (element.getMax() > max) {
                max = element.getMax();
            }
        }
        dataSet.setDomain(new Interval<Double>(min, max));
        int count = Math.min(locations.size(), values.length);
        count = Math.min(count, labels.length);
        for (int i = 0; i < count; i++) {
            IntervalInfo info = new IntervalInfo();
            info.interval = locations.get(i);
            info.data = labels[i];
            // Each entry sits at its interval's midpoint; for example, [2,6] gives location 4. The
            // interval is kept in the IntervalInfo.
            DataSetEntry<IntervalInfo> entry = new DataSetEntry<IntervalInfo>((info.interval.getMax() + info.interval.getMin()) / 2, values[i], info);
            dataSet.add(entry);
        }
        return new DiscreteDataSource<IntervalInfo>(dataSet);
    }

    /**
     * Creates a data source that transforms the intervals here to bars.
     *
     * @param locations list of {@link Interval}s on the domain
     * @param values list of values of the intervals
     * @param labels list of labels of the intervals
     * @return a data set with the specified values and bars over the intervals
     * and with the specified value.
     */
    public static DataSource<IntervalInfo> createInfoSource(List<Interval<Double>> locations,
            List<Double> values, List<Object> labels, Map<String, Object> renderingProperties) {
        DefaultDataSet<IntervalInfo> dataSet = new DefaultDataSet<IntervalInfo>();
        dataSet.setValueType(DataSet.ValueType.INTERVAL_INFO);
        dataSet.setRenderingProperties(renderingProperties);
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (int i = 0; i < values.size(); i++) {
            // Elements are unboxed, so a null value in the list throws a NullPointerException.
            if (values.get(i) < min) {
                min = values.get(i);
            }
            if (values.get(i) > max) {
                max = values.get(i);
            }
        }
        dataSet.setRange(new Interval<Double>(min, max));
        min = Double.MAX_VALUE;
        max = -Double.MAX_VALUE;
        for (Interval<Double> element : locations) {
            if (element.getMin() < min) {
                min = element.getMin();
            }
            if (element.getMax() > max) {
                max = element.getMax();
            }
        }
        dataSet.setDomain(new Interval<Double>(min, max));
        int count = Math.min(locations.size(), values.size());
        count = Math.min(count, labels.size());
        for (int i = 0; i < count; i++) {
            IntervalInfo info = new IntervalInfo();
            info.interval = locations.get(i);
            info.data = labels.get(i);
            // Same midpoint placement as the array version, with the value unboxed from the list.
            DataSetEntry<IntervalInfo> entry = new DataSetEntry<IntervalInfo>((info.interval.getMax() + info.interval.getMin()) / 2, values.get(i), info);
            dataSet.add(entry);
        }
        return new DiscreteDataSource<IntervalInfo>(dataSet);
    }

    /**
     * Creates a set of {@link DataSetEntry}s at the given positions but only
     * String labels for data values. The labels can be rendered for individual
     * elements of the set building a data set with for example
     * {@link DiscreteDataSource#getDataSet(double, Area)}.
     *
     * @param labels labels on the locations the source contains
     * @param locations (domain) values of the new {@link DataSet}
     * @param base the base function on which the label will be added
     * @return a {@link DataSource} containing the specified labels at the
     * specified locations
     */
    public static DataSource<String> createInfoSource(String[] labels,
            double[] locations, Function base) {
        // No domain or range is set on this set. labels must have at least as many elements as
        // locations, otherwise indexing throws ArrayIndexOutOfBoundsException.
        DefaultDataSet<String> result = new DefaultDataSet<String>();
        result.setValueType(DataSet.ValueType.TEXT);
        for (int i = 0; i < locations.length; i++) {
            result.add(new DataSetEntry<String>(locations[i], base.getValueAt(locations[i]), labels[i]));
        }
        return new DiscreteDataSource<String>(result);
    }

    /**
     * Creates a set of {@link DataSetEntry}s at the given positions but only
     * String labels for data values. The labels are the formatted function
     * values and can be rendered for individual elements of the set building a
     * data set with for example
     * {@link DiscreteDataSource#getDataSet(double, Area)}.
     *
     * @param locations (domain) values of the new {@link DataSet} which will be
     * the labels of range values if will be showed
     * @param base the base function on which the label will be added
     * @return a {@link DataSource} containing the range values of the specified
     * locations as labels at the specified locations
     */
    public static DataSource<String> createValueInfoSource(double[] locations,
            Function base) {
        DefaultDataSet<String> result = new DefaultDataSet<String>();
        result.setValueType(DataSet.ValueType.TEXT);
        // Bounds come from the function, not from the given locations.
        result.setDomain(base.getDomain());
        result.setRange(base.getRange());
        for (int i = 0; i < locations.length; i++) {
            result.add(new DataSetEntry<String>(locations[i], base.getValueAt(locations[i]), FORMATTER.format(base.getValueAt(locations[i]))));
        }
        return new DiscreteDataSource<String>(result);
    }

    /**
     * Creates a set of {@link DataSetEntry}s at every <code>shift</code> from
     * the <code>startElement</code> along the domain but only String labels for
     * data values. The labels are the formatted function values and can be
     * rendered for individual elements of the set building a data set with for
     * example {@link DiscreteDataSource#getDataSet(double, Area)}.
     *
     * @param startElement first domain value to build the labels
     * @param shift distance between elements of the {@link DataSet}
     * @param base the base function on which the label will be added
     * @return a {@link DataSource} containing the range values of the specified
     * locations as labels at the specified locations
     */
    public static DataSource<String> createValueInfoSource(double startElement,
            double shift, Function base) {
        DefaultDataSet<String> result = new DefaultDataSet<String>();
        result.setValueType(DataSet.ValueType.TEXT);
        result.setDomain(base.getDomain());
        result.setRange(base.getRange());
        // Two passes: forward from the start up to the domain max, then backward from start −
        // shift down to the min. Entries are therefore not sorted; for example, start 5, shift 2
        // and domain [0,10] give 5, 7, 9, 3, 1. shift must be positive for both loops to end.
        for (double i = startElement; i <= base.getDomain().getMax(); i = i + shift) {
            result.add(new DataSetEntry<String>(i, base.getValueAt(i), FORMATTER.format(base.getValueAt(i))));
        }
        for (double i = startElement - shift; i >= base.getDomain().getMin(); i = i - shift) {
            result.add(new DataSetEntry<String>(i, base.getValueAt(i), FORMATTER.format(base.getValueAt(i))));
        }
        return new DiscreteDataSource<String>(result);
    }
}
