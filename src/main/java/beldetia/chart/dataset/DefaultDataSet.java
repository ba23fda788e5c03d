package beldetia.chart.dataset;

import beldetia.chart.renderer.DataSetRenderer;
import beldetia.chart.renderer.RendererFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Standard DataSet implementation that stores a set of {@link DataSetEntry}s.
 *
 * @param <E> Type of the DataSetEntries's data.
 */
public class DefaultDataSet<E> implements DataSet<E> {

	/** List that stores the DataSetEntries. */
	private final transient List<DataSetEntry<E>> dataSet;

	/** Type of the DataSet. */
	private ValueType valueType;
    /**
     * Explicit bounds set through setDomain and setRange. While one is null, its getter recomputes
     * it from the entries on every call.
     */
    private Interval<Double> domain;
    private Interval<Double> range;

	/** Set of rendering properties. */
	private Map<String, Object> renderingProperties;

	/**
	 * A default constructor.
	 */
	public DefaultDataSet() {
		dataSet = new ArrayList<DataSetEntry<E>>();
		// New sets start as LINE until setValueType changes it.
		valueType = DataSet.ValueType.LINE;
	}

	/**
	 * Returns the minimum location of the DataSetEntries stored.
	 * 
	 * @return Minimum of the DataSetEntries' locations.
	 */
	private double getDomainMin() {
		// On an empty set this stays Double.MAX_VALUE and the max stays -Double.MAX_VALUE.
		// getDomain then builds Interval(MAX, -MAX), which the Interval constructor swaps to
		// [-MAX, MAX].
		double min = Double.MAX_VALUE;
		for (DataSetEntry<E> entry : dataSet) {
			if (entry.getLocation() < min) {
				min = entry.getLocation();
			}
		}
		return min;
	}

	/**
	 * Returns the maximum location of the DataSetEntries conatined.
	 * 
	 * @return Maximum of the DataSetEntries' locations.
	 */
	private double getDomainMax() {
		// -Double.MAX_VALUE is the lowest finite double. Double.MIN_VALUE is the smallest positive
		// value and would not work as a start.
		double max = -Double.MAX_VALUE;
		for (DataSetEntry<E> dataSetEntry : dataSet) {
			if (dataSetEntry.getLocation() > max) {
				max = dataSetEntry.getLocation();
			}
		}
		return max;
	}

	/**
	 * Returns the maximum value of the DataSetEntries stored.
	 * 
	 * @return Maximum of the DataSetEntries' values.
	 */
	private double getRangeMax() {
		double max = -Double.MAX_VALUE;
		for (DataSetEntry<E> entry : dataSet) {
			if (entry.getValue() > max) {
				max = entry.getValue();
			}
		}
		return max;
	}

	/**
	 * Returns the minimum value of the points conatined.
	 * 
	 * @return Minimum of the DataSetEntries' values.
	 */
	private double getRangeMin() {
		double min = Double.MAX_VALUE;
		for (DataSetEntry<E> entry : dataSet) {
			if (entry.getValue() < min) {
				min = entry.getValue();
			}
		}
		return min;
	}

	@Override
	public DataSetEntry<E> get(final int element) {
		// An out-of-range index returns null instead of throwing, unlike set and remove, which
		// pass straight to the list.
		DataSetEntry<E> t = null;
		if (element >= 0 && element < size()) {
			t = dataSet.get(element);
		}
		return t;
	}

	@Override
	public Iterator<DataSetEntry<E>> iterator() {
		return dataSet.iterator();
	}

	@Override
	public void add(int index, DataSetEntry<E> element) {
		dataSet.add(index, element);
	}

	@Override
	public ValueType getValueType() {
		return valueType;
	}

	/**
	 * Sets the valueType applicable on this DataSet.
	 * 
	 * @see DataSet#getValueType
	 * 
	 * @param valueType
	 *            valueType to set.
	 */
	public void setValueType(final ValueType valueType) {
		this.valueType = valueType;
	}

	@Override
    public Interval<Double> getDomain() {
        // An explicit domain wins. Otherwise the bounds follow the current entries, so they change
        // as entries are added or removed. setDomain(null) goes back to computing them.
        if (domain == null) {
            return new Interval<Double>(getDomainMin(), getDomainMax());
        } else {
            return domain;
        }
	}
	
	@Override
    public Interval<Double> getRange() {
        if (range == null) {
            return new Interval<Double>(getRangeMin(), getRangeMax());
        } else {
            return range;
        }
	}

	@Override
	public DataSetRenderer getRenderer() {
		return RendererFactory.getRenderer(this);
	}

    @Override
    public void setDomain(final Interval<Double> domain) {
        this.domain = domain;
    }
    
    @Override
    public void setRange(final Interval<Double> range) {
        this.range = range;
    }

	@Override
	public Map<String, Object> getRenderingProperties() {
		// Created lazily and kept, so entries put into the returned map persist on this set.
		if (renderingProperties == null) {
			renderingProperties = new HashMap<String, Object>();
		}
		return renderingProperties;
	}

    
	/**
	 * Sets the renderingProperties to the value of <code>properties</code>.
	 *
	 * @param properties Properties that decide the rendering of the DataSet.
	 */
	public void setRenderingProperties(final Map<String, Object> properties) {
		renderingProperties = properties;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean addAll(int index, Collection<? extends DataSetEntry<E>> c) {
		return dataSet.addAll(index, c);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public DataSetEntry<E> set(int index, DataSetEntry<E> element) {
		return dataSet.set(index, element);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public DataSetEntry<E> remove(int index) {
		return dataSet.remove(index);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int indexOf(Object o) {
		return dataSet.indexOf(o);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int lastIndexOf(Object o) {
		return dataSet.lastIndexOf(o);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ListIterator<DataSetEntry<E>> listIterator() {
		return dataSet.listIterator();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ListIterator<DataSetEntry<E>> listIterator(int index) {
		return dataSet.listIterator(index);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<DataSetEntry<E>> subList(int fromIndex, int toIndex) {
		return dataSet.subList(fromIndex, toIndex);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int size() {
		return dataSet.size();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isEmpty() {
		return dataSet.isEmpty();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean contains(Object o) {
		return dataSet.contains(o);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object[] toArray() {
		return dataSet.toArray();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <T> T[] toArray(T[] a) {
		return dataSet.toArray(a);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean add(DataSetEntry<E> e) {
		return dataSet.add(e);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean remove(Object o) {
		return dataSet.remove(o);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean containsAll(Collection<?> c) {
		return dataSet.containsAll(c);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean addAll(Collection<? extends DataSetEntry<E>> c) {
		return dataSet.addAll(c);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean removeAll(Collection<?> c) {
		return dataSet.removeAll(c);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean retainAll(Collection<?> c) {
		return dataSet.retainAll(c);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void clear() {
		dataSet.clear();
	}
	
	@Override
	public DataSet<E> createEmptySet() {
		DefaultDataSet<E> result = new DefaultDataSet<E>();
		// The new set shares this set's properties map object, so later changes show in both.
		// Explicit domain and range are not carried over.
		result.setRenderingProperties(getRenderingProperties());
		result.setValueType(getValueType());
		return result;
	}
}
