package beldetia.chart.dataset;

/**
 * An interval with additional data.
 * 
 */
public class IntervalInfo {
	/** The interval. */
    public Interval<Double> interval;
    /** The data. */
	public Object data;
}
