package beldetia.chart.dataset;

/**
 * Interface for functions that return a value for a given input.
 */
public interface Function  extends DataSource<Double> {

	/**
	 * Getter for the function's value for the passed value.
	 * @param value Input for which the value is calculated.
	 * @return Value for the passed value.
	 */
    public double getValueAt(double value);

}
