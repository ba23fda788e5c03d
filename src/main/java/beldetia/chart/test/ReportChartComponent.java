/*
 * Chart component that uses a MovableChartPolicy and turns off the built-in zoom policy type. The
 * nested MouseHandler extends the default zoom policy so that movable chart objects within 10
 * pixels of the cursor can be dragged to a new place. A right click asks for a note and adds it as
 * a LinkedText at the clicked spot. Mouse events it does not consume fall through to the default
 * zoom behaviour.
 */
package beldetia.chart.test;

import beldetia.chart.gui.DefaultZoomEventPolicy;
import beldetia.chart.gui.MovableChartPolicy;
import beldetia.chart.gui.ZoomableChartComponent;
import beldetia.chart.objects.ChartObject;
import beldetia.chart.objects.LinkedText;
import beldetia.chart.objects.MovableObject;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.List;

import javax.swing.JOptionPane;

public class ReportChartComponent extends ZoomableChartComponent
{
    public ReportChartComponent()
    {
        MovableChartPolicy handler = new MovableChartPolicy(this);
        // Sets the policy type to NONE before installing the handler.
        setZoomPolicyType(ZoomPolicyType.NONE);
        setZoomPolicy(handler);
    }
    
    private static class MouseHandler extends DefaultZoomEventPolicy
    {
        /**
         * The object being dragged, set on press and cleared after a release inside the component.
         */
        private MovableObject movingEntry = null;
        private ReportChartComponent component;
        
        protected MouseHandler(ReportChartComponent component)
        {
            super(component);
            this.component = component;
        }
        
        @Override
        public void mouseReleased(MouseEvent evt)
        {
            super.mouseReleased(evt);
            
            // The move is only committed, and the grab released, when the release point lies
            // inside the component bounds.
            if (movingEntry != null && component.getBounds().contains(evt.getPoint()))
            {
                movingEntry.setLocation(evt.getPoint(), component.getTransformer());
                component.repaint();
                movingEntry = null;
                component.setCursor(new Cursor(Cursor.HAND_CURSOR));
            }
        }
        
        @Override
        public void mousePressed(MouseEvent evt)
        {
            // The object is picked before the button is checked, so a right click near an object
            // also starts moving it.
            movingEntry = getClosest(evt.getPoint(), 10);
            
            if (evt.getButton() == MouseEvent.BUTTON3)
            {
                String result = JOptionPane.showInputDialog(component, 
                    "Please provide a note:");
                // A cancelled dialog returns null and an empty note is ignored; in both cases
                // nothing is added.
                if (result != null && !result.isEmpty())
                {
                    // The note stores both the screen point and the matching data coordinates,
                    // which the transformer works out from the pixel position.
                    component.getChart().addObject(new LinkedText(result, 
                        evt.getPoint(),
                        new Point2D.Double(
                            component.getTransformer().getDomainElement(evt.getPoint().x),
                            component.getTransformer().getRangeElement(evt.getPoint().y))));
                    component.repaint();
                }
            }
            
            // Zooming only starts when no movable object was grabbed.
            if (movingEntry == null)
            {
                super.mousePressed(evt);
            }
            else
            {
                component.setCursor(new Cursor(Cursor.MOVE_CURSOR));
            }
        }
        
        @Override
        public void mouseDragged(MouseEvent evt)
        {
            if (movingEntry != null)
            {
                movingEntry.setLocation(evt.getPoint(), component.getTransformer());
                component.repaint();
            }
            else
            {
                super.mouseDragged(evt);
            }
        }
        
        @Override
        public void mouseMoved(MouseEvent evt)
        {
            // Uses the same 10-pixel gate as mousePressed, so the hand cursor shows exactly where
            // a press would grab an object.
            if (getClosest(evt.getPoint(), 10) != null)
            {
                component.setCursor(new Cursor(Cursor.HAND_CURSOR));
            }
            else
            {
                component.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        }

        /**
         * Asks every chart object for its distance but only keeps MovableObjects, and returns the
         * nearest one only if it lies within distanceGate. For example, movable objects at 4 and
         * 12 pixels give the 4-pixel one, while a single movable object at 12 pixels gives null.
         */
        private MovableObject getClosest(Point point, double distanceGate)
        {
            double minDistance = Double.MAX_VALUE;
            MovableObject result = null;
            List<ChartObject> objects = component.getChart().getObjects();
            for (int i=0; i<objects.size(); i++)
            {
                double distance = objects.get(i).distance(
                    point,
                    component.getOptions(),
                    component.getTransformer());
                if (distance < minDistance && objects.get(i) instanceof MovableObject)
                {
                    result = (MovableObject)objects.get(i);
                    minDistance = distance;
                }
            }
            
            return minDistance <= distanceGate ? result : null;
        }
    }
}
