package beldetia.chart.dataset;

import beldetia.chart.model.PointSelectionModel;
import beldetia.chart.model.SelectionModel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Series of values over common locations, stacked onto each other from a
 * base value. Each series is one {@link SummaryEntry} of the data set.
 */
public class SummaryDataSource implements DataSource<SummaryDataSource.SummaryEntry> {

    /** the locations in ascending order */
    private final List<Double> domainEntries;
    /** index in the handed-in order of each location in ascending order */
    private final List<Integer> order;
    /** the value the first series is stacked onto */
    private final double baseValue;
    /** the series in the order added */
    private final List<SummaryEntry> entries = new ArrayList<SummaryEntry>();
    /** area set by the user with {@link #setDomain(Interval)} and
     * {@link #setRange(Interval)} */
    private final Area<Double> area = new Area<Double>();
    /** rendering properties of this source */
    private Map<String, Object> renderingProperties;
    /** selection model of this source */
    private SelectionModel<SummaryEntry> selectionModel;

    /**
     * Creates a summary over the given locations.
     *
     * @param domainEntries the locations of the values, in any order
     * @param baseValue the value the first series is stacked onto
     */
    public SummaryDataSource(final List<Double> domainEntries, final double baseValue) {
        order = new ArrayList<Integer>();
        for (int i = 0; i < domainEntries.size(); i++) {
            order.add(i);
        }
        order.sort(Comparator.comparing(domainEntries::get));
        final List<Double> sorted = new ArrayList<Double>();
        for (int index : order) {
            sorted.add(domainEntries.get(index));
        }
        this.domainEntries = Collections.unmodifiableList(sorted);
        this.baseValue = baseValue;
    }

    /**
     * Returns the locations of the values.
     *
     * @return the locations in ascending order
     */
    public List<Double> getDomainEntries() {
        return domainEntries;
    }

    /**
     * Adds a series on top of the series already added.
     *
     * @param values one value per location, in the order the locations were
     * given to the constructor
     * @param color the color of the series
     */
    public void addValues(final List<Double> values, final Color color) {
        final List<Double> sorted = new ArrayList<Double>();
        for (int index : order) {
            sorted.add(values.get(index));
        }
        entries.add(new SummaryEntry(domainEntries, Collections.unmodifiableList(sorted), baseValue, color));
    }

    @Override
    public Interval<Double> getDomain() {
        if (area.getDomain() != null) {
            return area.getDomain();
        }
        return new Interval<Double>(domainEntries.get(0), domainEntries.get(domainEntries.size() - 1));
    }

    @Override
    public Interval<Double> getRange() {
        if (area.getRange() != null) {
            return area.getRange();
        }
        double max = -Double.MAX_VALUE;
        for (int i = 0; i < domainEntries.size(); i++) {
            double sum = baseValue;
            for (SummaryEntry entry : entries) {
                sum += entry.getValues().get(i);
            }
            max = Math.max(max, sum);
        }
        return new Interval<Double>(baseValue, max);
    }

    @Override
    public void setDomain(final Interval<Double> domain) {
        area.setDomain(domain);
    }

    @Override
    public void setRange(final Interval<Double> range) {
        area.setRange(range);
    }

    @Override
    public Map<String, Object> getRenderingProperties() {
        if (renderingProperties == null) {
            renderingProperties = new HashMap<String, Object>();
        }
        return renderingProperties;
    }

    @Override
    public DataSet<SummaryEntry> getDataSet(final double samplingDistance, final Area<Double> area) {
        final DefaultDataSet<SummaryEntry> result = new DefaultDataSet<SummaryEntry>();
        result.setValueType(DataSet.ValueType.SUMMARY);
        result.setRenderingProperties(getRenderingProperties());
        result.setDomain(getDomain());
        result.setRange(getRange());
        if (area.getDomain().intersects(getDomain())) {
            for (SummaryEntry entry : entries) {
                result.add(new DataSetEntry<SummaryEntry>(domainEntries.get(0), baseValue, entry));
            }
        }
        return result;
    }

    @Override
    public SelectionModel<SummaryEntry> getSelectionModel() {
        if (selectionModel == null) {
            selectionModel = new PointSelectionModel<SummaryEntry>(this);
        }
        return selectionModel;
    }

    @Override
    public Area<Double> getArea() {
        return new Area<Double>(getDomain(), getRange());
    }

    /**
     * One series of a summary: a value at each location.
     */
    public static class SummaryEntry {

        /** the locations in ascending order */
        private final List<Double> locations;
        /** the value at each location */
        private final List<Double> values;
        /** the value the first series is stacked onto */
        private final double baseValue;
        /** the color of the series */
        private final Color color;

        /**
         * Creates a series.
         */
        private SummaryEntry(final List<Double> locations, final List<Double> values,
                final double baseValue, final Color color) {
            this.locations = locations;
            this.values = values;
            this.baseValue = baseValue;
            this.color = color;
        }

        /**
         * Returns the locations of the values.
         *
         * @return the locations in ascending order
         */
        public List<Double> getLocations() {
            return locations;
        }

        /**
         * Returns the values of the series.
         *
         * @return one value per location, in the order of the locations
         */
        public List<Double> getValues() {
            return values;
        }

        /**
         * Returns the value the first series is stacked onto.
         *
         * @return the base value of the summary
         */
        public double getBaseValue() {
            return baseValue;
        }

        /**
         * Returns the color of the series.
         *
         * @return the color
         */
        public Color getColor() {
            return color;
        }
    }
}
