package beldetia.chart.objects;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Base class of the movable chart objects: holds the fixed state and the
 * change listeners. The object has no child objects.
 */
public abstract class AbstractChartObject implements MovableObject {

    /** a fixed object cannot be moved */
    private boolean fixed = false;
    /** listeners notified when the object changes */
    private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();

    @Override
    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    @Override
    public boolean isFixed() {
        return fixed;
    }

    @Override
    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Notifies the registered {@link ChangeListener}s about a change in the
     * object's state.
     */
    protected void fireChangeEvent() {
        for (ChangeListener listener : new ArrayList<ChangeListener>(listeners)) {
            listener.stateChanged(new ChangeEvent(this));
        }
    }

    /**
     * @return {@code null}: the object has no child objects
     */
    @Override
    public ChartObject[] getObjects() {
        return null;
    }
}
