/*
 * Paints a chart onto a Graphics in fixed layers. paintChart first derives decimal counts from the
 * domain and range spans, then stores the scale margins in the shared RenderOptions. It then fills
 * the backgrounds, draws the axis names, gridlines and axis scales with ticks, and finally hands
 * the chart to the renderer. The two DecimalFormat fields are shared state: setDecimalCount
 * replaces them, and both the margin measurement and the tick labels read them. Each painting step
 * works on its own copy of the Graphics and disposes it, so colour, stroke, font and transform
 * changes stay inside that step.
 */
package beldetia.chart.gui;

import beldetia.chart.model.Chart;
import beldetia.chart.model.Transformer;
import beldetia.chart.renderer.ChartRenderer;
import beldetia.chart.renderer.LabelRenderer;
import beldetia.chart.renderer.RenderOptions;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.text.DecimalFormat;
import java.util.List;

/**
 * This is a simple implementation for painting a {@link Chart} to a
 * {@link Graphics} instance.
 */
public class DefaultChartPainter implements ChartPainter {

    /**
     * Two-decimal defaults; paintChart replaces both through setDecimalCount before any label is
     * formatted, so these only matter when the other methods are called on their own.
     */
    protected DecimalFormat verticalFormatter = new DecimalFormat("#,##0.00");
    protected DecimalFormat horizontalFormatter = new DecimalFormat("#,##0.00");
    /** draws the axis names, plain or HTML */
    private final LabelRenderer labelRenderer = new LabelRenderer();

    public void paintChart(Graphics g,
            RenderOptions options,
            Chart chart,
            ChartRenderer renderer,
            Transformer transformer) {

        // Nothing is drawn for a null or empty chart or for invalid options. setDecimalCount must
        // come before initializeBorders, because the margin width is measured from labels
        // formatted with verticalFormatter.
        if (chart != null && !chart.isEmpty() && options.isValid()) {
            // Decimals are 2 minus the truncated log10 of the span: a span of 5 gives 2 - 0 = 2
            // digits, 0.05 gives log10 -1.30, truncated to -1, so 3 digits, and 1000 gives 2 - 3 =
            // -1, which setDecimalCount treats as no decimals.
            int hdec = 2 - (int) Math.log10(Math.abs(options.getDomain().getMax() - options.getDomain().getMin()));
            int vdec = 2 - (int) Math.log10(Math.abs(options.getRange().getMax() - options.getRange().getMin()));
            setDecimalCount(hdec, vdec);

            initializeBorders(g, options);
            paintBackground(g, options);
            paintAxisLabel(g, options, chart);
            paintGridlines(g, options, transformer);
            paintScales(g, options, transformer);
            renderer.render(chart, options, g);
        }
    }

    /**
     * Reserves room for the scales: the left shift is the widest formatted vertical label plus 20
     * px, and the bottom limit is one text line plus 20 px. Each value is written only when its
     * scale is visible.
     */
    public void initializeBorders(Graphics g, RenderOptions options) {
        if (options.isVerticalScalingVisible()) {
            List<Double> entries = options.getCountScaler().getVerticalLocations(options.getRange());
            options.setHorizontalShift(getMaxWidth(entries, g.getFontMetrics()) + 20);
        }
        if (options.isHorizontalScalingVisible()) {
            options.setVerticalLimit(g.getFontMetrics().getHeight() + 20);
        }
    }

    /**
     * The scaling colour fills the whole component minus the plot rectangle, by subtracting one
     * Area from the other. The plot itself is filled only when a background colour is set;
     * otherwise it is left as it was.
     */
    public void paintBackground(Graphics g, RenderOptions options) {
        Graphics2D g2d = (Graphics2D) g.create();
        Rectangle plot = new Rectangle(options.getHorizontalPixels().getMin(), options.getVerticalPixels().getMin(),
                RenderOptions.getSizeOfInt(options.getHorizontalPixels()), RenderOptions.getSizeOfInt(options.getVerticalPixels()));
        Area scaling = new Area(new Rectangle(0, 0, options.getWidth(), options.getHeight()));
        scaling.subtract(new Area(plot));
        g2d.setColor(options.getScalingBackgroundColor());
        g2d.fill(scaling);
        if (options.getBackgroundColor() != null) {
            g2d.setColor(options.getBackgroundColor());
            g2d.fill(plot);
        }
        g2d.dispose();
    }

