package beldetia.chart.dataset;

import java.awt.Color;

/**
 * A {@link DiscreteDataSource} containing the data for a set of bubbles.
 * Encapsulates an internal {@link DataSet} which contains the
 * <code>List<BubbleDataSource.Bubble></code> data with their coordinates.
 *
 */
public class BubbleDataSource extends DiscreteDataSource<BubbleDataSource.Bubble> {

    public BubbleDataSource() {
        // Starts with an empty internal data set.
        super(new DefaultDataSet<BubbleDataSource.Bubble>());
    }

    public BubbleDataSource(DataSet<Bubble> dataset) {
        super(dataset);
    }

    @Override
    public DataSet<Bubble> getDataSet(double samplingDistance, Area<Double> area) {
        // A null area prints a message to standard output and returns null instead of a set.
        if (area == null) {
            System.out.println("NULL Domain");
            return null;
        }
        DefaultDataSet<Bubble> result = new DefaultDataSet<Bubble>();
        result.setRenderingProperties(this.getRenderingProperties());
        // The result takes the bounds of the whole internal set, not the requested area.
        result.setDomain(dataset.getDomain());
        result.setRange(dataset.getRange());
        result.setValueType(DataSet.ValueType.BUBBLE);
        for (DataSetEntry<Bubble> entry : dataset) {
            // The margin is sqrt(size / 2π); for example, size 2π gives a margin of 1. It is
            // applied on both axes, so partly visible bubbles are kept.
            double width = Math.sqrt(entry.getData().getSize() / (2 * Math.PI));
            // The lower domain bound is strict and the upper one inclusive.
            if (area.getDomain().getMin() < entry.getLocation() + width && area.getDomain().getMax() >= entry.getLocation() - width) {
                // Without a requested range, only the domain test applies.
                if (area.getRange() == null
                        || area.getRange().getMin() <= entry.getValue() + width && area.getRange().getMax() >= entry.getValue() - width) {
                    // The same entry object is added, not a copy.
                    result.add(entry);
                }
            }
        }
        return result;
    }

    /**
     * Adds a {@link Bubble} object to this set at the given coordinates.
     *
     * @param x the x coordinate of the data point
     * @param y the y coordinate of the data point
     * @param bubble the (data) bubble to be added to this set
     */
    public void addBubble(double x, double y, Bubble bubble) {
        dataset.add(new DataSetEntry<Bubble>(x, y, bubble));
    }

    /**
     * The data of a bubble: its size, text and color.
     */
    public static class Bubble {

        /** size of the bubble */
        private double size;
        private String text;
        private Color color;

        public Bubble() {
        }

        /**
         * Constructor for setting a data bubble.
         *
         * @param size size of the bubble (positive value)
         */
        public Bubble(double size, Color color) {
            this();
            // Size must be strictly positive. The no-argument constructor leaves size at 0, which
            // this check does not cover.
            if (size <= 0) {
                throw new IllegalArgumentException("Size of the bubble must be positive!");
            }
            this.size = size;
            this.color = color;
        }

        public double getSize() {
            return size;
        }

        public void setSize(double size) {
            if (size <= 0) {
                throw new IllegalArgumentException("Size of the bubble must be positive!");
            }
            this.size = size;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public Color getColor() {
            return color;
        }

        public void setColor(Color color) {
            this.color = color;
        }
    }
}
