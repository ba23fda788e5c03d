package beldetia.chart.model;

import beldetia.chart.dataset.Area;
import beldetia.chart.dataset.DataSource;
import beldetia.chart.dataset.Interval;
import beldetia.chart.objects.ChartObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * It is {@code Collection} based implementation of the chart, all elements from
 * the collection are set to <code>ChartEntry</code> by default.
 * On the other hand, associated objects represent extra informational elements.
 */
public class Chart implements Collection<ChartEntry> {

    /** Name of this chart */
    private transient String name;
    /** Current calculated domain, it is set starting down/up value of the all components */
    private transient Interval<Double> domain;
    /** Current calculated range, it is set starting down/up value of the all components */
    private transient Interval<Double> range;
    /** Represents group of <code>ChartEntry</code> components, elements in the collection */
    private final transient Collection<ChartEntry> components = new ArrayList<>();
    /** Represents collection of associated chart objects */
    private final transient Collection<ChartObject> objects = new ArrayList<>();
    /** Represents the highlighted datasource associated with current hightlight area */
    private DataSource<?> highlightedSource;
    /** Represents current highlight region */
    private List<Area<Double>> highlightedAreas;
    /** Represents a list of compounds in DataSource which have been selected with the selection action */
    private List<DataSource<?>> selectedSources;
    /** Represents current selection regions */
    private List<Area<Double>> selectedAreas;
    /** Represents optional X-axis name */
    private String axisXName;
    /** Represents optional Y-axis name */
    private String axisYName;

    /**
     * Constructor, createing empty {@linkplain Chart} object containing {@link ChartEntry}
     * elements by default (similar to the {@linkplain List} collection).
     */
    public Chart() {
        super();
    }

    /**
     * Constructor createing {@linkplain Chart} object containing {@link ChartEntry}
     * elements by default (similar to the {@linkplain List} collection).
     *
     * @param name name of the chart
     */
    public Chart(String name) {
        this();
        // The name is set after this() so the shared constructor work happens first.
        this.name = name;
    }

    /**
     *
     * Appends the default <code>ChartEntry</code> object to the chart, and
     * calculates the actual range also domain in the active chart.
     *
     * @param component <code>ChartEntry</code> object to be appended to the chart
     * @return <code>true</code> by default (as specified by {@link Collection#add}).
     * <code>false</code> otherwise
     */
    @Override
    public boolean add(ChartEntry component) {

        boolean result = true;

        // The first entry's bounds are copied into new intervals. Later adds widen the chart's own
        // intervals through append, and sharing would carry that widening into the entry's data
        // source.
        if (this.components.isEmpty()) {
            this.range = new Interval<>(component.getRange().getMin(), component.getRange().getMax());
            this.domain = new Interval<>(component.getDomain().getMin(), component.getDomain().getMax());
            result = this.components.add(component);
        } else {
            // The result of append is discarded, so widening depends on it changing the chart's
            // interval in place. The bounds are widened before the entry is stored, so a failure
            // here leaves the entry out of the chart.
            this.getDomain().append(component.getDomain());
            this.getRange().append(component.getRange());
            result = this.components.add(component);
        }

        return result;
    }

