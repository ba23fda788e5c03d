package beldetia.chart.model;

import beldetia.chart.dataset.Area;
import beldetia.chart.dataset.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * This class implements <code>SelectionModel</code> giving selected result
 * without any alteration for selection criteria, extension of this abstract
 * class have to have a strategy how to construct the selected area from the
 * selection criteria (<code>x</code>, <code>y</code>).
 *
 * @param <E> type of selectable data source objects, such as <code>DataSetEntry</code>
 */
public abstract class AreaSelectionModel<E> implements SelectionModel<E> {

    private final DataSource<E> source;
    private Area<Double> lastSelection;
    private List<Area<Double>> lastResult;

    /**
     * Constructor createing new instance with selectable <code>source</code> data source.
     *
     * @param source selectable <code>DataSource</code> <code>E<code> objects
     */
    public AreaSelectionModel(DataSource<E> source) {
        this.source = source;
    }

    /**
     * Factory method gives a selection result according to the implemented
     * {@linkplain #getSelectedArea} method. It means a quick
     * <code>source equals result</code> recognation for repeated selection process.
     *
     * @param x horizontal coordinate for selection process
     * @param y vertical coordinate for selection process
     * @param transformer used to inverse transforming given coordinates to their internal values
     * @return a <code>view</code> based result of original <code>source</code> according to the constructor
     */
    @Override
    public List<Area<Double>> getSelection(double x, double y, Transformer transformer) {
        Area<Double> area = getSelectedArea(x, y, transformer);
        // On the first call lastSelection is still null and the equals test fails, so the area is
        // always cached. When the same area comes back, the very list returned last time is handed
        // out again, and any change a caller made to it shows up here.
        if (area.equals(lastSelection)) {
            return lastResult;
        }
        lastSelection = area;
        // A new list is built whenever the area changes, so a list handed out earlier keeps the
        // older area.
        lastResult = new ArrayList<>();
        lastResult.add(lastSelection);

        return lastResult;
    }

    /**
     *
     * @param x horizontal coordinate for selection process
     * @param y vertical coordinate for selection process
     * @param transformer used to inverse transforming given coordinates to their internal values
     * @return a selected area according to given coordinates
     */
    public abstract Area<Double> getSelectedArea(double x, double y, Transformer transformer);

    /**
     *
     * @return the selectable <code>source</code> data source
     */
    @Override
    public DataSource<E> getSelectedSource() {
        return source;
    }

    /**
     *
     * @return the last selection result
     */
    public Area<Double> getLastSelectedArea() {
        // Null until getSelection has been called once.
        return lastSelection;
    }
}
