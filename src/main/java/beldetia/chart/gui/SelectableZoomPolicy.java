/*
 * Adds rubber-band selection to the move and zoom handling of MovableChartPolicy. A left-button
 * gesture selects when ctrl is held in ZOOMING mode or not held in SELECTING mode; every other
 * event is passed to the superclass. Press stores the anchor point, each drag rebuilds the
 * selection rectangle and repaints, and release converts the rectangle to domain and range units.
 * It then hands that area, with the data sources of the highlightable entries, to the component's
 * setSelection. The painting component reads the rectangle through getSelection.
 */
package beldetia.chart.gui;

import beldetia.chart.dataset.Area;
import beldetia.chart.dataset.DataSource;
import beldetia.chart.dataset.Interval;
import beldetia.chart.model.ChartEntry;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Selecting the datasets in the chart.
 */
public class SelectableZoomPolicy extends MovableChartPolicy {

    private Point lastPressed;
    private Rectangle selection;


    public enum Mode {
        ZOOMING, SELECTING
    }

    private Mode mode = Mode.ZOOMING;

    /**
     * Creates a SelectableZoomPolicy.
     *
     * @param component
     */
    public SelectableZoomPolicy(ZoomableChartComponent component) {
        super(component);
    }

    /**
     * Selects the data elements inside the dragged rectangle.
     * The ctrl button switches between selecting and zooming.
     *
     * @param   event
     */
    @Override
    public void mouseReleased(MouseEvent event) {

        // A non-null selection means at least one drag happened, so a plain click without dragging
        // goes to the else branch.
        if (event.getButton() == MouseEvent.BUTTON1 && selection != null &&
                ((event.isControlDown() && mode == Mode.ZOOMING) || (! event.isControlDown() && mode == Mode.SELECTING))) {

            // transforms selection pixel to domain's and range's unit
            Area<Double> selectedArea = new Area<Double>(
                    new Interval<Double>(
                            component.getTransformer().getDomainElement((int) selection.getMinX()), component.getTransformer().getDomainElement((int) selection.getMaxX())),
                    new Interval<Double>(component.getTransformer().getRangeElement((int) selection.getMinY()), component.getTransformer().getRangeElement((int) selection.getMaxY()))
            );

            List<Area<Double>> selectedAreas = new ArrayList<Area<Double>>();
            selectedAreas.add(selectedArea);

            // creates the highlightable datasource list
            List<DataSource<?>> sources = new ArrayList<DataSource<?>>();
            // Only entries whose isHighlightable returns true contribute a data source.
            for (ChartEntry entry : component.getChart()) {
                if (entry.isHighlightable()) {
                    sources.add(entry.getDataSource());
                }
            }

            component.setSelection(sources, selectedAreas);

            // Clearing the rectangle makes the overlay vanish on the following repaint.
            selection = null;
            component.revalidate();
            component.repaint();
        } else {
            // Drops any leftover rectangle, for example when ctrl changed during the drag, before
            // the superclass finishes a move or zoom.
            selection = null;
            component.repaint();
            super.mouseReleased(event);
        }
    }

    /**
     * Sets the last pressed event
     */
    @Override
    public void mousePressed(MouseEvent event) {
        if (event.getButton() == MouseEvent.BUTTON1 &&
                ((event.isControlDown() && mode == Mode.ZOOMING) || (! event.isControlDown() && mode == Mode.SELECTING))) {
            this.lastPressed = event.getPoint();
        } else {
            // A null anchor keeps mouseDragged from building a rectangle, so the whole gesture
            // belongs to the superclass.
            this.lastPressed = null;
            super.mousePressed(event);
        }
    }


    @Override
    public void mouseDragged(MouseEvent event) {

        // The ctrl and mode test is repeated on each drag, so toggling ctrl mid-drag hands the
        // remaining drag to the superclass.
        if (lastPressed != null && ((event.isControlDown() && mode == Mode.ZOOMING) || (! event.isControlDown() && mode == Mode.SELECTING))) {
            selection = createRectangleForPoints(event.getPoint(), lastPressed);
            component.repaint();
        } else {
            super.mouseDragged(event);
        }

    }

    /**
     * Creates the rectangle spanned by the two points.
     *
     * @param first
     * @param second
     * @return
     */
    private Rectangle createRectangleForPoints(Point first, Point second) {

        // Size and corner are taken independently of drag direction: points (50,80) and (20,30)
        // give width 30 and height 50 at (20,30).
        Rectangle result = new Rectangle(Math.abs(first.x - second.x),  Math.abs(first.y - second.y));
        result.setLocation(Math.min(first.x, second.x), Math.min(first.y, second.y));

       return result;
    }

    /**
     * Return the selection
     *
     * @return
     */
    public Rectangle getSelection() {
        return selection;
    }

    public Mode getMode() {
        return mode;
    }

    /**
     * Sets the selection mode (SELECTING or ZOOMING)
     * @param mode
     */
    public void setMode(Mode mode) {
        this.mode = mode;
    }
}
