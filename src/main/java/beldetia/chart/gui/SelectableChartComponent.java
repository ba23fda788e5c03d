/*
 * Installs a SelectableZoomPolicy as its mouse handler and, after the normal chart painting,
 * overlays that policy's current drag rectangle as a translucent cyan fill with an opaque cyan
 * border. Mode reads and writes are forwarded to the policy only while it is a
 * SelectableZoomPolicy.
 */
package beldetia.chart.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * A ZoomableChartComponent that paints the rectangle selected by its SelectableZoomPolicy.
 */
public class SelectableChartComponent extends ZoomableChartComponent {

    private final Color selectionColor = Color.cyan;
    private static final int ALPHA = 64;

    /**
     * Creates a SelectableChartComponent.
     */
    public SelectableChartComponent() {

        SelectableZoomPolicy handler = new SelectableZoomPolicy(this);

        // Setting the type to NONE detaches the default policy that the superclass constructor
        // attached and records that no built-in policy is active; the next line then registers the
        // selecting handler as mouse, motion and wheel listener.
        super.setZoomPolicyType(ZoomPolicyType.NONE);
        super.setZoomPolicy(handler);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        if (this.getZoomPolicy() instanceof SelectableZoomPolicy) {

            SelectableZoomPolicy policy = (SelectableZoomPolicy) this.getZoomPolicy();
            Rectangle rect = policy.getSelection();
            if (rect != null) {

                Graphics2D g2d = (Graphics2D) graphics.create();
                g2d.setColor(selectionColor);
                // The alpha of 64 out of 255 keeps the chart visible through the fill; the border
                // below is drawn opaque.
                g2d.setColor(new Color(g2d.getColor().getRed(), g2d.getColor().getGreen(), g2d.getColor().getBlue(), ALPHA));
                g2d.fillRect(rect.x, rect.y, rect.width, rect.height);

                g2d.setColor(selectionColor);
                g2d.drawRect(rect.x, rect.y, rect.width, rect.height);
                g2d.dispose();

            }
        }
    }


    public SelectableZoomPolicy.Mode getMode() {
        if (this.getZoomPolicy() instanceof SelectableZoomPolicy) {
            return ((SelectableZoomPolicy) this.getZoomPolicy()).getMode();
        }
        // If the policy has been replaced by another kind, the component reports ZOOMING, and
        // setMode below has no effect.
        return SelectableZoomPolicy.Mode.ZOOMING;
    }


    public void setMode(SelectableZoomPolicy.Mode mode) {
        if (this.getZoomPolicy() instanceof SelectableZoomPolicy) {
            ((SelectableZoomPolicy) this.getZoomPolicy()).setMode(mode);
        }
    }
}
