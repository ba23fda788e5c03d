package beldetia.chart.gui;

import beldetia.chart.objects.ChartObject;
import beldetia.chart.objects.MovableObject;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * ZoomPolicy for moving and zooming chartComponent.
 */
public class MovableChartPolicy extends DefaultZoomEventPolicy {

    /**
     * The movable entry.
     */
    private MovableObject movingEntry = null;

    /**
     * Creates a MovableChartPolicy
     *
     * @param component
     */
    public MovableChartPolicy(ZoomableChartComponent component) {
        super(component);
    }

    /**
     * Executes the object leaving or call the super Zooming.
     *
     * @param event
     */
    @Override
    public void mouseReleased(MouseEvent event) {
        // The zoom handling in super runs on every release, even when an object is being moved.
        super.mouseReleased(event);

        // A release outside the component keeps the object at its last dragged location and leaves
        // it held until the next press.
        if (movingEntry != null && component.contains(event.getPoint())) {

            movingEntry.setLocation(event.getPoint(), component.getTransformer());

            component.repaint();
            movingEntry = null;
            component.setCursor(new Cursor(Cursor.HAND_CURSOR));
        }
    }

    /**
     * Gets the movable ChartObject under the mouse or calls Zooming.
     *
     * @param event
     */
    @Override
    public void mousePressed(MouseEvent event) {

        // A new press always replaces the held object, so one left set by a release outside the
        // component is dropped here.
        movingEntry = getClosest(event.getPoint(), 10);

        if (movingEntry == null) {
            super.mousePressed(event);
        } else {
            component.setCursor(new Cursor(Cursor.MOVE_CURSOR));
        }
    }

    /**
     * Moves the movable object or calls Zooming.
     *
     * @param   event
     */
    @Override
    public void mouseDragged(MouseEvent event) {
        if (movingEntry != null) {
            movingEntry.setLocation(event.getPoint(), component.getTransformer());
            component.repaint();
        } else {
            super.mouseDragged(event);
        }
    }

    /**
     * Changes the cursor when is under a ChartObject
     *
     * @param event
     */
    @Override
    public void mouseMoved(MouseEvent event) {
        // Same gate of 10 as mousePressed, so the hand cursor shows exactly where a press would
        // grab an object.
        if (getClosest(event.getPoint(), 10) != null) {
            component.setCursor(new Cursor(Cursor.HAND_CURSOR));
        } else {
            component.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Computes the Distance to every MovableObject in the ChartComponents
     * and return the nearest MovableObject to the point if it below the gate.
     *
     * @param   point   the point
     * @param   distanceGate the distance gate
     * @return
     */
    private MovableObject getClosest(Point point, double distanceGate) {

        // Objects are flattened depth-first, parent before children. With no objects the minimum
        // stays at MAX_VALUE, the gate check fails and null is returned.
        double minDistance = Double.MAX_VALUE;
        MovableObject result = null;
        List<ChartObject> objects = new ArrayList<ChartObject>();

        for(ChartObject object : component.getChart().getObjects()) {
            collectObjects(object, objects);
        }

        for (int i = 0; i < objects.size(); i++) {
            double distance = objects.get(i).distance(point, component.getOptions(), component.getTransformer());

            // Only movable objects that are not fixed compete. The strict comparison keeps the
            // first of equally close objects.
            if (distance < minDistance && objects.get(i) instanceof MovableObject &&
                    ! ((MovableObject) objects.get(i)).isFixed()) {
                result = (MovableObject) objects.get(i);
                minDistance = distance;
            }
        }

        // The nearest candidate is chosen first and then checked against the gate, so a far-off
        // nearest object yields null.
        if (minDistance <= distanceGate) {
            return result;
        }

        return null;
    }

    /**
     * Collects objects recursively
     */
    private void collectObjects(ChartObject object, List<ChartObject> objects) {
        objects.add(object);

        if (object.getObjects() != null) {
            for (ChartObject childObject : object.getObjects()) {
                collectObjects(childObject, objects);
            }
        }
    }
}
