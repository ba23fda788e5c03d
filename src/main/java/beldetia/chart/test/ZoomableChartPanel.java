package beldetia.chart.test;

import beldetia.chart.dataset.Interval;
import beldetia.chart.gui.DefaultZoomEventPolicy;
import beldetia.chart.gui.GuidelineChartComponent;
import beldetia.chart.gui.SelectableChartComponent;
import beldetia.chart.gui.SelectableZoomPolicy;
import beldetia.chart.model.Chart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * A panel with a guide chart on top that shows the full area and a zoomed chart below it. The two
 * are kept in step through their "domain" and "range" property events.
 */
public class ZoomableChartPanel extends JPanel {

	/** The guideline chart graphics component placed at the top of the panel. */
	private GuidelineChartComponent guide;
	/** The zoomed chart component placed at the middle of the panel. */
	private SelectableChartComponent zoomed;
	/** Displays the cursor position on the chart area. */
	private final JLabel mousePosition = new JLabel("X,Y coordinates");
	/** Determines if selecting chart entries is enabled. */
	protected boolean selectionEnabled = true;
	/** Determines if entries poked by mouse cursor should be highlighted. */
	protected boolean highlightEnabled = true;
	/** Determines if the foreground and background colors of the graph should be inverted. */
	protected boolean invertedColors = false;
	/** Determines if the background of the chart component should be an image. */
	protected boolean imageBackground = false;
	/** The toggle button that switches between setting the background color or background image. */
	private JToggleButton imageBackgroundButton;
	/** The toggle button that switches between inverted and normal colors. */
	private JToggleButton invertedColorButton;
	/** Used for formatting the X,Y coordinates of the mouse cursor. */
	private static DecimalFormat formatter = new DecimalFormat("#,##0.00");
	/** The specified background image for the chart. */
	private BufferedImage background = null;

	/**
	 * Creates a new panel with 2 connected chart component in guideline mode.
	 */
	public ZoomableChartPanel() {
		super(new BorderLayout());
		add(getGuide(), BorderLayout.NORTH);
		add(getZoomed(), BorderLayout.CENTER);
		JPanel panel = new JPanel(new BorderLayout());
		add(panel, BorderLayout.SOUTH);
		// getToolBar adds mousePosition to the bar first. The next line moves it, because a Swing
		// component has only one parent, so the label ends up at the east side of this panel.
		panel.add(getToolBar(), BorderLayout.WEST);
		panel.add(mousePosition, BorderLayout.EAST);
		// Paint a Bevel border around the 2 chart components.
		Border border = BorderFactory.createBevelBorder(BevelBorder.LOWERED);
		// Both charts share one border instance.
		getZoomed().setBorder(border);
		getGuide().setBorder(border);
		getZoomed().getOptions().setDisplayLegend(true);
	}

	/** The chart component in the middle showing the zoomed area of the main chart. */
	private SelectableChartComponent getZoomed() {
		// Created lazily, so the constructor and the listeners can call this in any order and
		// always get the same component.
		if (zoomed == null) {
			zoomed = new SelectableChartComponent();
			zoomed.setType(GuidelineChartComponent.ZoomType.ALL);
			// A domain and range of at least 0.1 set the limit on how far zooming in can go.
			zoomed.setMinimumDomain(0.1);
			zoomed.setMinimumRange(0.1);
			zoomed.setInfiniteArea(true);
			zoomed.getOptions().setGridlineColor(new Color(220, 220, 220));
			zoomed.setHighlightEnabled(true);
			((DefaultZoomEventPolicy) zoomed.getZoomPolicy()).setCursorCentered(true);
			// Update the guideline whenever the zoom changes the domain or range of the zoomed chart.
			zoomed.getPropertyChangeSupport().addPropertyChangeListener(new PropertyChangeListener() {
				@Override
				public void propertyChange(PropertyChangeEvent evt) {
					// synchronize the guideline in the unzoomed chart to the changed area.
					if (evt.getPropertyName().equals("domain")) {
						getGuide().setArea((Interval<Double>) (evt.getNewValue()), getGuide().getRange());
					}
					if (evt.getPropertyName().equals("range")) {
						getGuide().setArea(getGuide().getDomain(), (Interval<Double>) (evt.getNewValue()));
					}
				}
			});
			zoomed.addMouseMotionListener(new MouseAdapter() {
				@Override
				public void mouseMoved(MouseEvent e) {
					// Coordinates are shown only while the options are valid, so the transformer
					// has a mapping to convert pixels.
					if (zoomed.getOptions().isValid()) {
						StringBuilder coordinates = new StringBuilder("X=");
						coordinates.append(formatter.format(zoomed.getTransformer().getDomainElement(e.getX())));
						coordinates.append(", Y=");
						coordinates.append(formatter.format(zoomed.getTransformer().getRangeElement(e.getY())));
						mousePosition.setText(coordinates.toString());
					}
				}
			});
		}
		return zoomed;
	}

