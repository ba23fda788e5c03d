package beldetia.chart.dataset;

/**
 * One element of a {@link DataSet}: a point given by its location (x) and
 * value (y), with an arbitrary data object attached to it.
 *
 * @param <E> type of the data of the entry
 */
public class DataSetEntry<E> {

    /** location of the entry on the domain (x) axis */
    private double location;
    /** value of the entry on the range (y) axis */
    private double value;
    /** data attached to the entry */
    private E data;

    /**
     * Creates an entry at the given point with the given data.
     *
     * @param location location on the domain (x) axis
     * @param value value on the range (y) axis
     * @param data data attached to the entry
     */
    public DataSetEntry(final double location, final double value, final E data) {
        this.location = location;
        this.value = value;
        this.data = data;
    }

    public double getLocation() {
        return location;
    }

    public void setLocation(final double location) {
        this.location = location;
    }

    public double getValue() {
        return value;
    }

    public void setValue(final double value) {
        this.value = value;
    }

    public E getData() {
        return data;
    }

    public void setData(final E data) {
        this.data = data;
    }
}
