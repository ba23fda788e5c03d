package beldetia.chart.dataset;

/**
 * Generic class that represents the interval of values of any comparable type.
 * 
 * @param <E> Generic comparable type of the Interval's min and
 * max values.
 */
public class Interval<E extends Comparable<E>> {

    /** Minimum limit of the interval. */
    private E min;
    /** Maximum limit of the interval. */
    private E max;

    /**
     * Constructs a new Interval and sets the minimum and maximal value of
     * this interval to the passed values. If the value of <code>min</code> is
     * higher than the value of <code>max</code> the method sets them in the
     * opposite way.
     *
     * @param min Minimal limit of the interval.
     * @param max Maximal limit of the interval.
     */
    public Interval(final E min, final E max) {
        // Limits are ordered on construction; for example, (5, 2) gives [2, 5]. Both limits must
        // be non-null.
        if (min.compareTo(max) <= 0) {
            this.min = min;
            this.max = max;
        } else {
            this.min = max;
            this.max = min;
        }
    }

    /**
     * An empty constructor.
     */
    public Interval() {
        // Both limits stay null. contains, intersects and equals return false until both are set.
        super();
    }

    /**
     * Determines if <code>value</code> is in this Interval's range, that is: this Interval is valid
     * and this.min <= value <= this.max.
     * 
     * @param value Value to be tested.
     * @return true if the range of the Interval contains the passed value,
     * false otherwise.
     */
    @SuppressWarnings("unchecked")
    public boolean contains(final E value) {
        // Inclusive at both ends, so [0,2] contains 0 and 2.
        return this.isValid() && min.compareTo(value) <= 0 && value.compareTo(max) <= 0;
    }

    /**
     * Determines if the current Interval intersects with the passed
     * Interval <code>interval</code> at least at one point, that is:
     * this.min <= interval.min <= this.max, or
     * interval.min <= this.min <= interval.max
     * (interval must also be valid).
     * 
     * @param interval Interval that will be tested it intersects with
     * this Interval.
     * @return true if the two intervals have at least one common point.
     */
    @SuppressWarnings({"unchecked"})
    public boolean intersects(final Interval<E> interval) {
        boolean result = false;
        if ((interval == null) || !interval.isValid() || !isValid()) {
            result = false;
        } else {
            // The first check covers the other interval starting inside this one, and the second
            // covers the reverse. Together they catch any overlap, including touching ends such as
            // [0,2] and [2,5].
            if (interval.min.compareTo(max) <= 0
                    && min.compareTo(interval.min) <= 0) {
                result = true;
            }
            if (min.compareTo(interval.max) <= 0
                    && interval.min.compareTo(min) <= 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        final StringBuilder interval = new StringBuilder();
        interval.append("[").append(min).append(", ").append(max).append("]");
        return interval.toString();
    }

    /**
     * Setter for min.
     * 
     * @param min
     *            New minimum to set.
     * @throws IllegalArgumentException
     *             Exception thrown if <code>min > max</code>.
     */
    public void setMin(final E min)
            throws IllegalArgumentException {
        // Any min is accepted while max is unset. Otherwise raising min above max throws, so
        // limits must be changed in an order that keeps min <= max.
        if (max == null || min.compareTo(max) <= 0) {
            this.min = min;
        } else {
            throw new IllegalArgumentException(
                    String.format("Minimal value(%s)"
                    + " of the interval cannot be higher than the maximal(%s)!",
                    min, max));
        }
    }

    /**
     * Setter for max.
     * 
     * @param max
     *            New maximum to set.
     * @throws IllegalArgumentException
     *             Exception thrown if <code>min > max</code>.
     */
    public void setMax(final E max)
            throws IllegalArgumentException {
        if (min == null || min.compareTo(max) <= 0) {
            this.max = max;
        } else {
            throw new IllegalArgumentException(
                    String.format("Minimal value(%s)"
                    + " of the interval cannot be higher than the maximal(%s)!",
                    min, max));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(final Object obj) {
        boolean result = false;
        // Invalid intervals are never equal to anything, not even themselves.
        if (obj instanceof Interval && isValid()) {
            final Interval<?> interval = (Interval<?>) obj;
            if (interval.isValid()) {
                result = (interval.min.equals(min) && interval.max.equals(max));
            } else {
                result = false;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // A constant hash stays consistent with equals, whose result changes as min and max
        // change. All intervals share one hash bucket.
        return 0;
    }

    /**
     * Getter for min.
     * 
     * @return the minimum of the Interval
     */
    public E getMin() {
        return min;
    }

    /**
     * Getter for max.
     * 
     * @return the maximum of the Interval
     */
    public E getMax() {
        return max;
    }

    /**
     * Adds the other interval to this interval such that the resulting interval is
     * the smallest interval containing both intervals
     * @param interval the interval that should be added to this
     */
    @SuppressWarnings("unchecked")
    public void append(Interval<E> interval) {
        if (isValid() && interval.isValid()) {
            //min
            if (interval.min.compareTo(min) <= 0) {
                setMin(interval.min);
            }
            //max
            if (interval.max.compareTo(max) > 0) {
                setMax(interval.max);
            }
        }
    }

    public boolean contains(Interval<E> interval) {
        // Contained only if both limits fall inside this interval; an interval with null limits
        // throws here.
        return contains(interval.getMin()) && contains(interval.getMax());
    }

    private boolean isValid() {
        return max != null && min != null;
    }
    
     public Interval<E> getIntersection(Interval<E> interval){
        // A null argument means no restriction and yields a copy of this interval.
        if (interval == null){
            return new Interval<E>(getMin(), getMax());
        } if (!intersects(interval)) {
            // Disjoint intervals give null, which callers must check for.
            return null;
        } else {
            Interval<E> result = new Interval<E>();
            // The larger min and the smaller max; for example, [0,10] and [5,20] give [5,10].
            // Setting min first on the empty result skips the check against max.
            result.setMin(interval.getMin().compareTo(getMin()) < 0 ?
                getMin() : interval.getMin());
            result.setMax(interval.getMax().compareTo(getMax()) > 0 ?
                getMax() : interval.getMax());
            return result;
        }
    }
}
