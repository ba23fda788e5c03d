package beldetia.chart.gui;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * Zooming policy:
 *
 * - when the mouse wheel is turned down/up,
 * the chart zooms out/in, around the cursor's location if cursor centering
 * is enabled
 * - when the mouse is dragging,
 * the visible area's boundries moves 'under' the mouse
 *
 * @see ZoomableChartComponent
 */
public class DefaultZoomEventPolicy extends MouseAdapter
    implements MouseMotionListener,
               MouseWheelListener {

    /**
     * Last location of the mouse. If <code>null</code> then invalid.
     */
    private Point lastMouseLocation;

    protected final ZoomableChartComponent component;
    
    /** Change zoom level according to the cursor, or using default center? */
    private boolean cursorCentered;

    public DefaultZoomEventPolicy(final ZoomableChartComponent component) {
        super();
        this.component = component;
    }

    @Override
    public void mouseReleased(final MouseEvent event) {
        // Events are ignored only while options exist and are invalid; null options do not block
        // them.
        if (component.getOptions() != null && !component.getOptions().isValid()) {
            return;
        }
        
        // Cleared so the next drag starts fresh instead of jumping from an old point.
        this.lastMouseLocation = null;
    }

    /**
     * @param event {@inheritDoc}
     */
    @Override
    public void mousePressed(final MouseEvent event) {
        if (component.getOptions() != null && !component.getOptions().isValid()) {
            return;
        }
        
        this.lastMouseLocation = event.getPoint();
    }

    /**
     * @param event {@inheritDoc}
     */
    @Override
    public void mouseDragged(final MouseEvent event) {
        if (component.getOptions() != null && !component.getOptions().isValid()) {
            return;
        }

        // Horizontal delta flips for a reversed domain. Dragging x from 100 to 90 gives +10, or
        // -10 when reversed. Dragging y from 50 to 60 gives +10.
        final int reverse = component.getTransformer().isReverseDomain() ? -1 : 1;
        // A drag without a recorded press only stores the location.
        if (lastMouseLocation != null) {
            component.translateVisibleArea((lastMouseLocation.x - event.getX()) * reverse, event.getY() - lastMouseLocation.y);
        }
        lastMouseLocation = event.getPoint();
    }

    /**
     * @param event {@inheritDoc}
     */
    @Override
    public void mouseWheelMoved(final MouseWheelEvent event) {
        if (component.getOptions() != null && !component.getOptions().isValid()) {
            return;
        }
        
        // One zoom step per wheel notch. Rotation 3 gives three zoomOut calls, rotation -2 gives
        // two zoomIn calls, and 0 does nothing.
        if (event.getWheelRotation() > 0) {
            for (int i = 0; i < event.getWheelRotation(); i++) {
                // False by default, so zooming uses the default center.
                if (cursorCentered) {
                    component.zoomOut(event.getX(), event.getY());
                } else {
                    component.zoomOut();
                }
            }
        } else {
            for (int i = 0; i > event.getWheelRotation(); i--) {
                if (cursorCentered) {
                    component.zoomIn(event.getX(), event.getY());
                } else {
                    component.zoomIn();
                }
            }
        }
    }

    public boolean getCursorCentered() {
        return this.cursorCentered;
    }

    public void setCursorCentered(final boolean cursorCentered) {
        this.cursorCentered = cursorCentered;
    }
}
