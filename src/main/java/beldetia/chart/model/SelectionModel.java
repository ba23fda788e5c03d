package beldetia.chart.model;

import beldetia.chart.dataset.Area;
import beldetia.chart.dataset.DataSource;

import java.util.List;

/**
 * Provides a model interface for quering what kind of data source is selected
 * according to the given selection criteria. Actual implementations contain
 * <code>source</code> data source for making the correct selection value.
 *
 * @param <E> type of selectable data source objects, such as <code>DataSetEntry</code>
 */
public interface SelectionModel<E> {

    /**
     * Factory method gives selection values according to the implemented
     * strategy and the given criteria. Two values are the input criteria
     * which can be altered in any way, especially null or not available
     * argument values recognation is very important.
     *
     * @param x horizontal coordinate for selection process
     * @param y vertical coordinate for selection process
     * @param transformer using to invert given coordinates to an internal, belongs
     * to the model's <code>source</code> data source values
     * @return a <code>view</code> based result of original <code>source</code> according to the constructor
     */
    List<Area<Double>> getSelection(double x, double y, Transformer transformer);

    /**
     *
     * @return the selectable <code>source</code> data source
     */
    DataSource<E> getSelectedSource();
}