	/** The chart component on the top showing the full area of the main chart. */
	private GuidelineChartComponent getGuide() {
		if (guide == null) {
			guide = new GuidelineChartComponent();
			guide.setType(GuidelineChartComponent.ZoomType.ALL);
			// Update the zoom in the main chart when the guideline is dragged in the unzoomed chart component.
			guide.getPropertyChangeSupport().addPropertyChangeListener(new PropertyChangeListener() {
				@Override
				public void propertyChange(PropertyChangeEvent evt) {
					if (evt.getPropertyName().equals("domain")) {
						zoomed.setVisibleArea((Interval<Double>) (evt.getNewValue()),
								getZoomed().getVisibleRange() == null ? getZoomed().getOptions().getRange() : getZoomed().getVisibleRange());
					}
					if (evt.getPropertyName().equals("range")) {
						zoomed.setVisibleArea(getZoomed().getVisibleDomain() == null ? getZoomed().getOptions().getDomain() : getZoomed().getVisibleDomain(),
								(Interval<Double>) (evt.getNewValue()));
					}
				}
			});
		}
		return guide;
	}

	/**
	 * Set the zoom type for both chart component.
	 * 
	 * @param type
	 *            - the desired zoom type.
	 */
	public void setZoomtype(GuidelineChartComponent.ZoomType type) {
		getGuide().setType(type);
		getZoomed().setType(type);
	}

	/**
	 * Set the guideline chart and the zoomed chart.
	 * 
	 * @param guide
	 *            - the guideline chart.
	 * @param full
	 *            - the zoomed chart.
	 */
	public void setCharts(Chart guide, Chart full) {
		getGuide().setChart(guide);
		getZoomed().setChart(full);
	}

