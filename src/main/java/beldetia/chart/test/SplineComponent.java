package beldetia.chart.test;

import beldetia.chart.dataset.Area;
import beldetia.chart.dataset.DataSetEntry;
import beldetia.chart.dataset.DiscreteDataSource;
import beldetia.chart.dataset.Interval;
import beldetia.chart.dataset.SplineDataSource;
import beldetia.chart.gui.ZoomableChartComponent;
import beldetia.chart.model.Chart;
import beldetia.chart.model.ChartEntry;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;

/**
 * A chart component whose inner spline points can be moved by CTRL + drag. It expects the chart to
 * hold one SplineDataSource and, apart from it, only the point source.
 */
public class SplineComponent extends ZoomableChartComponent {

	/** The spline of the chart. */
	SplineDataSource spline = null;
	/** The point set datasource of the spline function. */
	DiscreteDataSource<Integer> pointDataSource = null;

	public SplineComponent(Chart splineChart) {
		getOptions().setScalingBackgroundColor(new Color(230, 230, 230));
		splineChart.setAxisXName("CTRL + click on an inner point and drag to move it.");
		setChart(splineChart);
		// listen for mouse events in order to move the points of the spline by CTRL + drag.
		MouseEventManager manager = new MouseEventManager();
		addMouseListener(manager);
		addMouseMotionListener(manager);
		setSelectionEnabled(false);
		setHighlightEnabled(false);
		// find the spline and the point datasource of the function
		for (ChartEntry entry : splineChart) {
			if (entry.getDataSource() instanceof SplineDataSource) {
				spline = (SplineDataSource) entry.getDataSource();
			} else {
				// Every entry that is not the spline is cast to the point source. If there are
				// several such entries, the last one wins.
				pointDataSource = (DiscreteDataSource<Integer>) entry.getDataSource();
			}
		}
	}

	/** Listens for mouse events to enable CTRL + dragging the inner point of the spline to change its location. */
	private class MouseEventManager extends MouseAdapter implements MouseMotionListener {

		/** Copy of the points of the spline in the datasource. Accessible while dragging the points. */
		private Point2D[] points = null;
		/** Index of the point moving. */
		private int movingIndex = -1;
		/** The entry moving. */
		private DataSetEntry<?> movingEntry = null;
		/** Determines the area the active point must not exit. */
		private Interval<Integer> moveDomain;

		@Override
		public void mouseReleased(MouseEvent event) {
			// Releasing the button ends the move. moveDomain is left as it is, but with
			// movingIndex at -1 no drag is applied.
			movingIndex = -1;
			movingEntry = null;
		}

		@Override
		public void mouseExited(MouseEvent event) {
			// Leaving the component also ends the move, so dragging back in does not pick the
			// point up again.
			movingIndex = -1;
			movingEntry = null;
		}

		@Override
		public void mousePressed(MouseEvent event) {
			// CTRL + press event starts the move by selecting the point nearest to the mouse cursor.
			if (event.isControlDown()) {
				// This array is kept for the whole drag. Its elements are changed in place and
				// then written back with setPoints.
				points = spline.getPoints();
				double minDistance = Double.MAX_VALUE;
				for (int i = 0; i < points.length; i++) {
					// find the nearest point from discrete set of the spline function.
					double distance = event.getPoint().distance(
							getTransformer().getHorizontalPixel(points[i].getX()),
							getTransformer().getVerticalPixel(points[i].getY()));
					if (distance < minDistance) {
						movingIndex = i;
						minDistance = distance;
					}
				}
				// The nearest point is only picked up if it lies within 10 pixels of the press.
				if (minDistance > 10) {
					// the press was too far from any existing point of the curve.
					movingIndex = -1;
				} else {
					// determine the real entry being selected
					for (DataSetEntry<?> entry : pointDataSource.getDataSet(1.0, new Area<Double>(pointDataSource.getDomain(), null))) {
						// The entry is matched to the spline point by exact double equality, which
						// only holds while both store the same values.
						if (entry.getLocation() == points[movingIndex].getX()
								&& entry.getValue() == points[movingIndex].getY()) {
							movingEntry = entry;
						}
					}
					// determine the domain the selected point can move.
					double left = spline.getDomain().getMin();
					double right = spline.getDomain().getMax();
					// The first and last points cannot move. A null moveDomain blocks dragging.
					if (movingEntry.getLocation() == right || movingEntry.getLocation() == left) {
						moveDomain = null; // The point cannot move in this case.
					} else {
						for (DataSetEntry<?> entry : pointDataSource.getDataSet(1.0, new Area<Double>(pointDataSource.getDomain(), null))) {
							if (entry != movingEntry) {
								// The neighbouring entries narrow left and right, so the point can
								// never pass them and the x order is kept.
								if (entry.getLocation() > left && entry.getLocation() < movingEntry.getLocation()) {
									left = entry.getLocation();
								}
								if (entry.getLocation() < right && entry.getLocation() > movingEntry.getLocation()) {
									right = entry.getLocation();
								}
							}
						}
						// The 3 pixel inset keeps the point strictly between its neighbours. For
						// neighbours at pixels 100 and 200, x may range from 103 to 197.
						moveDomain = new Interval<Integer>(getTransformer().getHorizontalPixel(left) + 3, getTransformer().getHorizontalPixel(right) - 3);
					}
				}
			}
		}

		@Override
		public void mouseDragged(MouseEvent event) {
			// if CTRL + pressed and a point has been selected then move the point.
			if (event.isControlDown() && movingIndex >= 0 && moveDomain != null
					&& moveDomain.contains(event.getX())) {
				// The shared copy, the data set entry and the spline are all updated, so they stay
				// equal for the next press.
				points[movingIndex].setLocation(getTransformer().getDomainElement(event.getX()),
						getTransformer().getRangeElement(event.getY()));
				movingEntry.setLocation(getTransformer().getDomainElement(event.getX()));
				movingEntry.setValue(getTransformer().getRangeElement(event.getY()));
				spline.setPoints(points);
				repaint();
			}
		}

	}

}
