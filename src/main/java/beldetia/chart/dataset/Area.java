package beldetia.chart.dataset;

/**
 * An area (x, y) on the plane which is defined by the two number intervals of
 * the x and y coordinates.
 *
 */
public class Area<T extends Comparable<T>> {

    /** interval on the x axis */
    private Interval<T> domain;
    /** interval on the y axis */
    private Interval<T> range;

    /**
     * Creates a new Area without domain and range.
     */
    public Area() {
    }

    /**
     * Either interval may be null; such an area is not valid, and every contains and intersects
     * test on it returns false.
     */
    public Area(Interval<T> domain, Interval<T> range) {
        this();
        this.domain = domain;
        this.range = range;
    }

    public Interval<T> getDomain() {
        return domain;
    }

    public Interval<T> getRange() {
        return range;
    }

    public void setDomain(Interval<T> domain) {
        this.domain = domain;
    }

    public void setRange(Interval<T> range) {
        this.range = range;
    }

    /**
     * Indicates whether this area contains the specified point
     * or not.
     * @param x x coordinate
     * @param y y coordinate
     * @return true if the the point (x, y) is in this area.
     */
    public boolean contains(T x, T y) {
        // TODO: pontos de les hataroldalaikon is?
        return domain != null && range != null && domain.contains(x) && range.contains(y);
    }

    /**
     * Indicates whether this area contains the specified {@link Area}
     * or not.
     * @param area the area to be tested for inclusion
     * @return true if both area's domain and range is in the range and domain
     * of this object.
     */
    public boolean contains(Area<T> area) {
        // False whenever this area lacks an interval. The argument itself is not null-checked, and
        // its intervals are passed to Interval.contains unchanged.
        return domain != null && range != null && domain.contains(area.getDomain())
                && range.contains(area.getRange());
    }

    /**
     * Returns whether this area and the specified one share
     * points or not.
     * @param area the {@link Area} to be tested
     * @return true if both areas are valid and share points, false if this
     * object or the specified area is invalid (any of the domain or the value
     * is null).
     *
     */
    public boolean intersects(Area<T> area) {
        // isValid is checked first so both areas have non-null intervals before any Interval
        // method is called. A null argument gives false.
        return isValid() && area != null && area.isValid() && domain.intersects(area.getDomain())
                && range.intersects(area.getRange());
    }

    /**
     * Validity checking.
     * @return true if both domain and range objects are not null.
     */
    public boolean isValid() {
        // An area counts as valid only with both intervals present.
        return domain != null && range != null;
    }

    @Override
    public String toString() {
        // Missing intervals print as "null", for example [X:null;Y:null].
        return '[' + "X:" + domain + ";Y:" + range + ']';
    }

    /**
     * Returns the intersection area of this and the given area if this
     * area intersects the specified one, {@code null} otherwise.
     * @param area the {@link Area} to compute the intersection with
     * @return the intersection {@link Area} of the objects if they intersect,
     * {@code null} otherwise.
     */
    public Area<T> getIntersection(Area<T> area) {
        // intersects has already ensured that both areas are valid and overlap on both axes, so
        // getIntersection is only reached for overlapping intervals. Callers must handle the null
        // result.
        if (this.intersects(area)) {
            return new Area<T>(getDomain().getIntersection(area.getDomain()), getRange().getIntersection(area.getRange()));
        } else {
            return null;
        }
    }
}