	/**
	 * The toolbar to activate some functions of the chart components or display the coordinate of the mouse cursor in
	 * the chart.
	 * 
	 * @return the toolbar with the specific features.
	 */
	public JToolBar getToolBar() {
		// Each call builds a new bar and new buttons and reassigns the two toggle button fields.
		JToolBar bar = new JToolBar();
		bar.add(new JToggleButton(new AbstractAction("Hide Grid") {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Each flag is flipped on its own, so the two gridline directions stay different
				// if they ever differ.
				getZoomed().getOptions().setHorizontalGridlineVisible(!getZoomed().getOptions().isHorizontalGridlineVisible());
				getZoomed().getOptions().setVerticalGridlineVisible(!getZoomed().getOptions().isVerticalGridlineVisible());
				getZoomed().repaint();
			}
		}));
		bar.add(new JToggleButton(new AbstractAction("Hide Ruler") {
			@Override
			public void actionPerformed(ActionEvent e) {
				getZoomed().getOptions().setHorizontalScalingVisible(!getZoomed().getOptions().isHorizontalScalingVisible());
				getZoomed().getOptions().setVerticalScalingVisible(!getZoomed().getOptions().isVerticalScalingVisible());
				getZoomed().repaint();
			}
		}));
		bar.add(new JToggleButton(new AbstractAction("Hide Legend") {
			@Override
			public void actionPerformed(ActionEvent e) {
				getZoomed().getOptions().setDisplayLegend(!getZoomed().getOptions().isDisplayLegend());
				getZoomed().repaint();
			}
		}));
		bar.add(new JToggleButton(new AbstractAction("Revert X") {
			@Override
			public void actionPerformed(ActionEvent e) {
				getZoomed().getTransformer().setReverseDomain(!getZoomed().getTransformer().isReverseDomain());
				getZoomed().repaint();
			}
		}));
		bar.add(new AbstractAction("Zoom In") {
			@Override
			public void actionPerformed(ActionEvent e) {
				getZoomed().zoomIn();
			}
		});
		bar.add(new AbstractAction("Zoom Out") {
			@Override
			public void actionPerformed(ActionEvent e) {
				getZoomed().zoomOut();
			}
		});
		bar.add(new AbstractAction("Reset Zoom") {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Resets to the full domain and range of the chart that is set.
				getZoomed().setVisibleArea(getZoomed().getChart().getDomain(), getZoomed().getChart().getRange());
			}
		});
		bar.add(new JToggleButton(new AbstractAction("Disable Highlight") {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The field mirrors the component state. This is because the toggle is flipped
				// rather than read from the button.
				highlightEnabled = !highlightEnabled;
				getZoomed().setHighlightEnabled(highlightEnabled);
			}
		}));
		bar.add(new JToggleButton(new AbstractAction("Disable Selection") {
			@Override
			public void actionPerformed(ActionEvent e) {
				selectionEnabled = !selectionEnabled;
				getZoomed().setSelectionEnabled(selectionEnabled);
			}
		}));
		bar.add(invertedColorButton = new JToggleButton(new AbstractAction("Invert Background") {
			@Override
			public void actionPerformed(ActionEvent e) {
				// inverse the colors.
				invertedColors = !invertedColors;
				getZoomed().getOptions().setBackgroundColor(invertedColors ? Color.black : Color.white);
				getZoomed().getOptions().setScalingBackgroundColor(invertedColors ? Color.black : Color.white);
				getZoomed().getOptions().setOutlineColor(invertedColors ? Color.white : Color.black);
				getZoomed().getOptions().setGridlineColor(invertedColors ? Color.darkGray : Color.lightGray);
				getGuide().getOptions().setBackgroundColor(invertedColors ? Color.black : Color.white);
				imageBackgroundButton.setEnabled(!invertedColors);
				repaint();
			}
		}));
		bar.add(imageBackgroundButton = new JToggleButton(new AbstractAction("Image background") {
			@Override
			public void actionPerformed(ActionEvent e) {
				imageBackground = !imageBackground;
				// While the image is shown the background color is set to null. When the image is
				// turned off, the color follows the inverted state.
				getZoomed().getOptions().setBackgroundColor(imageBackground ? null : (invertedColors ? Color.black : Color.white));
				invertedColorButton.setEnabled(!imageBackground);
				// If setBackground was never called, background is null and no image is set.
				getZoomed().setBackground(imageBackground ? background : null);
				repaint();
			}
		}));
		bar.add(new JToggleButton(new AbstractAction("Selection Mode") {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Any mode other than SELECTING switches to SELECTING.
				getZoomed().setMode(getZoomed().getMode() == SelectableZoomPolicy.Mode.SELECTING ? SelectableZoomPolicy.Mode.ZOOMING : SelectableZoomPolicy.Mode.SELECTING);
			}
		}));
		bar.add(mousePosition);
		return bar;
	}

	/**
	 * Sets the image to be drawn on the background of the zoomed chart component.
	 * 
	 * @param background
	 *            - the background image.
	 */
	public void setBackground(BufferedImage background) {
		// This overloads JPanel's setBackground(Color) and does not change the panel color. The
		// image is only stored, and it is applied the next time "Image background" is switched on.
		this.background = background;
	}

}
