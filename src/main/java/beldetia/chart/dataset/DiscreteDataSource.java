package beldetia.chart.dataset;

import beldetia.chart.model.PointSelectionModel;
import beldetia.chart.model.SelectionModel;

import java.util.Map;

/**
 * Implementation of DataSource that is backed by a DataSet
 * of pairs of x and y - values.
 * The DataSetEntries serve as read-only model.
 *
 * @param <E> Type of the DataSetEntries's values.
 */
public class DiscreteDataSource<E> implements DataSource<E> {
	/** Set storing the points of this DataSource. */
	protected final transient DataSet<E> dataset;
	/** Selection model used to select this DataSource. */
	private transient SelectionModel<E> selectionModel;
    /**
     * Holds overrides from setDomain and setRange. Each stays null until set, and the dataset's
     * own bounds are used instead.
     */
    private final Area<Double> area;

	/**
	 * Constructs a DiscreteDataSource backed by the passed DataSet.
	 * 
	 * @param dataset
	 *            DataSet that contains the values of this DataSource.
	 */
	public DiscreteDataSource(final DataSet<E> dataset) {
        this.area = new Area<Double>();
		this.dataset = dataset;
	}

	@Override
	public Interval<Double> getDomain() {
        if (area.getDomain() != null) {
            return area.getDomain();
        }
		return dataset.getDomain();
	}

	@Override
	public Interval<Double> getRange() {
        if (area.getRange() != null) {
            return area.getRange();
        }
		return dataset.getRange();
	}

	@Override
	public DataSet<E> getDataSet(final double samplingRate, final Area<Double> area) {
        // A null area yields null, not an empty set.
        if (area == null) {
			System.out.println("NULL Domain");
			return null;
		} else {
			final DefaultDataSet<E> result = new DefaultDataSet<E>();
			result.setRenderingProperties(getRenderingProperties());
            // The result keeps the whole dataset's bounds, not those of the filtered entries.
            result.setDomain(dataset.getDomain());
            result.setRange(dataset.getRange());
			result.setValueType(dataset.getValueType());
			for (DataSetEntry<E> entry : dataset) {
				if (area.getDomain().contains(entry.getLocation())) {
                    // The requested domain must be non-null. A null range means values are not
                    // filtered.
                    if (area.getRange() == null || area.getRange().contains(entry.getValue())) {
                        // Entries are added as the same objects, not copies.
                        result.add(entry);
                    }
				}
			}
			return result;
		}

	}

	@Override
	public SelectionModel<E> getSelectionModel() {
		// Created on first use and reused afterwards, unless replaced by setSelectionModel.
		if (selectionModel == null) {
			selectionModel = new PointSelectionModel<E>(this);
		}
		return selectionModel;
	}

	/**
	 * Sets the selection model of this DataSource.
	 * 
	 * @param selectionModel
	 *            SelectionModel that describes the current selection
	 *            of this DataSource.
	 */
	public void setSelectionModel(final SelectionModel<E> selectionModel) {
		this.selectionModel = selectionModel;
	}

    @Override
	public Map<String, Object> getRenderingProperties() {
		return dataset.getRenderingProperties();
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
    public Area<Double> getArea() {
        // The stored area is returned only when both overrides are set. Otherwise a new Area is
        // built, so changes made to it are not kept.
        if (area.getDomain() != null && area.getRange() != null) {
            return area;
        } else {
            return new Area<Double>(getDomain(), getRange());
        }
    }
    
    
}