    /**
     * Draws each visible axis line, labelled ticks at the count scaler's locations, and four minor
     * ticks between each pair of labelled ticks. Minor ticks are then continued past the first and
     * last label, at the same spacing, out to the plot edges.
     */
    public void paintScales(Graphics g, RenderOptions options, Transformer transformer) {
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.setColor(options.getOutlineColor());
        g2d.setStroke(new BasicStroke(1.5f));

        int vstart = options.getVerticalPixels().getMin();
        int vend = options.getVerticalPixels().getMax();
        int hstart = options.getHorizontalPixels().getMin();
        int hend = options.getHorizontalPixels().getMax();

        int prev;
        int next = 0;
        if (options.isHorizontalScalingVisible()) {
            List<Double> entries = options.getCountScaler().getHorizontalLocations(options.getDomain());
            g2d.drawLine(hstart, vend, hend, vend);

            next = vstart;
            // -1 marks that no labelled tick has been drawn yet, so minor ticks start only from
            // the second entry on.
            prev = -1;
            int ofs = 0;
            for (Double key : entries) {

                next = transformer.getHorizontalPixel(key);
                g2d.drawLine(next, vend, next, vend + 10);

                String text = horizontalFormatter.format(key);
                // Centres the label under its tick, with the baseline 10 px below the axis plus
                // the font size.
                g2d.drawString(text, next - g2d.getFontMetrics().stringWidth(text) / 2, vend + 10 + g2d.getFont().getSize());
                if (prev >= 0) {
                    if (ofs == 0) {
                        // Spacing is fixed from the first pair by integer division and reused for
                        // later pairs: labelled ticks at 100 and 150 give ofs 10, so minor ticks
                        // fall at 110, 120, 130 and 140. If the pixels fall as the entries
                        // advance, ofs is negative.
                        ofs = (next - prev) / 5;
                    }
                    // minor ticks between two labelled ticks
                    for (int i = 1; i < 5; i++) {
                        prev += ofs;
                        g2d.drawLine(prev, vend + 5, prev, vend);
                    }
                }
                prev = next;
            }
            // The absolute value, together with the min and max below, lets the outward extension
            // work whichever direction the pixels run.
            ofs = Math.abs(ofs);
            int left = Math.min(transformer.getHorizontalPixel(entries.get(0)), transformer.getHorizontalPixel(entries.get(entries.size() - 1)));
            int right = Math.max(transformer.getHorizontalPixel(entries.get(0)), transformer.getHorizontalPixel(entries.get(entries.size() - 1)));

            // A zero ofs (a single entry, or labelled ticks less than 5 px apart) skips the
            // extension; stepping by 0 would never reach the edge.
            if (ofs > 0) {
                for (prev = left - ofs; prev > options.getHorizontalPixels().getMin(); prev -= ofs) {
                    g2d.drawLine(prev, vend + 5, prev, vend);
                }

                for (prev = right + ofs; prev < options.getHorizontalPixels().getMax(); prev += ofs) {
                    g2d.drawLine(prev, vend + 5, prev, vend);
                }
            }
        }

        if (options.isVerticalScalingVisible()) {
            List<Double> entries = options.getCountScaler().getVerticalLocations(options.getRange());
            g2d.drawLine(hstart, vstart, hstart, vend);

            next = hstart;
            prev = -1;
            int ofs = 0;
            for (Double key : entries) {

                next = transformer.getVerticalPixel(key);
                g2d.drawLine(hstart, next, hstart - 10, next);
                // Vertical labels start at a fixed x of 10 and are roughly centred on the tick by
                // half the font size.
                g2d.drawString(verticalFormatter.format(key), 10, next + g2d.getFont().getSize() / 2);
                if (prev >= 0) {
                    if (ofs == 0) {
                        ofs = (next - prev) / 5;
                    }
                    for (int i = 1; i < 5; i++) {
                        prev += ofs;
                        g2d.drawLine(hstart, prev, hstart - 5, prev);
                    }
                }
                prev = next;
            }
            ofs = Math.abs(ofs);

            int left = Math.min(transformer.getVerticalPixel(entries.get(0)), transformer.getVerticalPixel(entries.get(entries.size() - 1)));
            int right = Math.max(transformer.getVerticalPixel(entries.get(0)), transformer.getVerticalPixel(entries.get(entries.size() - 1)));

            if (ofs > 0) {
                for (prev = left - ofs; prev > options.getVerticalPixels().getMin(); prev -= ofs) {
                    g2d.drawLine(hstart, prev, hstart - 5, prev);
                }

                for (prev = right + ofs; prev < options.getVerticalPixels().getMax(); prev += ofs) {
                    g2d.drawLine(hstart, prev, hstart - 5, prev);
                }
            }
        }
        g2d.dispose();
    }

