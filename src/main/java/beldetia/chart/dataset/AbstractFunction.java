/*
 * Samples a function into line data sets and resolves its domain and range, with subclasses
 * supplying getValueAt. A user-set area overrides the function's own area one axis at a time in
 * getDomain and getRange. getDataSet, however, always clips against the function's own domain, not
 * the user-set one. The selection model and rendering map are created on first request and then
 * reused.
 */
package beldetia.chart.dataset;

import beldetia.chart.model.PointSelectionModel;
import beldetia.chart.model.SelectionModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Abstract base class for functions (see {@link Function} interface).<br>
 *
 * Contains the minimal method implementations for domain, range, area,
 * selection and rendering properties.
 *
 */
public abstract class AbstractFunction implements Function {

    /** area of this {@link DataSource} */
    private final Area<Double> functionArea;
    /** area set by the user with {@link #setDomain(Interval)} and
     * {@link #setRange(Interval)} */
    private final Area<Double> setArea;
    /** optional user-defined {@link SelectionModel} */
    private SelectionModel<Double> selectionModel;
    /** rendering properties of this {@link Function} */
    private Map<String, Object> renderingProperties;

    /**
     * setArea starts with both intervals null, so getDomain and getRange return the given area's
     * intervals until a setter is called.
     */
    public AbstractFunction(Area<Double> area) {
        this.setArea = new Area<Double>();
        this.functionArea = area;
    }

    @Override
    public DataSet<Double> getDataSet(double samplingDistance, Area<Double> area) {
        DefaultDataSet<Double> result = new DefaultDataSet<Double>();
        result.setValueType(DataSet.ValueType.LINE);
        result.setRenderingProperties(this.getRenderingProperties());

        // Clips the sampling span to both domains: a function domain of [0,10] and a requested
        // domain of [2,20] give min 2 and max 10.
        double min = functionArea.getDomain().getMin();
        if (min < area.getDomain().getMin()) {
            min = area.getDomain().getMin();
        }

        double max = functionArea.getDomain().getMax();
        if (max > area.getDomain().getMax()) {
            max = area.getDomain().getMax();
        }

        // With a sampling distance of 0.5, the samples from the example above are 2, 2.5, …, 10,
        // which makes 17 entries.
        for (double i = min; i <= max; i += samplingDistance) {
            // The computed value serves as both the entry's y value and its data.
            result.add(new DataSetEntry<Double>(i, this.getValueAt(i), this.getValueAt(i)));
        }
        return result;
    }

    @Override
    public SelectionModel<Double> getSelectionModel() {
        if (selectionModel == null) {
            selectionModel = new PointSelectionModel<Double>(this);
        }
        return selectionModel;
    }

    @Override
    public Map<String, Object> getRenderingProperties() {
        if (this.renderingProperties == null) {
            this.renderingProperties = new HashMap<String, Object>();
        }
        return this.renderingProperties;
    }

    @Override
    public Interval<Double> getDomain() {
        // Each axis is resolved on its own, so setting only the domain still leaves the range from
        // functionArea.
        if (setArea.getDomain() != null) {
            return setArea.getDomain();
        } else {
            return functionArea.getDomain();
        }
    }

    @Override
    public Interval<Double> getRange() {
        if (setArea.getRange() != null) {
            return setArea.getRange();
        } else {
            return functionArea.getRange();
        }
    }

    @Override
    public void setDomain(Interval<Double> domain) {
        setArea.setDomain(domain);
    }

    @Override
    public void setRange(Interval<Double> range) {
        setArea.setRange(range);
    }

    @Override
    public Area<Double> getArea() {
        // Builds a new Area on each call from the resolved domain and range.
        return new Area<Double>(this.getDomain(), this.getRange());
    }
}
