package beldetia.chart.gui;

import beldetia.chart.model.Chart;
import beldetia.chart.model.ChartEntry;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.Map;

/**
 * A class to painting a legend.
 */
public class Legend {

    /**
     * The ChartComponent's Chart. (Contains the Chart's name and ChartEntries)
     */
    private final Chart chart;

    /**
     * The font used to paint the Legend's text.
     */
    private Font font;

    /**
     * The foreground color used to paint the Legend's text.
     */
    private Color foreground = Color.black;

    /**
     * The outline color used to paint the Legend's outline.
     */
    private Color outline = Color.black;

    /**
     * The backgroung color used to paint the Legend's background.
     */
    private Color background = Color.white;

    /**
     * The Legend's opacity.
     */
    private static final float OPACITY = 0.7f;

    /**
     * The legend's line length.
     * This is the length of the colored line next to the ChartEntries name.
     */
    private static final int LINE_WIDTH = 35;

    /**
     * Distance between ChartEntries and the distance from outline to text.
     */
    private static final int DISTANCE = 10;

    /**
     * The text to displayed when the Chart has no name.
     */
    private static final String SIMPLE_TITLE = "Legend";

    /**
     * The prefix of text to display when the Chart has a name.
     * Example: if the chart's name is "myChart" the legend's title will be:
     * "Legend of myChart"
     */
    private static final String TITLE_PREFIX = "Legend of ";

    /**
     * The title of this Legend.
     */
    private final String title;

    /**
     * The status of the legend: enabled || disabled.
     */
    private boolean enabled = true;

    /**
     * Creates Legend from the specified Chart.
     *
     * @param chart
     */
    public Legend(Chart chart) {
        // A null chart name gives the plain title; any other name, even an empty one, is appended
        // to the prefix.
        this.chart = chart;
        this.title = chart.getName() == null ? SIMPLE_TITLE : TITLE_PREFIX
                + chart.getName();
    }

    /**
     * Paints the Legend to the specified Graphics.
     *
     * @param   location    the location on the Graphics where the drawing begins
     */
    public void paint(Graphics graphics, Point2D location) {

        // This works on a copy so the stroke, composite and font changes stay out of the caller's
        // Graphics; the copy is disposed at the end.
        Graphics2D g2 = (Graphics2D) graphics.create();
        // The size comes from getBounds; only the position comes from the location. Both methods
        // must skip the same entries, or the box and its content no longer match.
        Rectangle bound = getBounds(g2);
        bound.setLocation((int) location.getX(), (int) location.getY());

        g2.setStroke(new BasicStroke());
        // Every later fill, outline, text and line is drawn at 70% opacity, so the chart stays
        // partly visible under the legend.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, OPACITY));

        // fills the bounding rectangle of Legend with the specified background color
        g2.setColor(background);
        g2.fillRoundRect(bound.x, bound.y, bound.width, bound.height, DISTANCE, DISTANCE);

        // draws the outlines with the specified outline color
        g2.setColor(outline);
        g2.drawRoundRect(bound.x, bound.y, bound.width, bound.height, DISTANCE, DISTANCE);

        if (enabled) {
            // paint with the specified font and foreground color
            g2.setColor(foreground);
            if (font != null) {
                g2.setFont(font);
            }
            g2.setFont(g2.getFont().deriveFont(Font.BOLD));

            // draws the title at the left-top corner of the Legend
            location.setLocation(location.getX() + DISTANCE, location.getY() + g2.getFontMetrics().getHeight() / 2 + DISTANCE);
            g2.drawString(title, (int) location.getX(), (int) location.getY());

            // sets the next location where the Legend's first element will be painted
            location.setLocation(location.getX(), location.getY() + g2.getFontMetrics().getHeight() + DISTANCE);
            g2.setFont(g2.getFont().deriveFont(Font.PLAIN));
            g2.setStroke(new BasicStroke(1.5f));

            for (ChartEntry entry : chart) {

                Map<String, Color> legend = entry.getLegendInfo();

                if (legend != null) {

                    for (String name : legend.keySet()) {
                        // Null and empty names are skipped here and in getBounds alike, so they
                        // take up no row.
                        if (name == null || name.isEmpty()) {
                            continue;
                        }
                        // The line offset is measured from the text x, which is already DISTANCE
                        // inside the box. For a box 165 wide the line runs from x+120 to x+155,
                        // leaving DISTANCE free on the right.
                        paintEntry(g2, name, legend.get(name), location, bound.width - 2 * DISTANCE - LINE_WIDTH);
                    }
                }
            }
        } else {

            // draws a triangle at the left-top corner of the Legend.
            GeneralPath path = new GeneralPath();
            path.moveTo(bound.x + 5, bound.y + 5);
            path.lineTo(bound.x + 5, bound.y + 5 + 10);
            path.lineTo(bound.x + 5 + 10, bound.y + 5 + 10);

            g2.fill(path);
        }

        g2.dispose();
    }