    /**
     * Gridlines use the grid scaler, not the count scaler used for ticks, so the two can fall at
     * different places. The horizontal flag draws vertical lines at domain locations; the vertical
     * flag draws horizontal lines at range locations.
     */
    public void paintGridlines(Graphics g, RenderOptions options, Transformer transformer) {
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.setColor(options.getGridlineColor());

        int vstart = options.getVerticalPixels().getMin();
        int vend = options.getVerticalPixels().getMax();
        int hstart = options.getHorizontalPixels().getMin();
        int hend = options.getHorizontalPixels().getMax();

        if (options.isHorizontalGridlineVisible()) {
            List<Double> entries = options.getGridScaler().getHorizontalLocations(options.getDomain());
            for (Double key : entries) {
                int line = transformer.getHorizontalPixel(key);
                g2d.drawLine(line, vstart, line, vend);
            }
        }

        if (options.isVerticalGridlineVisible()) {
            List<Double> entries = options.getGridScaler().getVerticalLocations(options.getRange());
            for (Double key : entries) {
                int line = transformer.getVerticalPixel(key);
                g2d.drawLine(hstart, line, hend, line);
            }
        }

        g2d.dispose();
    }

    /**
     * Both names are drawn in bold with the outline colour. The X name is centred along the bottom
     * edge, and the Y name is rotated a quarter turn counter-clockwise along the left edge.
     */
    public void paintAxisLabel(Graphics g, RenderOptions options, Chart chart) {
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.setFont(g2d.getFont().deriveFont(Font.BOLD));
        g2d.setColor(options.getOutlineColor());
        labelRenderer.setFont(g2d.getFont());

        if (chart.getAxisXName() != null) {
            Dimension size = labelRenderer.getSize(chart.getAxisXName());
            labelRenderer.drawText(g2d, (options.getWidth() - size.width) / 2, options.getHeight() - size.height, chart.getAxisXName());
        }

        if (chart.getAxisYName() != null) {
            // After the rotation the text runs upward, so starting at (height + width) / 2 centres
            // it: a height of 400 and a label width of 100 start the text at 250 and end it at
            // 150.
            int posy = (options.getHeight() + labelRenderer.getSize(chart.getAxisYName()).width) / 2;
            AffineTransform transform = new AffineTransform();
            transform.translate(g2d.getFontMetrics().getHeight() + 2, posy);
            transform.rotate(-Math.PI / 2);
            g2d.transform(transform);
            // In the rotated frame negative y points left on screen, so the -ascent offset moves
            // the text toward the left edge from the translated origin.
            labelRenderer.drawText(g2d, 0, -g2d.getFontMetrics().getAscent(), chart.getAxisYName());
        }

        g2d.dispose();
    }

    /**
     * Appends a point and n zeros to "#,##0" for each axis; a count of zero or less gives an
     * integer pattern. For example, 3 gives "#,##0.000".
     */
    public void setDecimalCount(int horizontal, int vertical) {
        StringBuilder builder = new StringBuilder("#,##0");
        if (horizontal > 0) {
            builder.append(".");
        }
        for (int i = 0; i < horizontal; i++) {
            builder.append("0");
        }
        horizontalFormatter = new DecimalFormat(builder.toString());

        builder = new StringBuilder("#,##0");
        if (vertical > 0) {
            builder.append(".");
        }
        for (int i = 0; i < vertical; i++) {
            builder.append("0");
        }
        verticalFormatter = new DecimalFormat(builder.toString());
    }

    /**
     * Returns the widest label formatted with verticalFormatter. Starting from Integer.MIN_VALUE
     * lets any width win, and an empty list returns that value unchanged.
     */
    private int getMaxWidth(List<Double> entries, FontMetrics fontMetrics) {
        int width = Integer.MIN_VALUE;
        for (Double key : entries) {
            width = Math.max(width, fontMetrics.stringWidth(verticalFormatter.format(key)));
        }
        return width;
    }
}
