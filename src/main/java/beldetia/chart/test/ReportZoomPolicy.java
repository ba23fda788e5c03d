/*
 * Selection zoom policy in which a right-button release asks for a note and adds it to the chart
 * as a LinkedText. The note is anchored at the release point and its data coordinates. Releases of
 * any other button keep the inherited selection zoom.
 */
package beldetia.chart.test;

import beldetia.chart.gui.SelectableZoomPolicy;
import beldetia.chart.gui.ZoomableChartComponent;
import beldetia.chart.objects.LinkedText;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.JOptionPane;

public class ReportZoomPolicy 
     extends SelectableZoomPolicy
{
    public ReportZoomPolicy(ZoomableChartComponent component)
    {
        super(component);
    }
    
    @Override
    public void mouseReleased(MouseEvent evt)
    {
        // The right-button release is fully handled here and never reaches the superclass, so it
        // does not end a zoom selection.
        if (evt.getButton() == MouseEvent.BUTTON3)
        {
            String result = JOptionPane.showInputDialog(component, "Please provide a note:");
            // A cancelled dialog (null) or empty text adds nothing.
            if (result != null && !result.isEmpty())
            {
                component.getChart().addObject(
                    new LinkedText(result, evt.getPoint(), 
                        new Point2D.Double(
                            component.getTransformer().getDomainElement(evt.getPoint().x),
                            component.getTransformer().getRangeElement(evt.getPoint().y))));
                component.repaint();
            }
        }
        else
        {
            super.mouseReleased(evt);
        }
    }
}
