package beldetia.chart.dataset;

import beldetia.chart.model.PointSelectionModel;
import beldetia.chart.model.SelectionModel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pie charts placed at points of the chart. The domain and range of the
 * source cover the whole pies.
 */
public class PieDataSource implements DataSource<PieDataSource.Pie> {

    /** the pies at their centres */
    private final List<DataSetEntry<Pie>> pies = new ArrayList<DataSetEntry<Pie>>();
    /** area set by the user with {@link #setDomain(Interval)} and
     * {@link #setRange(Interval)} */
    private final Area<Double> area = new Area<Double>();
    /** rendering properties of this source */
    private Map<String, Object> renderingProperties;
    /** selection model of this source */
    private SelectionModel<Pie> selectionModel;

    /**
     * Adds a pie centred at the given point.
     *
     * @param pie the pie to add
     * @param x the location of the centre
     * @param y the value of the centre
     */
    public void addPie(final Pie pie, final double x, final double y) {
        pies.add(new DataSetEntry<Pie>(x, y, pie));
    }

    @Override
    public Interval<Double> getDomain() {
        if (area.getDomain() != null) {
            return area.getDomain();
        }
        return getBounds(true);
    }

    @Override
    public Interval<Double> getRange() {
        if (area.getRange() != null) {
            return area.getRange();
        }
        return getBounds(false);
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
    public DataSet<Pie> getDataSet(final double samplingDistance, final Area<Double> area) {
        final DefaultDataSet<Pie> result = new DefaultDataSet<Pie>();
        result.setValueType(DataSet.ValueType.PIE);
        result.setRenderingProperties(getRenderingProperties());
        result.setDomain(getDomain());
        result.setRange(getRange());
        for (DataSetEntry<Pie> entry : pies) {
            final double radius = entry.getData().getDiameter() / 2;
            if (reaches(area.getDomain(), entry.getLocation(), radius)
                    && (area.getRange() == null || reaches(area.getRange(), entry.getValue(), radius))) {
                result.add(entry);
            }
        }
        return result;
    }

    @Override
    public SelectionModel<Pie> getSelectionModel() {
        if (selectionModel == null) {
            selectionModel = new PointSelectionModel<Pie>(this);
        }
        return selectionModel;
    }

    @Override
    public Area<Double> getArea() {
        return new Area<Double>(getDomain(), getRange());
    }

    /**
     * Returns the interval covering the pies on one axis.
     *
     * @param horizontal true for the domain, false for the range
     */
    private Interval<Double> getBounds(final boolean horizontal) {
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (DataSetEntry<Pie> entry : pies) {
            final double centre = horizontal ? entry.getLocation() : entry.getValue();
            final double radius = entry.getData().getDiameter() / 2;
            min = Math.min(min, centre - radius);
            max = Math.max(max, centre + radius);
        }
        return new Interval<Double>(min, max);
    }

    /**
     * Tells whether the interval meets the span of a pie on the same axis.
     */
    private static boolean reaches(final Interval<Double> interval, final double centre, final double radius) {
        return interval.getMin() <= centre + radius && interval.getMax() >= centre - radius;
    }

    /**
     * A pie: slices sharing a circle of the given diameter.
     */
    public static class Pie {

        /** the slices in order */
        private final List<Slice> slices = new ArrayList<Slice>();
        /** diameter of the pie in chart units */
        private double diameter = 10;

        /**
         * Adds a slice after the slices already added.
         *
         * @param slice the slice to add
         */
        public void addSlice(final Slice slice) {
            slices.add(slice);
        }

        /**
         * Returns the slices of the pie.
         *
         * @return the slices in order
         */
        public List<Slice> getSlices() {
            return Collections.unmodifiableList(slices);
        }

        /**
         * Returns the diameter of the pie.
         *
         * @return the diameter in chart units
         */
        public double getDiameter() {
            return diameter;
        }

        /**
         * Sets the diameter of the pie (10 by default).
         *
         * @param diameter the diameter in chart units
         */
        public void setDiameter(final double diameter) {
            this.diameter = diameter;
        }
    }

    /**
     * A slice of a pie: its share is its value over the total of the pie.
     */
    public static class Slice {

        /** value of the slice */
        private final double value;
        /** label drawn beside the slice */
        private final String label;
        /** color of the slice */
        private final Color color;

        /**
         * Creates a slice.
         *
         * @param value the value of the slice
         * @param label the label drawn beside the slice
         * @param color the color of the slice
         */
        public Slice(final double value, final String label, final Color color) {
            this.value = value;
            this.label = label;
            this.color = color;
        }

        /**
         * @return the value of the slice
         */
        public double getValue() {
            return value;
        }

        /**
         * @return the label of the slice
         */
        public String getLabel() {
            return label;
        }

        /**
         * @return the color of the slice
         */
        public Color getColor() {
            return color;
        }
    }
}