    /**
     * Appends all of the objects from the specified collection to the chart,
     * and calculates the actual range also domain in the active chart.
     *
     * @param other <code>Collection</code> of <code>ChartEntry</code> objects to
     * be appended to the chart
     * @return <code>true</code> if all objects added successfully.
     * <code>false</code> otherwise.
     */
    @Override
    public boolean addAll(Collection<? extends ChartEntry> other) {

        boolean result = true;
        for (ChartEntry component : other) {
            // Stops at the first refused entry. Entries added before it stay in the chart and stay
            // counted in its domain and range.
            if (!this.add(component)) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Removes all of the entries from this chart.
     */
    @Override
    public void clear() {
        this.components.clear();
        // recalculate on an empty chart sets domain and range back to null.
        recalculate();
    }

    /**
     * Representing the actual domain of the chart.
     *
     * @return the actualy calculated {@linkplain Chart} domain
     */
    public Interval<Double> getDomain() {
        // Null while the chart is empty. The live interval is returned, and later adds widen it.
        return domain;
    }

    /**
     * Representing the actual range of the chart.
     *
     * @return the actualy calculated {@linkplain Chart} range
     */
    public Interval<Double> getRange() {
        return range;
    }

    /**
     * Returns the number of elements for entries in this chart.
     *
     * @return the number of entries in this chart
     */
    @Override
    public int size() {
        return this.components.size();
    }

    /**
     * Returns true when there is no any element in the chart.
     *
     * @return <code>true</code> if the chart comprises no element, <code>false</code> otherwise
     */
    @Override
    public boolean isEmpty() {
        return this.components.isEmpty();
    }

    @Override
    public boolean contains(Object object) {
        return components.contains(object);
    }

    @Override
    public Iterator<ChartEntry> iterator() {
        return components.iterator();
    }

    @Override
    public Object[] toArray() {
        return components.toArray();
    }

    @Override
    public <T> T[] toArray(T[] array) {
        return components.toArray(array);
    }

    @Override
    public boolean remove(Object object) {
        // Bounds are rebuilt even when nothing was removed. Intervals only grow through append, so
        // the only way to shrink them is to rebuild.
        final boolean result = components.remove(object);
        recalculate();
        return result;
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return components.containsAll(collection);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        final boolean result = components.removeAll(collection);
        recalculate();
        return result;
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        // Bounds are rebuilt after every bulk change, whether or not any entry was dropped.
        final boolean result = components.retainAll(collection);
        recalculate();
        return result;
    }

    /**
     * Calculates the domain and range again from the remaining entries,
     * <code>null</code> when none is left.
     */
    private void recalculate() {
        // The copy is needed because the loop in addAll walks these entries while components is
        // cleared and filled again. Re-adding in the same order gives the same bounds as adding
        // fresh.
        final List<ChartEntry> remaining = new ArrayList<>(this.components);
        this.components.clear();
        this.domain = null;
        this.range = null;
        this.addAll(remaining);
    }

    /**
     * Representing the highlighted state of this chart.
     *
     * @return the last highlighted {@linkplain Chart} datasource
     */
    public DataSource<?> getHighlightedSource() {
        return this.highlightedSource;
    }

    /**
     * Representing the highlighted state of the chart.
     *
     * @param highlighted regarding to the regions that have been highlighted
     * and affect this {@linkplain Chart}
     */
    public void setHighlightedSource(DataSource<?> highlighted) {
        this.highlightedSource = highlighted;
    }

    /**
     * Representing the array of highlighted region where currently the mouse is hovering.
     *
     * @return the last highlighted {@linkplain Chart} region list
     */
    public List<Area<Double>> getHighlightedAreas() {
        return highlightedAreas;
    }

    /**
     * Representing the array of highlighted region where currently the mouse is hovering.
     *
     * @param highlightedAreas the {@link Area} list to set
     */
    public void setHighlightedAreas(List<Area<Double>> highlightedAreas) {
        this.highlightedAreas = highlightedAreas;
    }

    /**
     * Representing the array of selected compounds which were previously selected.
     *
     * @return the last selected {@linkplain Chart} datasource
     */
    public List<DataSource<?>> getSelectedSources() {
        // Never returns null, and always returns a copy, so callers cannot change the stored
        // selection through it.
        return this.selectedSources == null ? new ArrayList<DataSource<?>>() : new ArrayList<DataSource<?>>(this.selectedSources);
    }

    /**
     * Sets the selected compounds stored previously when user have selected.
     *
     * @param selected regarding the selected compounds
     */
    public void setSelectedSource(DataSource<?> selected) {
        // Replaces any earlier selection with a one-element list. A null argument gives a list
        // holding null, not an empty one.
        this.selectedSources = new ArrayList<DataSource<?>>();
        this.selectedSources.add(selected);
    }

    /**
     * Sets the selected compounds stored previously when user have selected.
     *
     * @param selecteds regarding the selected compounds
     */
    public void setSelectedSources(List<DataSource<?>> selecteds) {
        // The given list is kept as is, so later changes by the caller are seen here. A null
        // argument makes getSelectedSources return an empty list.
        this.selectedSources = selecteds;
    }

    /**
     * Representing the last selection done on the chart.
     *
     * @return the last selected {@linkplain Chart} region list
     */
    public List<Area<Double>> getSelectedAreas() {
        return selectedAreas;
    }

    /**
     * Representing the last selection done on the chart.
     *
     * @param selectedAreas the {@link Area} list to set
     */
    public void setSelectedAreas(List<Area<Double>> selectedAreas) {
        this.selectedAreas = selectedAreas;
    }

    /**
     * Gets a name of this chart
     *
     * @return name of this chart, <code>null</code> when it does not set
     */
    public String getName() {
        return name;
    }

    /**
     * Sets a name of this chart
     *
     * @param name name of this chart
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets an optional name of X-axis
     *
     * @return X-axis name, <code>null</code> when it does not set
     */
    public String getAxisXName() {
        return axisXName;
    }

    /**
     * Sets an optional name for X-axis
     *
     * @param axisXName X-axis name to set
     */
    public void setAxisXName(String axisXName) {
        this.axisXName = axisXName;
    }

    /**
     * Gets an optional name of Y-axis
     *
     * @return Y-axis name, <code>null</code> when it does not set
     */
    public String getAxisYName() {
        return axisYName;
    }

    /**
     * Sets an optional name for Y-axis
     *
     * @param axisYName Y-axis name to set
     */
    public void setAxisYName(String axisYName) {
        this.axisYName = axisYName;
    }

    /**
     * Added of an associated <code>ChartObject</code> object
     *
     * @param object <code>ChartObject</code> object to be added
     */
    public void addObject(ChartObject object) {
        this.objects.add(object);
    }

    /**
     * Removal of an associated <code>ChartObject</code> object
     *
     * @param object <code>ChartObject</code> object to be removed
     */
    public void removeObject(ChartObject object) {
        this.objects.remove(object);
    }

    /**
     * Gets list of associated objects
     *
     * @return a list of associated <code>ChartObject</code>
     */
    public List<ChartObject> getObjects() {
        // A copy, so adding to or removing from the result does not change the chart's objects.
        return new ArrayList<>(this.objects);
    }

}