    /**
     * Paints one Legend entry to the specified Graphics.
     */
    private void paintEntry(Graphics2D graphics, String name, Color color, Point2D location, int lineLocation) {
        // fills the entries name
        graphics.drawString(name, (int) location.getX(), (int) location.getY());

        // sets the entries color and paints the entries line representation
        graphics.setColor(color);
        // Half the max ascent above the baseline puts the line at about the middle of the text.
        int shift = graphics.getFontMetrics().getMaxAscent() / 2;
        graphics.drawLine((int) location.getX() + lineLocation, (int) location.getY() - shift, (int) location.getX() + lineLocation + LINE_WIDTH, (int) location.getY() - shift);

        // resets the foreground color and sets the next legendEntry location.
        graphics.setColor(foreground);
        location.setLocation(location.getX(), location.getY() + graphics.getFontMetrics().getHeight() + DISTANCE);
    }

    /**
     * Calculates and returns the bounding rectangle of this Legend
     * based on the Chart property (name and chart entries).
     *
     * @param   graphics    the Graphics, FontMetrics are derived for bounding box calculations
     * @return  the bounding rectangle of this Legend
     */
    public Rectangle getBounds(Graphics graphics) {

        Graphics2D g2 = (Graphics2D) graphics.create();
        if (font != null) {
            g2.setFont(font);
        }
        // The title width is measured in bold because paint draws the title in bold.
        g2.setFont(g2.getFont().deriveFont(Font.BOLD));

        if (enabled) {

            int width = g2.getFontMetrics().stringWidth(title);
            // Row heights use the plain font, the font paint uses for the entry names.
            g2.setFont(g2.getFont().deriveFont(Font.PLAIN));

            int height = g2.getFontMetrics().getHeight();

            for (ChartEntry entry : chart) {

                Map<String, Color> legend = entry.getLegendInfo();

                if (legend != null) {

                    for (String name : legend.keySet()) {
                        if (name == null || name.isEmpty()) {
                            continue;
                        }

                        width = Math.max(width, g2.getFontMetrics().stringWidth(name));
                        height += (g2.getFontMetrics().getHeight() + DISTANCE);
                    }
                }
            }

            g2.dispose();
            // Width is the widest text plus DISTANCE left, DISTANCE between text and line, the
            // line, and DISTANCE right. For a widest text of 100 that is 100 + 30 + 35 = 165.
            return new Rectangle(0, 0, width + 3 * DISTANCE + LINE_WIDTH, height + DISTANCE);
        }

        g2.dispose();
        // Disabled size; it matches the triangle paint draws in that state.
        return new Rectangle(0, 0, 2 * DISTANCE, 2 * DISTANCE);
    }

    /**
     * Sets the background color of the legend to the specified color.
     *
     * @param   background  the specified background
     */
    public void setBackground(Color background) {
        this.background = background;
    }

    /**
     * Sets the foreground color of the legend to the specified color.
     *
     * @param   foreground  the specified foreground
     */
    public void setForeground(Color foreground) {
        this.foreground = foreground;
    }

    /**
     * Sets the outline color of the legend to the specified color.
     *
     * @param   outline  the specified outline
     */
    public void setOutline(Color outline) {
        this.outline = outline;
    }

    /**
     * Sets the font of the legend to the specified font.
     *
     * @param font
     */
    public void setFont(Font font) {
        this.font = font;
    }

    /**
     * Sets the status of the legend (enabled or disabled) to the specified
     *
     * @param enabled
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
