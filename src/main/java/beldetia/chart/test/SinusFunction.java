package beldetia.chart.test;

import beldetia.chart.dataset.AbstractFunction;
import beldetia.chart.dataset.Area;
import beldetia.chart.dataset.Interval;
import beldetia.chart.model.AreaSelectionModel;
import beldetia.chart.model.SelectionModel;
import beldetia.chart.model.Transformer;

/**
 * Implements a sinus function. Interval: [-15,15] with a selection model that supports selecting intervals along XAxis.
 */
public class SinusFunction extends AbstractFunction {

	public SinusFunction() {
		// The range of -1.5 to 1.5 leaves room above and below the -1 to 1 that sine reaches. The
		// domain of -15 to 15 spans about 4.8 periods.
		super(new Area<Double>(new Interval<Double>(-15.0, 15.0), new Interval<Double>(-1.5, 1.5)));
	}

	/** Returns the Y value for the given X coordinate. */
	@Override
	public double getValueAt(double location) {
		return Math.sin(location);
	}

	/**
	 * Recognizes only the location (X) part of the selected area.
	 */
	@Override
	public SelectionModel<Double> getSelectionModel() {
		return new AreaSelectionModel<Double>(this) {

			@Override
			public Area<Double> getSelectedArea(double x, double y, Transformer transformer) {
				// The selected area is always one unit wide and centred on x, and it takes the
				// full range of the source. The y and transformer arguments are not used.
				return new Area<Double>(new Interval<Double>(x - 0.5, x + 0.5), getSelectedSource().getRange());
			}

		};
	}

}
