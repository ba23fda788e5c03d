package beldetia.chart.renderer;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

/**
 * Draws text labels through a {@link JLabel}, so that the text may be plain
 * or HTML (starting with {@code <html>}).
 */
public class LabelRenderer {

    /** the label that lays out and paints the text */
    private final JLabel label = new JLabel();

    public Font getFont() {
        return label.getFont();
    }

    public void setFont(final Font font) {
        label.setFont(font);
    }

    /**
     * Returns the size of the text as it is drawn.
     *
     * @param text plain or HTML text
     * @return the size of the label in pixels
     */
    public Dimension getSize(final String text) {
        label.setText(text);
        return label.getPreferredSize();
    }

    /**
     * Draws the text with the current color of the graphics.
     *
     * @param graphics the graphics to draw on
     * @param x the left side of the label
     * @param y the top side of the label
     * @param text plain or HTML text
     */
    public void drawText(final Graphics2D graphics, final int x, final int y, final String text) {
        final Dimension size = getSize(text);
        label.setForeground(graphics.getColor());
        label.setSize(size);
        final Graphics g = graphics.create(x, y, size.width, size.height);
        label.paint(g);
        g.dispose();
    }
}
