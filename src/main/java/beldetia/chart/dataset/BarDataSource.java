package beldetia.chart.dataset;

import beldetia.chart.model.SelectionModel;
import beldetia.chart.model.Transformer;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A source holding a list of bars. Its domain and range are computed from the bars unless the user
 * has set them.
 */
public class BarDataSource implements DataSource<BarDataSource.Bar> {

    /** area defined by the user with {@link #setDomain(Interval)} and
     * {@link #setRange(Interval)} */
    private final Area<Double> area = new Area<Double>();
    /** rendering properties of this source */
    private Map<String, Object> renderingProperties;
    /** optional user-defined {@link SelectionModel} */
    private SelectionModel<Bar> selectionModel;
    /** bars list */
    protected List<Bar> bars;

    public BarDataSource() {
        this.bars = new ArrayList<Bar>();
    }

    @Override
    public Interval<Double> getDomain() {
        if (area.getDomain() != null) {
            return area.getDomain();
        }
        // With no user domain, the domain spans every bar; for example, bars over [0,1] and [3,5]
        // give [0,5]. With no bars, the interval is returned inverted, with min Double.MAX_VALUE
        // and max -Double.MAX_VALUE.
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (Bar bar : this.bars) {
            if (bar.getDomain().getMin() < min) {
                min = bar.getDomain().getMin();
            }
            if (bar.getDomain().getMax() > max) {
                max = bar.getDomain().getMax();
            }
        }
        return new Interval<Double>(min, max);
    }

    @Override
    public Interval<Double> getRange() {
        if (area.getRange() != null) {
            return area.getRange();
        }
        // Same rule on the value axis. For example, bars over [0,2] and [1,7] give [0,7]. An empty
        // source gives the inverted interval.
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (Bar bar : this.bars) {
            if (bar.getRange().getMin() < min) {
                min = bar.getRange().getMin();
            }
            if (bar.getRange().getMax() > max) {
                max = bar.getRange().getMax();
            }
        }
        return new Interval<Double>(min, max);
    }

    @Override
    public void setDomain(Interval<Double> domain) {
        area.setDomain(domain);
    }

    @Override
    public void setRange(Interval<Double> range) {
        area.setRange(range);
    }

    @Override
    public Map<String, Object> getRenderingProperties() {
        if (this.renderingProperties == null) {
            this.renderingProperties = new HashMap<String, Object>();
        }
        return this.renderingProperties;
    }

    @Override
    public DataSet<Bar> getDataSet(double samplingDistance, Area<Double> area) {
        // TODO fix sampling distance
        DefaultDataSet<Bar> result = new DefaultDataSet<Bar>();
        result.setValueType(DataSet.ValueType.BAR);
        result.setRenderingProperties(this.getRenderingProperties());
        for (Bar bar : this.bars) {
            // If the request has a range, a bar is kept only when it overlaps on both axes.
            // Without a range, overlap on the domain alone is enough.
            if ((area.getRange() != null && area.intersects(bar.getArea()))
                    || (area.getRange() == null && area.getDomain().intersects(bar.getDomain()))) {
                // An entry sits at the bar's lower-left corner (domain min, value min) and carries
                // the bar itself as its data.
                result.add(new DataSetEntry<Bar>(bar.getDomain().getMin(), bar.getRange().getMin(), bar));
            }
        }
        return result;
    }

    /**
     * Adds a bar object to the source.
     * @param bar {@link Bar} to be added to the set
     */
    public void addBar(Bar bar) {
        // Bars are kept in insertion order, which decides ties in selection.
        this.bars.add(bar);
    }

    /**
     * Removes a bar from the source.
     * @param bar the {@link Bar} to be removed
     */
    public void removeBar(Bar bar) {
        // List.remove drops only the first bar equal to the argument. Bar does not override
        // equals, so this matches by identity.
        this.bars.remove(bar);
    }

    /**
     * Returns the {@link List} of bars contained by
     * this {@link BarDataSource} object.
     * @return a shallow copy of the list of bars
     */
    public List<Bar> getBars() {
        // Changing the returned list leaves the source unchanged, but the Bar objects are shared.
        return new ArrayList<Bar>(this.bars);
    }

