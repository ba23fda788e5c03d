package beldetia.chart.objects;

import beldetia.chart.model.Transformer;

import java.awt.geom.Point2D;

import javax.swing.event.ChangeListener;

/**
 * Interface for movable object.
 */
public interface MovableObject extends ChartObject {

    /**
     * Indicator to show if an object is fixed.
     * If an object is fixed it can't be moved.
     */
    public void setFixed(boolean fixed);

    /**
     * Returns the flag set by setFixed; while it is true the object is not meant to be moved
     * through setLocation.
     */
    public boolean isFixed();

    /**
     * Sets object's actual position.
     * @param p Object's new position.
     * @param t Transformer.
     */
    public void setLocation(Point2D p, Transformer t);

    /**
     * Adds ChangeListener to the ChartObject.
     * @param c ChangeListener.
     */
    public void addChangeListener(ChangeListener c);

    /**
     * Removes ChangeListener from the ChartObject.
     * @param c ChangeListener.
     */
    public void removeChangeListener(ChangeListener c);

}
