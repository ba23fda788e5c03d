package beldetia.chart.dataset;

import beldetia.chart.dataset.HistogramDataSource.Histogram;

import java.util.ArrayList;
import java.util.List;

/**
 * Several histograms over a common domain: each bin is split into side by
 * side bars, one per histogram in the order the histograms were added.
 */
public class MultiHistogramDataSource extends BarDataSource {

    /** The base value of the bars. */
    private final double baseValue;
    /** The histograms in the order added. */
    private final List<Histogram> histograms = new ArrayList<Histogram>();

    /**
     * Creates an empty multi-histogram.
     *
     * @param baseValue the base value of the bars
     */
    public MultiHistogramDataSource(final double baseValue) {
        this.baseValue = baseValue;
    }

    /**
     * Adds a histogram and rebuilds the bars of all histograms.
     *
     * @param histogram the histogram to add
     * @return false, and nothing is added, if the histogram is not valid or
     * its domain or number of values differs from the histograms already
     * added
     */
    public boolean addHistogram(final Histogram histogram) {
        if (!histogram.isValid()) {
            return false;
        }
        if (!histograms.isEmpty()) {
            final Histogram first = histograms.get(0);
            if (!first.getDomain().equals(histogram.getDomain())
                    || first.getValues().size() != histogram.getValues().size()) {
                return false;
            }
        }
        histograms.add(histogram);
        updateBars();
        return true;
    }

    /**
     * Rebuilds the bars: each bin is split into one bar per histogram.
     */
    private void updateBars() {
        bars.clear();
        final Interval<Double> domain = histograms.get(0).getDomain();
        final double length = domain.getMax() - domain.getMin();
        final int count = histograms.get(0).getValues().size() * histograms.size();
        int index = 0;
        for (int bin = 0; bin < histograms.get(0).getValues().size(); bin++) {
            for (Histogram histogram : histograms) {
                final double value = histogram.getValues().get(bin);
                final Bar bar = new Bar(new Interval<Double>(
                        domain.getMin() + length * index / count,
                        domain.getMin() + length * (index + 1) / count),
                        new Interval<Double>(Math.min(value, baseValue),
                        Math.max(value, baseValue)),
                        histogram.getColor(), "");
                bar.setData(value);
                bars.add(bar);
                index++;
            }
        }
    }
}
