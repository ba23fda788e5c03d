package beldetia.chart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;

/**
 * Helpers of the headless tests: laying out and painting components into
 * images, counting pixels, and dispatching mouse events.
 */
public final class ChartTestSupport {

    private ChartTestSupport() {
    }

    /**
     * Sizes and lays out the component and its children, and lets the queued
     * resize events (which set the pixels of the render options) arrive.
     */
    public static void layout(final Component component, final int width, final int height) throws Exception {
        component.setSize(width, height);
        doLayout(component);
        // Waiting on an empty task lets the resize events queued by setSize and doLayout be
        // handled first. Calling this on the event dispatch thread throws instead.
        EventQueue.invokeAndWait(() -> { });
    }

    /**
     * Lays out parents before their children, so each child is laid out within the size its parent
     * just gave it.
     */
    private static void doLayout(final Component component) {
        if (component instanceof Container) {
            final Container container = (Container) component;
            container.doLayout();
            for (Component child : container.getComponents()) {
                doLayout(child);
            }
        }
    }

    /**
     * Paints the component, laid out at the given size, into a new image.
     */
    public static BufferedImage paint(final Component component, final int width, final int height) throws Exception {
        layout(component, width, height);
        return paint(component);
    }

    /**
     * Paints the component at its current size into a new image (twice: the
     * first painting sets the borders of the plot, which repaints).
     */
    public static BufferedImage paint(final Component component) throws Exception {
        BufferedImage image = null;
        // The first painting sets the plot borders and queues a repaint. Only the image from the
        // second pass is returned.
        for (int i = 0; i < 2; i++) {
            // A fresh image each pass keeps the second painting from being drawn over the first.
            image = new BufferedImage(component.getWidth(), component.getHeight(), BufferedImage.TYPE_INT_RGB);
            final Graphics2D g = image.createGraphics();
            component.paint(g);
            g.dispose();
            EventQueue.invokeAndWait(() -> { });
        }
        return image;
    }

    /**
     * Counts the pixels of the given color (alpha ignored) inside the
     * rectangle.
     */
    public static int count(final BufferedImage image, final Rectangle area, final Color color) {
        int result = 0;
        // Clipping to the image keeps getRGB in bounds. An area wholly outside the image gives an
        // empty intersection, so the count is 0.
        final Rectangle bounds = area.intersection(new Rectangle(image.getWidth(), image.getHeight()));
        for (int x = bounds.x; x < bounds.x + bounds.width; x++) {
            for (int y = bounds.y; y < bounds.y + bounds.height; y++) {
                // The mask drops alpha: a TYPE_INT_RGB image reports alpha 0xFF, while the colour
                // may carry any alpha.
                if ((image.getRGB(x, y) & 0xFFFFFF) == (color.getRGB() & 0xFFFFFF)) {
                    result++;
                }
            }
        }
        return result;
    }

    /**
     * Counts the pixels of the given color (alpha ignored) in the image.
     */
    public static int count(final BufferedImage image, final Color color) {
        return count(image, new Rectangle(image.getWidth(), image.getHeight()), color);
    }

    /**
     * Dispatches a mouse event of the left button (or none for moves) to the
     * component.
     */
    public static void mouse(final Component component, final int id, final int x, final int y, final int modifiers) {
        // Moves and exits carry no button. All other ids are sent as the left button.
        final int button = id == MouseEvent.MOUSE_MOVED || id == MouseEvent.MOUSE_EXITED ? MouseEvent.NOBUTTON
                : MouseEvent.BUTTON1;
        // The down mask is what marks a drag as a left-button drag.
        final int mask = button == MouseEvent.BUTTON1 ? MouseEvent.BUTTON1_DOWN_MASK : 0;
        component.dispatchEvent(new MouseEvent(component, id, System.currentTimeMillis(), modifiers | mask,
                x, y, 1, false, button));
    }

    /**
     * Drags with the left button from one point to another in the given
     * number of steps: press, drags, release.
     */
    public static void drag(final Component component, final int x1, final int y1, final int x2, final int y2,
            final int modifiers) {
        mouse(component, MouseEvent.MOUSE_PRESSED, x1, y1, modifiers);
        for (int i = 1; i <= 4; i++) {
            // Four steps, always ending exactly on (x2, y2). For x1 = 10 and x2 = 50 the drags go
            // to 20, 30, 40 and 50.
            mouse(component, MouseEvent.MOUSE_DRAGGED, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4, modifiers);
        }
        mouse(component, MouseEvent.MOUSE_RELEASED, x2, y2, modifiers);
    }

    /**
     * Dispatches a mouse wheel event to the component.
     */
    public static void wheel(final Component component, final int x, final int y, final int rotation) {
        // No modifiers, a click count of 0 and a scroll amount of 1. The rotation's sign gives the
        // direction.
        component.dispatchEvent(new MouseWheelEvent(component, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(),
                0, x, y, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, rotation));
    }
}
