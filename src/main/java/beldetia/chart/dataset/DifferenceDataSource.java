package beldetia.chart.dataset;

import beldetia.chart.model.PointSelectionModel;
import beldetia.chart.model.SelectionModel;

import java.util.HashMap;
import java.util.Map;

/**
 * A DataSource for graphing the difference of two other DataSource.
 * 
 */
public class DifferenceDataSource implements DataSource<DifferenceSet> {

    /** First of the functions the difference of which will be plotted. */
    private final DataSource<?> source1;
    /** Second of the functions the difference of which will be plotted. */
    private final DataSource<?> source2;
    /** Area displayed by this dataSet. */
    private final Area<Double> area;
    /** Rendering properties. */
    private Map<String, Object> renderingProperties;

    /**
     * Constructs a DifferenceDataSource object with the two passed functions.
     *
     * @param source1 First of the functions the difference of which will be
     * plotted.
     * @param source2 Second of the functions the difference of which will be
     * plotted.
     */
    public DifferenceDataSource(final AbstractFunction source1,
            final AbstractFunction source2) {
        this.source1 = source1;
        this.source2 = source2;
        // The domain is where both sources are defined, and the range spans both. For example,
        // domains [0,10] and [5,20] give [5,10]; ranges [-1,2] and [0,3] give [-1,3].
        area = new Area<Double>(
                source1.getDomain().getIntersection(
                source2.getDomain()),
                new Interval<Double>(Math.min(source1.getRange().getMin(), source2.getRange().getMin()),
                Math.max(source1.getRange().getMax(), source2.getRange().getMax())));
        renderingProperties = new HashMap<String, Object>();
    }

    @Override
    public Interval<Double> getDomain() {
        // Returns a new Interval each call, so callers cannot change the stored area through it.
        return new Interval<Double>(area.getDomain().getMin(), area.getDomain().getMax());
    }

    @Override
    public Interval<Double> getRange() {
        return new Interval<Double>(area.getRange().getMin(), area.getRange().getMax());
    }

    /**
     * Sets properties that decide how this DataSource will be rendered.
     *
     * @param properties Properties that decide how this DataSource will be
     * rendered.
     */
    public void setRenderingProperties(final Map<String, Object> properties) {
        renderingProperties = properties;
    }

    @Override
    public Map<String, Object> getRenderingProperties() {
        return renderingProperties;
    }

    @Override
    public DataSet<DifferenceSet> getDataSet(final double deltaX,
            Area<Double> area) {
        // Clips the request to this source's area. getIntersection returns null when disjoint, and
        // a copy of this interval when the request side is null.
        Area<Double> newArea = new Area<Double>(getDomain().getIntersection(area.getDomain()),
                getRange().getIntersection(area.getRange()));
        // If either axis has no overlap, an empty set is returned instead of querying the sources.
        if (newArea.getDomain() != null && newArea.getRange() != null) {
            return DifferenceSet.createDifferenceDataSet(source1.getDataSet(deltaX, newArea),
                    source2.getDataSet(deltaX, newArea),
                    newArea.getDomain(), renderingProperties);
        } else {
            return DifferenceSet.createEmptySet();
        }
    }

    @Override
    public SelectionModel<DifferenceSet> getSelectionModel() {
        // A new selection model is built on every call; no selection state is kept here.
        return new PointSelectionModel<DifferenceSet>(this);
    }

    @Override
    public void setDomain(final Interval<Double> domain) {
        // The area is final and derived from the two sources, so domain and range cannot be
        // changed.
        throw new UnsupportedOperationException();
    }
    
    @Override
    public void setRange(final Interval<Double> range) {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public Area<Double> getArea() {
        return new Area<Double>(getDomain(), getRange());
    }
}