    @Override
    public SelectionModel<Bar> getSelectionModel() {
        if (this.selectionModel == null) {
            // Created once. Every call reads the current bars list, so bars added later are still
            // found.
            this.selectionModel = new SelectionModel<BarDataSource.Bar>() {

                /**
                 * Search and returns the set of elements that are closest to the given
                 * point. The length of the list depends on the implementation but it might
                 * contain only the elements that are intersecting or enclosing the point.
                 *
                 * @param x coordinate in the source of the domain
                 * @param y coordinate in the source of the range
                 * @param transformer the {@link Transformer} that can transform objects
                 * from the domain to pixels
                 * @return a list of selected elements on the given position, or
                 * {@code null} if the source has no bars.
                 */
                @Override
                public List<Area<Double>> getSelection(double x, double y, Transformer transformer) {
                    // An empty source gives null rather than an empty list.
                    if (BarDataSource.this.bars.isEmpty()) {
                        return null;
                    }
                    List<Area<Double>> result = new ArrayList<Area<Double>>();
                    for (Bar bar : BarDataSource.this.bars) {
                        // The first bar, in insertion order, that contains the point wins. The
                        // result is an area around the queried point, not the bar.
                        if (bar.getDomain().contains(x) && bar.getRange().contains(y)) {
                            // Double.MIN_VALUE is the smallest positive double. For any x away
                            // from zero, x ± MIN_VALUE rounds back to x, so both intervals
                            // collapse to a single point.
                            result.add(new Area<Double>(new Interval<Double>(x - Double.MIN_VALUE, x + Double.MIN_VALUE), new Interval<Double>(
                                    y - Double.MIN_VALUE, y + Double.MIN_VALUE)));
                            return result;
                        }
                    }
                    // Otherwise the bar with the smallest Bar.distance is chosen. On equal
                    // distance, the earlier bar is kept because the comparison is strict.
                    double distance = Double.MAX_VALUE;
                    Bar closest = null;
                    for (Bar bar : BarDataSource.this.bars) {
                        double currentDistance = bar.distance(x, y);
                        if (currentDistance < distance) {
                            distance = currentDistance;
                            closest = bar;
                        }
                    }
                    // For a point outside every bar, the selection is the center of the nearest
                    // bar, not the queried point.
                    double x1 = closest.getCenterX();
                    double y1 = closest.getCenterY();
                    result.add(new Area<Double>(new Interval<Double>(x1 - Double.MIN_VALUE, x1 + Double.MIN_VALUE),
                            new Interval<Double>(y1 - Double.MIN_VALUE, y1 + Double.MIN_VALUE)));
                    return result;
                }

                /**
                 * Returns the {@link DataSource} from which this {@link SelectionModel}
                 * selects items.
                 * @return the source on which the selection depends
                 */
                @Override
                public DataSource<Bar> getSelectedSource() {
                    return BarDataSource.this;
                }
            };
        }
        return this.selectionModel;
    }

    /**
     * A single bar defined by a domain interval and a value interval,
     * with an optional color and name.
     */
    public static class Bar {

        private String name;
        private Interval<Double> domain;
        private Interval<Double> value;
        private Color color;
        /**
         * Stays null only with the no-argument constructor. The interval constructor sets it to
         * the value maximum.
         */
        private Double data = null;

        public Bar() {
        }

        /**
         * Midpoint of the value interval; for example, [2,6] gives 4.
         */
        public double getCenterY() {
            return (this.value.getMax() + this.value.getMin()) / 2.0;
        }

        public double getCenterX() {
            return (this.domain.getMax() + this.domain.getMin()) / 2.0;
        }

        public Area<Double> getArea() {
            return new Area<Double>(this.domain, this.value);
        }

        public Bar(Interval<Double> domain, Interval<Double> value) {
            this();
            this.domain = domain;
            this.value = value;
            // data defaults to the top of the bar. A later setValue does not update it.
            this.data = value.getMax();
        }

        public Bar(Interval<Double> domain, Interval<Double> value, Color color, String name) {
            this(domain, value);
            this.color = color;
            this.name = name;
        }

        public Interval<Double> getDomain() {
            return domain;
        }

        public Interval<Double> getRange() {
            return value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Color getColor() {
            return color;
        }

        public void setColor(Color color) {
            this.color = color;
        }

        public void setDomain(Interval<Double> domain) {
            this.domain = domain;
        }

        public void setValue(Interval<Double> value) {
            this.value = value;
        }

        public double getData() {
            // Falls back to the value maximum while data is null. With both data and value null,
            // unboxing the null data throws a NullPointerException.
            if (this.data == null && this.value != null) {
                return this.value.getMax();
            }
            return data;
        }

        public void setData(Double data) {
            this.data = data;
        }

        /**
         * Sum of per-axis gaps to the nearer edge, each gap being zero when the coordinate lies
         * inside. For example, a bar over x [0,2] and y [0,4] with point (3,5) gives 1 + 1 = 2.
         */
        public double distance(double x, double y) {
            double distanceX = Math.min(Math.abs(x - this.domain.getMin()), Math.abs(x - this.domain.getMax()));
            double distanceY = Math.min(Math.abs(y - this.value.getMin()), Math.abs(y - this.value.getMax()));
            if (this.domain.contains(x)) {
                distanceX = 0.0;
            }
            if (this.value.contains(y)) {
                distanceY = 0.0;
            }
            return distanceX + distanceY;
        }
    }

    @Override
    public Area<Double> getArea() {
        // Rebuilt on each call from the effective domain and range, so an empty source yields the
        // inverted intervals.
        return new Area<Double>(getDomain(), getRange());
    }
}
