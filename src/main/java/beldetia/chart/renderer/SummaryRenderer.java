/*
 * Draws a dataset of summary entries as a stacked chart. Each entry's values are added onto a
 * running total per location, which starts from the base value of the first summary entry, and
 * each new total is traced as a line. With filling on, the band between the previous total and the
 * new one is filled in the entry's color at the configured alpha. With outlining on, the new total
 * line is stroked. Settings come in through applyProperties and stay in the fields, so they hold
 * for every later render call.
 */
package beldetia.chart.renderer;

import beldetia.chart.dataset.DataSet;
import beldetia.chart.dataset.DataSetEntry;
import beldetia.chart.dataset.SummaryDataSource.SummaryEntry;
import beldetia.chart.model.Transformer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.GeneralPath;
import java.util.Arrays;
import java.util.Map;

/**
 * Renders a summary dataset.
 *
 */
public class SummaryRenderer implements DataSetRenderer {

    /**
     * Property holding Integer value that gives the
     * alpha channel of the fill color of the summary.
     */
    public static final String PROPERTY_ALPHA =
        "alpha";
    /**
     * Property holding Boolean value that determines
     * if the border of the summary dataset should be drawn.
     */
    public static final String PROPERTY_DRAW_OUTLINE =
        "summaryOutline";
    /**
     * Property holding Boolean value that determines
     * if the summary dataset should be filled.
     */
    public static final String PROPERTY_FILL_AREA =
        "fillArea";
    /**
     * Alpha channel of the rendered summary block.
     */
    private int alpha = 255;
    /**
     * Color to use instead of the color of the entries,
     * if set.
     */
    private Color selectionColor = null;

    /**
     * Determines if the outline of the summary should be drawn.
     */
    private boolean draw = true;

    /**
     * Determines if the summary should be painted with filling.
     */
    private boolean fill = false;

    /**
     * {@inheritDoc}
     */
    @Override
    public void render(final Graphics graphics,
        final DataSet< ? > dataset,
        final Transformer transformer) {
        // Only the first summary entry sizes the running totals and gives their starting value;
        // entries of other types are skipped here and in the loop below.
        SummaryEntry firstEntry = null;
        for (DataSetEntry< ? > entry : dataset) {
            if (entry.getData() instanceof SummaryEntry) {
                firstEntry = (SummaryEntry) entry.getData();
                break;
            }
        }
        // With no summary entry there is nothing to stack, so no Graphics copy is made and nothing
        // needs disposing.
        if (firstEntry == null) {
            return;
        }
        Graphics2D g2d = (Graphics2D) graphics.create();
        GeneralPath lines = null, lastLines = null;
        // Running total per location, shared across all entries; for example, base 0 and two
        // entries with values 2 and 3 at one location give tops of 2 and then 5.
        double[] values =
            new double[firstEntry.getLocations().size()];
        Arrays.fill(values, firstEntry.getBaseValue());
        for (DataSetEntry< ? > entry : dataset) {
            // Reset for each entry so every entry's path starts fresh instead of extending the
            // previous entry's line.
            lines = null;
            if(!(entry.getData() instanceof SummaryEntry)) {
                // we allow arbitrary dataset types into
                // summary combination
                continue;
            }
            SummaryEntry summaryEntry = (SummaryEntry) entry.
                getData();
            // Traces the previous totals from the last location back to the first, before this
            // entry's values are added, so the reversed path can later close the band.
            if (fill) {
                lastLines = null;
                for (int i = values.length - 1; i >= 0; i--) {
                    if (lastLines == null) {
                        lastLines = new GeneralPath();
                        lastLines
                            .moveTo(transformer.getHorizontalPixel(summaryEntry
                                .getLocations().get(i)),
                                transformer
                                    .getVerticalPixel(values[i]));
                    } else {
                        lastLines
                        .lineTo(transformer.getHorizontalPixel(summaryEntry
                            .getLocations().get(i)),
                            transformer
                                .getVerticalPixel(values[i]));
                    }
                }
            }

            // Adds this entry's values into the totals in place, so the next entry stacks on them,
            // and traces the new tops from left to right.
            for (int i = 0; i < summaryEntry.getValues().size(); i++) {
                values[i] += summaryEntry.getValues()
                    .get(i);
                if (lines == null) {
                    lines = new GeneralPath();
                    lines
                        .moveTo(transformer.getHorizontalPixel(summaryEntry
                            .getLocations().get(i)),
                            transformer.getVerticalPixel(values[i]));
                } else {
                    lines.lineTo(transformer.getHorizontalPixel(summaryEntry
                        .getLocations().get(i)),
                        transformer.getVerticalPixel(values[i]));
                }
            }
            if (fill) {
                g2d.setColor(summaryEntry.getColor());
                if (selectionColor != null) {
                    g2d.setColor(selectionColor);
                }
                // The alpha setting replaces the alpha of whichever color was chosen; the outline
                // below uses the chosen color unchanged.
                g2d.setColor(new Color(g2d.getColor().getRed(),
                    g2d.getColor().getGreen(), g2d
                        .getColor().getBlue(), alpha));
                GeneralPath path = new GeneralPath();
                // Appending lastLines with connect set joins the new top's right end to the old
                // top's right end, and filling closes the shape back to the start, giving the band
                // between the two totals.
                path.append(lines, false);
                path.append(lastLines, true);
                g2d.fill(path);
            }

            // in case of drawing the lines
            if (draw) {
                g2d.setColor(summaryEntry.getColor());
                if (selectionColor != null) {
                    g2d.setColor(selectionColor);
                }
                g2d.draw(lines);
            }
        }
        g2d.dispose();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double distance(final Point point,
        final DataSet< ? > source,
        final Transformer transformer) {
        // No point is ever reported as near a summary; the same largest double is returned
        // whatever the input.
        return Double.MAX_VALUE;
    }

    /**
     * Recognizes the following properties:
     * selectionColor, PROPERTY_ALPHA, PROPERTY_FILL_AREA,
     * PROPERTY_DRAW_OUTLINE.
     *
     * {@inheritDoc}
     */
    @Override
    public void applyProperties(
            final Map<String, Object> properties) {
        // A null map changes nothing. Keys absent from the map keep their previous values, and a
        // value of any other type than expected fails its cast.
        if (properties != null) {
            if (properties.containsKey(
                    "selectionColor")) {
                selectionColor = (Color) properties.get(
                    "selectionColor");
            }
            if (properties.containsKey(PROPERTY_ALPHA)) {
                alpha = (Integer) properties.get(PROPERTY_ALPHA);
            }
            if (properties.containsKey(PROPERTY_FILL_AREA)) {
                fill = (Boolean) properties.get(PROPERTY_FILL_AREA);
            }
            if (properties.containsKey(PROPERTY_DRAW_OUTLINE)) {
                draw = (Boolean) properties.get(PROPERTY_DRAW_OUTLINE);
            }
        }
    }

}
