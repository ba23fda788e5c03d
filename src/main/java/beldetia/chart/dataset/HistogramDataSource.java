package beldetia.chart.dataset;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * Representing a Histogram on the ChemicalChartModel.
 *
 */
public class HistogramDataSource extends BarDataSource {

    /** Backing model of Histogram. */
    private final Histogram histogram;
    /** The base value of the bars of histogram. */
    private final double baseValue;
    /**
     * Overrides checked by getDomain and getRange before falling back to the superclass.
     */
    private final Area<Double> area = new Area<Double>();
    
    /**
     * Constructor of a Histogram.
     *
     * @param range the interval covered by histogram values
     * @param baseValue the base value of the bars
     */
    public HistogramDataSource(final Interval<Double> range, final double baseValue) {
        histogram = new Histogram(range);
        // The area field initializer has already run before this body, so this override can use
        // it. The histogram keeps its own domain, which later setDomain calls do not change.
        setDomain(range);
        this.baseValue = baseValue;
    }

    @Override
    public void setDomain(final Interval<Double> domain) {
        // Bars are not rebuilt here. A new domain reaches the bars only on the next setValues or
        // setColor.
        area.setDomain(domain);
    }
    
    @Override
    public void setRange(final Interval<Double> range) {
        area.setRange(range);
    }

    /**
     * Getter for the list of values.
     * @return the values of a Histogram, or null if none have been set
     */
    public List<Double> getValues() {
        return histogram.getValues();
    }

    /**
     * Setter for the values.
     * @param values the new values the history is built on
     */
    public void setValues(final List<Double> values) {
        histogram.setValues(values);
        // Bars are rebuilt on every change of values. The list is stored by reference, so later
        // edits to it are not reflected until the next setter call.
        updateBars();
    }
    
    /**
     * Setter for the values.
     * @param values the new values the history is built on
     */
    public void setValues(final double... values) {
        histogram.setValues(values);
        updateBars();
    }

    /**
     * Getter for the color of this histogram.
     * @return the color of the points
     */
    public Color getColor() {
        return histogram.getColor();
    }

    /**
     * Setter for the color of this histogram.
     * @param color the new color value
     */
    public void setColor(final Color color) {
        histogram.setColor(color);
        // Each bar copies the color when built, so changing the color requires a rebuild.
        updateBars();
    }

    private void updateBars() {
        // Cleared first, so an invalid histogram ends up with no bars rather than stale ones.
        bars.clear();
        if (isValid()) {
            // Equal-width bins over the domain. For example, [0,10] with 4 values gives width 2.5
            // and bars [0,2.5], [2.5,5], [5,7.5], [7.5,10].
            final double width = (getDomain().getMax() - getDomain().getMin()) /
                    histogram.getValues().size();
            double location = getDomain().getMin();
            for (double value : histogram.getValues()) {
                final Bar bar = new Bar(new Interval<Double>(location,
                        location + width),
                        new Interval<Double>(Math.min(value, baseValue),
                        Math.max(value, baseValue)),
                        histogram.getColor(), "");
                bar.setData(value);
                bars.add(bar);
                // Locations accumulate by addition, so rounding can leave the last bar's end
                // slightly off the domain maximum.
                location += width;
            }
        }
    }

    /**
     * Checks the Histogram's values if at least 2 points given and the range
     * have been set.
     * @return true if at least 2 points given and the range have been set
     */
    private boolean isValid() {
        return histogram.isValid();
    }
    
    @Override
    public Interval<Double> getDomain() {
        if (area.getDomain() != null) {
            return area.getDomain();
        } else {
            return super.getDomain();
        }
    }
    
    @Override
    public Interval<Double> getRange() {
        if (area.getRange() != null) {
            return area.getRange();
        } else {
            return super.getRange();
        }
    }

    /**
     * Backing model of Histogram.
     */
    public static class Histogram {

        /** List that stores the points that form this Histogram. */
        private List<Double> values;
        /** Range of the histogram. Consequently its interval
         * will be covered by the histogram's points. */
        private final Interval<Double> domain;
        /** Color of this points in the Histogram. */
        private Color color;

        /**
         * Standard constructor of a Histogram.
         * @param domain the range that would be covered with points
         */
        public Histogram(final Interval<Double> domain) {
            color = Color.black;
            this.domain = domain;
        }

        /**
         * Getter for the range.
         * @return this histograms interval range
         */
        public Interval<Double> getDomain() {
            return domain;
        }

        /**
         * Checks the Histogram's values if at least 2 points given and the range
         * have been set.
         * @return true if at least 2 points given and the range have been set
         */
        public boolean isValid() {
            // Fewer than two values, or any null part, makes the histogram invalid and leaves it
            // without bars.
            if (domain == null || values == null || values.size() <= 1) {
                return false;
            } else {
                return true;
            }
        }

        /**
         * Getter for the list of values.
         * @return the values of a Histogram, or null if none have been set
         */
        public List<Double> getValues() {
            return values;
        }

        /**
         * Setter for the values.
         * @param values the new values the history is built on
         */
        public void setValues(final List<Double> values) {
            if (values.size() < 2) {
                throw new IllegalArgumentException("Histogram can be created from at least 2 points!");
            }
            // Stored by reference, not copied.
            this.values = values;
        }

        /**
         * Getter for the color of this histogram.
         * @return the color of the points
         */
        public Color getColor() {
            return color;
        }

        /**
         * Setter for the color of this histogram.
         * @param color the new color value
         */
        public void setColor(final Color color) {
            this.color = color;
        }

        /**
         * Setter for the values.
         * @param values the new values the history is built on
         */
        public void setValues(final double... values) {
            if (values.length < 2) {
                throw new IllegalArgumentException("Histogram can be created from at least 2 points!");
            }
            // Copied into a new list, so later changes to the passed array do not affect the
            // histogram.
            this.values = new ArrayList<Double>();
            for (double v : values) {
                this.values.add(v);
            }
        }

        @Override
        public String toString() {
            final StringBuilder builder = new StringBuilder("{Histogram:");
            builder.append("color=");
            builder.append(color);
            builder.append(";domain=");
            builder.append(domain);
            builder.append(";values=");
            builder.append(values);
            builder.append("}");
            return builder.toString();
        }
    }
}
