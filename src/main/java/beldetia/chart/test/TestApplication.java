/*
 * Builds a Swing window whose tabs each show one chart example from this library. Most tab
 * builders return a two-element list: a guide chart at index 0 and a display chart at index 1. The
 * same ChartEntry instances are added to both, and createDisplay passes the pair to a
 * ZoomableChartPanel. The spline tab uses a single Chart inside a SplineComponent, and the four
 * object demos return a ready SelectableChartComponent. The constructor loads the two images that
 * getImageChart and createDisplay later read, and the static formatter is shared by every change
 * listener that rewrites object labels.
 */
package beldetia.chart.test;

import beldetia.chart.dataset.AbstractFunction;
import beldetia.chart.dataset.Area;
import beldetia.chart.dataset.BarDataSource;
import beldetia.chart.dataset.DataSet;
import beldetia.chart.dataset.DataSetEntry;
import beldetia.chart.dataset.DataSource;
import beldetia.chart.dataset.DataSourceFactory;
import beldetia.chart.dataset.DefaultDataSet;
import beldetia.chart.dataset.DifferenceDataSource;
import beldetia.chart.dataset.DiscreteDataSource;
import beldetia.chart.dataset.Function;
import beldetia.chart.dataset.Interval;
import beldetia.chart.dataset.IntervalInfo;
import beldetia.chart.dataset.SplineDataSource;
import beldetia.chart.gui.GuidelineChartComponent;
import beldetia.chart.gui.SelectableChartComponent;
import beldetia.chart.model.Chart;
import beldetia.chart.model.ChartEntry;
import beldetia.chart.objects.AreaDisplay;
import beldetia.chart.objects.ChartObject;
import beldetia.chart.objects.IntervalDisplay;
import beldetia.chart.objects.LineDisplay;
import beldetia.chart.objects.LinkedText;
import beldetia.chart.objects.TextDisplay;
import beldetia.chart.renderer.PointRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Holds the lazily built frame and the two images; every chart is rebuilt from scratch when the
 * tab pane is first requested.
 */
public final class TestApplication {

    /**
     * Null until the first getFrame call, which creates it and keeps it for every later call.
     */
    private JFrame mainFrame;

    /**
     * Decoded from plot.png in the constructor and drawn at each data point of the image chart; it
     * stays null if reading throws an IOException.
     */
    private BufferedImage image;
    /**
     * Decoded from cxn_logo.png and used as the background of every panel built by createDisplay;
     * it stays null if either read throws an IOException, because the first failure skips the
     * second read.
     */
    private BufferedImage logo;

    /**
     * Static and shared by all the object demos' listeners; the pattern gives grouping and exactly
     * two decimals, so 1234.5 formats as "1,234.50" and 0.3 as "0.30", using the default locale's
     * symbols.
     */
    private static DecimalFormat formatter = new DecimalFormat("#,##0.00");

    /**
     * Main method.
     *
     * @param args command line arguments.
     */
    public static void main(final String[] args) {
        // Construction loads the images first, so they are already set when getFrame builds the
        // tabs that use them.
        final TestApplication app = new TestApplication();
        // getFrame builds the whole tab pane, with all charts and data sources, before the window
        // becomes visible.
        app.getFrame().setVisible(true);
    }


    /**
     * Reads both classpath images so the chart builders can use them; failures are only printed
     * and do not stop construction.
     */
    public TestApplication() {
        // Both streams are resource paths from the classpath root, and try-with-resources closes
        // both even when decoding fails.
        try (InputStream input = TestApplication.class.getResourceAsStream("/beldetia/chart/test/plot.png");
                InputStream back = TestApplication.class.getResourceAsStream("/beldetia/chart/test/cxn_logo.png")) {
            image = ImageIO.read(input);
            logo = ImageIO.read(back);
        } catch (IOException e) {
            // Only the stack trace is printed; the object is still usable, with image and/or logo
            // left null.
            e.printStackTrace();
        }
    }

    /**
     * Gets the main frame.
     *
     * @return the main frame
     */
    private JFrame getFrame() {
        // Lazy creation: a second call returns the same frame and does not rebuild the tabs or
        // charts.
        if (mainFrame == null) {
            mainFrame = new JFrame("Chart test component");
            mainFrame.setSize(1280, 800);
            // Closing the window ends the whole JVM, not only this frame.
            mainFrame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
            mainFrame.setLayout(new BorderLayout());
            // The tab pane fills the center region, so it takes the whole 1280 by 800 frame apart
            // from decorations.
            mainFrame.add(getTabPane(), BorderLayout.CENTER);

        }
        return mainFrame;
    }

    /**
     * Gets a tab pane with chart examples.
     *
     * @return the tab pane
     */
    private JTabbedPane getTabPane() {
        // Every tab is built eagerly here, so all data sources are created once, before the frame
        // is shown; the call order fixes the tab order.
        final JTabbedPane pane = new JTabbedPane();
        pane.addTab("Scatter", createDisplay(getPointChart()));
        pane.addTab("Raster", createDisplay(getRasterChart()));
        pane.addTab("Line", createDisplay(getLineChart()));
        // This tab differs from the rest: getSplineChart returns one Chart, and SplineComponent
        // shows it without a guide chart.
        pane.addTab("Spline", new SplineComponent(getSplineChart()));
        pane.addTab("Difference", createDisplay(getDifferenceChart()));
        pane.addTab("Summary", createDisplay(getSummaryChart()));
        pane.addTab("Image", createDisplay(getImageChart()));
        pane.addTab("Line peak", createDisplay(getLinePeakChart()));
        pane.addTab("Area", createDisplay(getAreaChart()));
        pane.addTab("Bubble", createDisplay(getBubbleChart()));
        pane.addTab("Bar", createDisplay(getBarChart()));
        pane.addTab("Histogram", createDisplay(getHistogramChart()));
        pane.addTab("Multi-histogram", createDisplay(getMultiHistogramChart()));
        pane.addTab("Pie", createDisplay(getPieChart()));
        pane.addTab("Info", createDisplay(getInfoChart()));
        // The object demos are added directly as SelectableChartComponent instances, without the
        // zoomable panel or the logo background.
        pane.addTab("LineObject", getLineObjectDemo());
        pane.addTab("IntervalObject", getIntervalObjectDemo());
        pane.addTab("AreaObject", getAreaObjectDemo());
        pane.addTab("Text", getTextObjectDemo());
        return pane;
    }

    /**
     * Creates a zoomable component from two charts; the first is the guide
     * chart, the second one is the display chart.
     *
     * @param charts the charts
     * @return the container with the two charts
     */
    private Component createDisplay(final List<Chart> charts) {
        // The panel wraps the zoomable chart so it stretches to fill the tab through
        // BorderLayout.CENTER.
        final JPanel panel = new JPanel(new BorderLayout());
        final ZoomableChartPanel chart = new ZoomableChartPanel();
        // Uses the logo loaded by the constructor, which is null if that load failed.
        chart.setBackground(logo);
        chart.setZoomtype(GuidelineChartComponent.ZoomType.ALL);
        // Precondition: the list holds at least two charts, with index 0 as the guide and index 1
        // as the display; a shorter list throws IndexOutOfBoundsException and extra charts are
        // ignored.
        chart.setCharts(charts.get(0), charts.get(1));
        panel.add(chart, BorderLayout.CENTER);
        return panel;
    }


    /**
     * Gets the point chart data.
     *
     * @return the point chart data
     */
    private List<Chart> getPointChart() {
        // Follows the pattern shared by most builders here: create guide and display, add the same
        // entries to both, and return them in that order.
        final List<Chart> charts = new ArrayList<Chart>();
        final Chart guide = new Chart();
        final Chart display = new Chart();
        display.setName("random scatter plot");
        // Axis names are HTML strings so the labels can show subscripts.
        display.setAxisXName("<html>Axis<sub>1</sub></html>");
        display.setAxisYName("<html>Axis<sub>2</sub></html>");
        // All five sources get identical arguments (20, domain -2000 to 2000, range -5 to 5,
        // POINT), so they differ only in their rendering properties.
        RandomPointDataSource rpds1 =
                new RandomPointDataSource(20,
                        new Interval<Double>(-2000d, 2000d),
                        new Interval<Double>(-5d, 5d),
                        DataSet.ValueType.POINT);
        // This first source sets only "radius" and no "pointType", so its shape is whatever the
        // renderer uses by default; sources two to five each choose one PointShape.
        rpds1.getRenderingProperties().put("radius", 6);
        RandomPointDataSource rpds2 =
                new RandomPointDataSource(20,
                        new Interval<Double>(-2000d, 2000d),
                        new Interval<Double>(-5d, 5d),
                        DataSet.ValueType.POINT);
        rpds2.getRenderingProperties().put("radius", 6);
        rpds2.getRenderingProperties().put("pointType", PointRenderer.PointShape.CIRCLE);
        RandomPointDataSource rpds3 =
                new RandomPointDataSource(20,
                        new Interval<Double>(-2000d, 2000d),
                        new Interval<Double>(-5d, 5d),
                        DataSet.ValueType.POINT);
        rpds3.getRenderingProperties().put("radius", 6);
        rpds3.getRenderingProperties().put("pointType", PointRenderer.PointShape.TRIANGLE);
        RandomPointDataSource rpds4 =
                new RandomPointDataSource(20,
                        new Interval<Double>(-2000d, 2000d),
                        new Interval<Double>(-5d, 5d),
                        DataSet.ValueType.POINT);
        rpds4.getRenderingProperties().put("radius", 6);
        rpds4.getRenderingProperties().put("pointType", PointRenderer.PointShape.RECTANGLE);
        RandomPointDataSource rpds5 =
                new RandomPointDataSource(20,
                        new Interval<Double>(-2000d, 2000d),
                        new Interval<Double>(-5d, 5d),
                        DataSet.ValueType.POINT);
        rpds5.getRenderingProperties().put("radius", 6);
        rpds5.getRenderingProperties().put("pointType", PointRenderer.PointShape.CROSS);
        // Each source gets its own color and legend name; the entries are built once and shared by
        // both charts below.
        final ChartEntry entry1 = new ChartEntry(rpds1, true, Color.gray);
        entry1.setName("Random generated points");
        final ChartEntry entry2 = new ChartEntry(rpds2, true, Color.red);
        entry2.setName("Random generated circles");
        final ChartEntry entry3 = new ChartEntry(rpds3, true, Color.blue);
        entry3.setName("Random generated triangles");
        final ChartEntry entry4 = new ChartEntry(rpds4, true, Color.LIGHT_GRAY);
        entry4.setName("Random generated rectangles");
        final ChartEntry entry5 = new ChartEntry(rpds5, true, Color.black);
        entry5.setName("Random generated crosses");
        // The same entry object goes into guide and display, so a later change to an entry or its
        // source shows in both charts.
        guide.add(entry1);
        display.add(entry1);
        guide.add(entry2);
        display.add(entry2);
        guide.add(entry3);
        display.add(entry3);
        guide.add(entry4);
        display.add(entry4);
        guide.add(entry5);
        display.add(entry5);
        charts.add(guide);
        charts.add(display);
        return charts;
    }

    /**
     * Gets the line chart data.
     *
     * @return the line chart data.
     */
    private List<Chart> getLineChart() {
        final List<Chart> charts = new ArrayList<Chart>();
        final Chart guide = new Chart();
        // This constructor takes the chart name, which the point chart sets with setName instead.
        final Chart display = new Chart("triangle functions");
        display.setAxisXName("X axis");
        display.setAxisYName("Y axis");
        final Function sin = new SinusFunction();
        final Function cos = new CosinusFunction();
        final Function sinc = new SincFunction();
        final ChartEntry sinusEntry = new ChartEntry(sin, true, Color.red, "Sinus (with info)");
        final ChartEntry cosinusEntry = new ChartEntry(cos, true, Color.green, "Cosinus (with info)");
        final ChartEntry sincEntry = new ChartEntry(sinc, true, Color.blue, "Sinc (with selective info)");
        // Entries are added in the order sinc, cos, sin to both charts, which keeps the two
        // charts' entry order the same.
        guide.add(sincEntry);
        guide.add(cosinusEntry);
        guide.add(sinusEntry);
        display.add(sincEntry);
        display.add(cosinusEntry);
        display.add(sinusEntry);

        // Builds an info source for the sine function from the two numbers given; its text entries
        // are rewritten by the loop below.
        DataSource<String> info = DataSourceFactory.createValueInfoSource(Math.PI / 2, Math.PI, sin);
        // Each entry returned for resolution 1 over the source's whole area has its text wrapped
        // in HTML: a tinted body background, the old text in italics, and an extra line with a
        // subscript.
        for (DataSetEntry<String> entry : info.getDataSet(1, info.getArea())) {
            entry.setData("<html><body bgcolor=#AAEE99><i>" + entry.getData() + "</i><br />new data<sub>1</sub></body></html>");
        }
        // Only this info source is given a vertical orientation; the cosine and sinc info sources
        // keep their default.
        info.getRenderingProperties().put("orientation", SwingConstants.VERTICAL);
        // The info entries are added only to the display chart, so the guide chart shows just the
        // three functions.
        display.add(new ChartEntry(info, false, Color.red));
        info = DataSourceFactory.createValueInfoSource(0, Math.PI, cos);
        display.add(new ChartEntry(info, false, Color.green));
        // The sinc info source sets "selective" to true, a light gray background, and an explicit
        // null "outline", unlike the two sources above.
        info = DataSourceFactory.createValueInfoSource(0, 0.05, sinc);
        info.getRenderingProperties().put("selective", true);
        info.getRenderingProperties().put("background", Color.lightGray);
        info.getRenderingProperties().put("outline", null);
        display.add(new ChartEntry(info, false, Color.blue));
        charts.add(guide);
        charts.add(display);
        return charts;
    }

    /**
     * Gets the difference chart data.
     *
     * @return the difference chart data.
     */
    private List<Chart> getDifferenceChart() {
        final List<Chart> charts = new ArrayList<Chart>();
        final Chart guide = new Chart();
        final Chart display = new Chart("difference chart");
        final AbstractFunction cos = new CosinusFunction();
        final AbstractFunction sinc = new SincFunction();
        // Compares the cosine (first argument) with sinc (second); the two color properties below
        // name the fill used where each is the larger.
        final DifferenceDataSource source = new DifferenceDataSource(cos, sinc);
        source.getRenderingProperties().put("firstLargerColor", Color.orange);
        source.getRenderingProperties().put("secondLargerColor", Color.yellow);
        // An alpha of 128 out of 255 makes the difference fill about half transparent, so the
        // function lines stay visible.
        source.getRenderingProperties().put("alpha", 128);
        final ChartEntry differenceEntry = new ChartEntry(source, false, Color.orange);
        // Legend items are added by hand and must match the firstLargerColor and secondLargerColor
        // properties above; change them together.
        differenceEntry.addLegendInfo("Cos larger", Color.orange);
        differenceEntry.addLegendInfo("Sinc larger", Color.yellow);
        final ChartEntry cosinusEntry = new ChartEntry(cos, true, Color.red, "Cosinus Function");
        final ChartEntry sincEntry = new ChartEntry(sinc, true, Color.green, "Sinc Function (sin x / x)");
        // The difference entry is added before the two function entries in both charts.
        guide.add(differenceEntry);
        guide.add(sincEntry);
        guide.add(cosinusEntry);
        display.add(differenceEntry);
        display.add(sincEntry);
        display.add(cosinusEntry);
        charts.add(guide);
        charts.add(display);
        return charts;
    }

    /**
     * Gets the image chart data.
     *
     * @return the image chart data
     */
    private List<Chart> getImageChart() {
        final List<Chart> charts = new ArrayList<Chart>();
        final Chart guide = new Chart();
        final Chart display = new Chart("sinus function with images");
        final Function sin = new SinusFunction();
        // Narrows the sine's domain to -17..16 and its range to -2..2; the image loop below reads
        // this domain, so it must be set first.
        sin.setDomain(new Interval<Double>(-17d, 16d));
        sin.setRange(new Interval<Double>(-2d, 2d));
        final ChartEntry sinusEntry = new ChartEntry(sin, false, Color.blue, "Sinus function");
        guide.add(sinusEntry);
        display.add(sinusEntry);

        final DefaultDataSet<Image> imageSet = new DefaultDataSet<Image>();
        // With the domain above, width = 16 - (-17) = 33.
        double width = sin.getDomain().getMax() - sin.getDomain().getMin();
        // Starts 1 past the minimum and steps (33 - 4) / 5 = 5.8, giving x = -16, -10.2, -4.4,
        // 1.4, 7.2 and 13.0; the next value, 18.8, fails the test, so there are six images.
        for (double i = sin.getDomain().getMin() + 1; i < sin.getDomain().getMax(); i += (width - 4) / 5) {
            // Each entry sits on the sine curve at its x, and all of them share the one image
            // loaded in the constructor.
            imageSet.add(new DataSetEntry<Image>(i, sin.getValueAt(i), image));
        }
        // The value type is set on the data set before it is wrapped in a source, which marks the
        // entries as images.
        imageSet.setValueType(DataSet.ValueType.IMAGE);
        final DiscreteDataSource<Image> imageSource = new DiscreteDataSource<Image>(imageSet);
        // The image source goes only to the display chart; the guide shows just the sine line.
        display.add(new ChartEntry(imageSource, true, Color.black));
        charts.add(guide);
        charts.add(display);
        return charts;
    }

    /**
     * Gets the line peak chart data.
     *
     * @return the line peak chart data.
     */
    private List<Chart> getLinePeakChart() {
        final List<Chart> charts = new ArrayList<Chart>();
        final Chart guide = new Chart();
        final Chart display = new Chart("line peak plot of sinc");
        display.setAxisXName("Domain");
        display.setAxisYName("Value");

        final SincFunction sinc = new SincFunction();
        // 201 sample points cover 200 equal steps, so the first is the domain minimum and the last
        // is the maximum, up to the rounding of the repeated addition.
        final double[] locations = new double[201];
        // Step width is the domain width over 200; for a domain of -10 to 10 it would be 0.1.
        double shift = (sinc.getDomain().getMax() - sinc.getDomain().getMin()) / 200;
        double current = sinc.getDomain().getMin();
        for (int i = 0; i < locations.length; i++) {
            locations[i] = current;
            current += shift;
        }
        // Samples sinc at exactly these locations and tags the result as LINEPEAKS.
        final DataSource<String> linePeakSource = DataSourceFactory.createSource(sinc, locations, DataSet.ValueType.LINEPEAKS);
        final ChartEntry entry = new ChartEntry(linePeakSource, true, Color.red, "Sinc line peaks");
        guide.add(entry);
        display.add(entry);
        charts.add(guide);
        charts.add(display);
        return charts;

    }

    /**
     * Gets the raster chart data.
     *
     * @return the raster chart data.
     */
    private List<Chart> getRasterChart() {
        final List<Chart> charts = new ArrayList<Chart>();
        final Chart guide = new Chart();
        final Chart display = new Chart("random raster chart");
        // Creates 200 points inside x -14..14 and y -8..8, using the RASTER value type.
        final RandomPointDataSource rpds =
                new RandomPointDataSource(200,
                        new Interval<Double>(-14d, 14d),
                        new Interval<Double>(-8d, 8d),
                        DataSet.ValueType.RASTER);
        // The domain and range are set wider than the point intervals, leaving a margin of 2 on x
        // and 1 on y around them.
        rpds.setDomain(new Interval<Double>(-16d, 16d));
        rpds.setRange(new Interval<Double>(-9d, 9d));
        // Raster settings go in under these exact keys, and "rasterSize" is given as a double
        // while the other two are integers.
        rpds.getRenderingProperties().put("rasterPicles", 100);
        rpds.getRenderingProperties().put("rasterResize", 2);
        rpds.getRenderingProperties().put("rasterSize", 2d);
        final ChartEntry entry = new ChartEntry(rpds, true, Color.blue, "Rasters based on points");
        guide.add(entry);
        display.add(entry);
        charts.add(guide);
        charts.add(display);
        return charts;
    }

    /**
     * Gets the bar chart data.
     *
     * @return the bar chart data.
     */
    private List<Chart> getBarChart() {
        final List<Chart> charts = new ArrayList<Chart>();
        final Chart guide = new Chart();
        final Chart display = new Chart("bar chart");
        final DefaultBar bars = new DefaultBar();
        // Bar values are shown with one decimal and half transparency (128 of 255); the domain
        // -6..5 and range -2..2 are set explicitly.
        bars.getRenderingProperties().put("valueDecimalCount", 1);
        bars.getRenderingProperties().put("alpha", 128);
        bars.setDomain(new Interval<Double>(-6d, 5d));
        bars.setRange(new Interval<Double>(-2d, 2d));
        ChartEntry barEntry = new ChartEntry(bars, true, Color.pink);
        // Copies the legend colors that the bar source itself supplies into the entry, one legend
        // item per key, in the map's iteration order.
        Map<String, Color> legendEntries = bars.getLegendEntries();
        for (final String name : legendEntries.keySet()) {
            barEntry.addLegendInfo(name, legendEntries.get(name));
        }
        guide.add(barEntry);
        // The guide is added to the list before the display chart is filled, which still gives
        // guide at index 0 and display at index 1.
        charts.add(guide);
        display.add(barEntry);
        charts.add(display);
        return charts;
    }

    /**
     * Gets the Histogram chart data.
     *
     * @return the Histogram chart data.
     */
    private List<Chart> getHistogramChart() {
        final List<Chart> charts = new ArrayList<Chart>();
        // The display chart is created before the guide here, but it is still added second, so
        // createDisplay sees the usual order.
        final Chart display = new Chart("random histogram");
        final Chart guide = new Chart();
        // The interval -5..5 and the green color are passed to the source, which matches the entry
        // color given below.
        final RandomHistogram source = new RandomHistogram(new Interval<Double>(-5d, 5d), Color.GREEN);
        source.setDomain(new Interval<Double>(-8d, 8d));
        // Reads the range the source already has and widens it by 1 on each side, so a range of
        // 0..10 becomes -1..11; this must come after construction.
        source.setRange(new Interval<Double>(source.getRange().getMin() - 1, source.getRange().getMax() + 1));
        // Turns on name and value labels, a gray bar outline and one decimal for the values.
        source.getRenderingProperties().put("displayName", true);
        source.getRenderingProperties().put("displayValue", true);
        source.getRenderingProperties().put("outline", Color.gray);
        source.getRenderingProperties().put("valueDecimalCount", 1);
        final ChartEntry histogram = new ChartEntry(source, true, Color.GREEN, "Random generated histogram");
        guide.add(histogram);
        display.add(histogram);
        charts.add(guide);
        charts.add(display);
        return charts;
    }

    /**
     * Gets the multi Histogram chart data.
     *
     * @return the Histogram chart data.
     */
    private List<Chart> getMultiHistogramChart() {
        final List<Chart> charts = new ArrayList<Chart>();
        final Chart guide = new Chart();
        final Chart display = new Chart("random multi histogram");
        // Only an interval is given here; the per-series colors come from the source and are
        // copied into the legend below.
        final RandomMultiHistogram source = new RandomMultiHistogram(new Interval<Double>(-5d, 5d));
        source.getRenderingProperties().put("outline", Color.gray);
        source.setDomain(new Interval<Double>(-7d, 7d));
        // Same widening as in the single histogram: the current range grows by 1 at each end.
        source.setRange(new Interval<Double>(source.getRange().getMin() - 1, source.getRange().getMax() + 1));
        final ChartEntry entry = new ChartEntry(source, true, Color.black);
        // Adds one legend item per entry in the source's color map, since the entry itself has
        // only the single color black.
        Map<String, Color> legendEntries = source.getLegendEntries();
        for (final String name : legendEntries.keySet()) {
            entry.addLegendInfo(name, legendEntries.get(name));
        }
        guide.add(entry);
        charts.add(guide);
        display.add(entry);
        charts.add(display);
        return charts;
    }

    /**
     * Gets the info chart data.
     *
     * @return the info chart data.
     */
    private List<Chart> getInfoChart() {
        final List<Chart> charts = new ArrayList<Chart>();
        final Chart guide = new Chart();
        final Chart display = new Chart("info chart");

        // The two intervals are shared: index 0 positions the bar, index 1 bounds the scatter
        // points, and the info source labels both, so editing one moves the data and its label
        // together.
        final List<Interval<Double>> domains = new ArrayList<Interval<Double>>();
        domains.add(new Interval<Double>(1d, 2d));
        domains.add(new Interval<Double>(2.5, 3.5));

        final BarDataSource barSource = new BarDataSource();
        // The bar spans x 1..2 and y 2..7 in yellow, with "1" as its name.
        barSource.addBar(new BarDataSource.Bar(domains.get(0), new Interval<Double>(2d, 7d), Color.yellow, "1"));
        // A domain of 0..4 and a range of 0..8 enclose both data intervals, with room above them
        // for the labels.
        barSource.setDomain(new Interval<Double>(0d, 4d));
        barSource.setRange(new Interval<Double>(0d, 8d));
        // 40 points are placed in x 2.5..3.5 and y 2..7, beside the bar.
        final RandomPointDataSource pointDataSource =
                new RandomPointDataSource(40, domains.get(1),
                        new Interval<Double>(2d, 7d), DataSet.ValueType.POINT);
        // Gives one height (7.2, just above the data's top of 7) and one label per interval, in
        // the same order as the intervals, plus an empty map.
        final DataSource<IntervalInfo> info =
                DataSourceFactory.createInfoSource(
                        domains,
                        new double[] {7.2, 7.2},
                        new String[] {"Bar", "Scatter"},
                        new HashMap<>());
        info.getRenderingProperties().put("outline", Color.red);

        ChartEntry barEntry = new ChartEntry(barSource, true, Color.yellow, "A simple bar");
        ChartEntry pointEntry = new ChartEntry(pointDataSource, true, Color.blue, "Random generated points");
        // The info entry is added only to the display chart, after the data entries.
        ChartEntry infoEntry = new ChartEntry(info, false, Color.black);
        guide.add(barEntry);
        guide.add(pointEntry);
        display.add(barEntry);
        display.add(pointEntry);
        display.add(infoEntry);
        charts.add(guide);
        charts.add(display);
        return charts;
    }

    /**
     * Gets the area chart data.
     *
     * @return the area chart data.
     */
    private List<Chart> getAreaChart() {
        final List<Chart> charts = new ArrayList<Chart>();
        final Chart guide = new Chart();
        final Chart display = new Chart("areas of sin and cos");
        final Function sin = new SinusFunction();
        final Function cos = new CosinusFunction();
        // The sine gets a wider domain (-20..20) and the cosine a wider range (-2..2); everything
        // else is set the same way for both.
        sin.setDomain(new Interval<Double>(-20d, 20d));
        // Both functions fill their area down to a base value of -1 at alpha 127, so the
        // overlapping fills both stay visible.
        sin.getRenderingProperties().put("alpha", 127);
        sin.getRenderingProperties().put("colorArea", true);
        sin.getRenderingProperties().put("baseValue", -1d);
        cos.setRange(new Interval<Double>(-2d, 2d));
        cos.getRenderingProperties().put("alpha", 127);
        cos.getRenderingProperties().put("colorArea", true);
        cos.getRenderingProperties().put("baseValue", -1d);
        final ChartEntry sinusEntry = new ChartEntry(sin, true, Color.red, "Sinus");
        final ChartEntry cosinusEntry = new ChartEntry(cos, true, Color.blue, "Cosinus");
        guide.add(sinusEntry);
        guide.add(cosinusEntry);
        display.add(sinusEntry);
        display.add(cosinusEntry);
        charts.add(guide);
        charts.add(display);
        return charts;
    }

    /**
     * Gets the spline chart data.
     *
     * @return the spline chart data.
     */
    private Chart getSplineChart() {
        final Chart chart = new Chart("spline chart");
        // Creates 10 points in -5..5 on both axes; they are both drawn and used as spline control
        // points.
        final RandomPointDataSource source = new RandomPointDataSource(
                10, new Interval<Double>(-5d, 5d), new Interval<Double>(-5d, 5d), DataSet.ValueType.POINT);
        source.getRenderingProperties().put("radius", 6);
        // The domain is widened by 0.5 on each side, and the next line widens the current range by
        // 1 on each side.
        source.setDomain(new Interval<Double>(-5.5d, 5.5d));
        source.setRange(new Interval<Double>(source.getRange().getMin() - 1, source.getRange().getMax() + 1));
        // The array length must equal the 10 points requested above; if the data set held fewer
        // entries, set.get(i) would fail.
        final Point2D[] points = new Point2D[10];
        // Reads the generated points once at resolution 1 over the source's full area and copies
        // each location/value pair into a Point2D.
        final DataSet<?> set = source.getDataSet(1, source.getArea());
        for (int i = 0; i < points.length; i++) {
            points[i] = new Point2D.Double(set.get(i).getLocation(), set.get(i).getValue());
        }
        // The spline is built from the points in data set order.
        final SplineDataSource spline = new SplineDataSource(points);
        final ChartEntry controlPoints = new ChartEntry(source, true, Color.red, "Random generated points");
        // The spline entry keeps the legend label "Quadratic smooth spline".
        final ChartEntry splineEntry = new ChartEntry(spline, false, Color.black, "Quadratic smooth spline");
        chart.add(controlPoints);
        chart.add(splineEntry);
        return chart;
    }


    /**
     * Gets the bubble chart data.
     *
     * @return the bubble chart data.
     */
    private List<Chart> getBubbleChart() {
        // Both bubble sources get the same arguments: 15 items in -5..5 on both axes, with a
        // yellow, orange and red palette.
        final RandomBubbles source = new RandomBubbles(
                15,
                new Interval<Double>(-5d, 5d),
                new Interval<Double>(-5d, 5d),
                new Color[]{Color.yellow, Color.orange, Color.red});
        // The first source gets a black outline and the second a dark gray background; both use
        // half transparency.
        source.getRenderingProperties().put("outline", Color.black);
        source.getRenderingProperties().put("alpha", 128);
        // The domain and range of -5.5..5.5 leave a 0.5 margin around the generation area.
        source.setDomain(new Interval<Double>(-5.5d, 5.5d));
        source.setRange(new Interval<Double>(-5.5d, 5.5d));
        final RandomBubbles bsource = new RandomBubbles(
                15,
                new Interval<Double>(-5d, 5d),
                new Interval<Double>(-5d, 5d),
                new Color[]{Color.yellow, Color.orange, Color.red});
        bsource.getRenderingProperties().put("background", Color.darkGray);
        bsource.getRenderingProperties().put("alpha", 128);
        bsource.setDomain(new Interval<Double>(-5.5d, 5.5d));
        bsource.setRange(new Interval<Double>(-5.5d, 5.5d));
        final ChartEntry bubbles = new ChartEntry(source, true, Color.yellow);
        // The legend colors are set by hand to the palette above, so a palette change needs a
        // matching legend change.
        bubbles.addLegendInfo("Random generated red bubbles", Color.red);
        bubbles.addLegendInfo("Random generated orange bubbles", Color.orange);
        bubbles.addLegendInfo("Random generated yellow bubbles", Color.yellow);

        final ChartEntry tokens = new ChartEntry(bsource, true, Color.black);
        // The token legend uses darker() versions of the palette, each RGB component scaled by
        // 0.7, so its colors differ from the bubble legend.
        tokens.addLegendInfo("Random generated red tokens", Color.red.darker());
        tokens.addLegendInfo("Random generated orange tokens", Color.orange.darker());
        tokens.addLegendInfo("Random generated yellow tokens", Color.yellow.darker());

        final List<Chart> charts = new ArrayList<Chart>();
        final Chart guide = new Chart();
        final Chart display = new Chart("bubble chart");
        guide.add(bubbles);
        guide.add(tokens);
        display.add(bubbles);
        display.add(tokens);
        charts.add(guide);
        charts.add(display);
        return charts;
    }

    /**
     * Gets the summary chart data.
     *
     * @return the summary chart data.
     */
    private List<Chart> getSummaryChart() {
        // Creates a source from 30, the interval -5..5 and three colors; the legend below names
        // one line per color.
        final RandomSummary source = new RandomSummary(
                30,
                new Interval<Double>(-5d, 5d),
                new Color[]{Color.yellow, Color.orange, Color.red});
        source.getRenderingProperties().put("alpha", 128);
        // Turns on area filling at half transparency.
        source.getRenderingProperties().put("fillArea", Boolean.TRUE);
        source.setDomain(new Interval<Double>(-5.5d, 5.5d));
        // The y range is set to -0.5..3.5 and the domain to a 0.5 margin around -5..5.
        source.setRange(new Interval<Double>(-0.5, 3.5d));
        final ChartEntry summary = new ChartEntry(source, true, Color.red);
        summary.addLegendInfo("Random generated red line", Color.red);
        summary.addLegendInfo("Random generated orange line", Color.orange);
        summary.addLegendInfo("Random generated yellow line", Color.yellow);
        final List<Chart> charts = new ArrayList<Chart>();
        final Chart guide = new Chart();
        final Chart display = new Chart("summary chart");
        guide.add(summary);
        display.add(summary);
        charts.add(guide);
        charts.add(display);
        return charts;
    }

    /**
     * Gets the pie chart data.
     *
     * @return the pie chart data.
     */
    private List<Chart> getPieChart() {
        // The seven palette colors are matched one by one by the seven legend items below.
        final RandomPieDataSource source = new RandomPieDataSource(
                new Color[]{Color.yellow, Color.orange, Color.red, Color.blue, Color.green, Color.black, Color.white});
        // Alpha 255 makes the slices fully opaque, unlike the 128 used by the other sources.
        source.getRenderingProperties().put("alpha", 255);
        final ChartEntry summary = new ChartEntry(source, true, Color.red);
        summary.addLegendInfo("Red slice", Color.red);
        summary.addLegendInfo("Orange slice", Color.orange);
        summary.addLegendInfo("Yellow slice", Color.yellow);
        summary.addLegendInfo("Blue slice", Color.blue);
        summary.addLegendInfo("Green slice", Color.green);
        summary.addLegendInfo("Black slice", Color.black);
        summary.addLegendInfo("White slice", Color.white);
        final List<Chart> charts = new ArrayList<Chart>();
        final Chart guide = new Chart();
        final Chart display = new Chart("pie chart");
        guide.add(summary);
        display.add(summary);
        charts.add(guide);
        charts.add(display);
        return charts;
    }


    /**
     * Gets a demo for line object.
     *
     * @return the line object demo
     */
    private SelectableChartComponent getLineObjectDemo() {
        // The object demos skip the guide chart: one chart holds the sinc entry plus editable
        // objects and is set on the component at the end.
        final SelectableChartComponent result = new SelectableChartComponent();
        final Chart display = new Chart();
        final SincFunction sinc = new SincFunction();
        final ChartEntry entry = new ChartEntry(sinc, true, Color.red);
        display.add(entry);
        // This constructor takes no orientation; the second line passes HORIZONTAL explicitly.
        final LineDisplay vline = new LineDisplay(1.0, "Vertical at 1.0");
        vline.setLineWidth(1f);
        // The line is added to the chart before it is styled; the setters below change the same
        // object, so the order does not matter.
        display.addObject(vline);
        vline.setColor(Color.blue);
        // Limits the drawn part of this line to -0.2..1.2.
        vline.setSegment(new Interval<Double>(-0.2, 1.2));
        final LineDisplay hline = new LineDisplay(1.0, ChartObject.Orientation.HORIZONTAL, "Horizontal at 1.0");
        // Keeps the label in step with the line: on each change event the text is rebuilt from the
        // current location, so a location of 0.5 shows "Horizontal at 0.50".
        hline.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(final ChangeEvent e) {
                hline.setText("Horizontal at " + formatter.format(hline.getLocation()));
            }
        });
        hline.setColor(Color.blue);
        // Dashed, with the label centered vertically and right-aligned.
        hline.setRenderType(LineDisplay.RenderType.DASHED);
        hline.setVerticalAlignment(ChartObject.VerticalAlignment.CENTER);
        hline.setHorizontalAlignment(ChartObject.HorizontalAlignment.RIGHT);
        display.addObject(hline);
        // The chart is set only after all objects are added.
        result.setChart(display);
        return result;
    }

    /**
     * Gets a demo for interval object.
     *
     * @return the interval object demo
     */
    private SelectableChartComponent getIntervalObjectDemo() {

        final Chart display = new Chart();
        final SincFunction sinc = new SincFunction();
        final ChartEntry entry = new ChartEntry(sinc, true, Color.red);
        display.add(entry);
        // The initial HTML text repeats the interval bounds -0.3 and 0.3 by hand; the listener
        // below replaces it once the interval changes.
        final IntervalDisplay hInterval =
                new IntervalDisplay(new Interval<Double>(-0.3, 0.3),
                        ChartObject.Orientation.HORIZONTAL,
                        "<html>Horizontal:<ul>" +
                                "<li><u>Max</u>: 0.3</li>" +
                                "<li><u>Min</u>: -0.3</li>" +
                                "</ul></html>");
        // Rebuilds the HTML list from the current maximum and minimum, formatted to two decimals,
        // so a maximum of 0.25 shows as "0.25".
        hInterval.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(final ChangeEvent e) {
                hInterval.setText("<html>Horizontal:<ul>" +
                        "<li><u>Max</u>: " + formatter.format(hInterval.getValue().getMax()) + "</li>" +
                        "<li><u>Min</u>: " + formatter.format(hInterval.getValue().getMin()) + "</li>" +
                        "</ul></html>");
            }
        });
        display.addObject(hInterval);
        // This interval is left-aligned and blue, with its text placed at -7.
        hInterval.setAlignment(IntervalDisplay.Alignment.LEFT);
        hInterval.setColor(Color.blue);
        hInterval.setTextLocation(-7d);
        // A second object of the other orientation spans -7..3 and is limited to the segment
        // -0.4..0.8.
        final IntervalDisplay vInterval =
                new IntervalDisplay(new Interval<Double>(-7d, 3d),
                        ChartObject.Orientation.VERTICAL, "Vertical at (-7; 3)");
        vInterval.setSegment(new Interval<Double>(-0.4, 0.8));
        vInterval.setColor(Color.magenta);
        vInterval.setTextColor(Color.black);
        vInterval.setRenderType(LineDisplay.RenderType.DASHED);
        vInterval.setAlignment(IntervalDisplay.Alignment.TOP);
        // Marks this interval's minimum display as fixed, while its maximum is left as it is.
        vInterval.getMinDisplay().setFixed(true);
        display.addObject(vInterval);
        final SelectableChartComponent result = new SelectableChartComponent();
        result.setChart(display);
        return result;
    }

    /**
     * Gets a demo for area object.
     *
     * @return the area object demo
     */
    private SelectableChartComponent getAreaObjectDemo() {
        final Chart display = new Chart();
        final SincFunction sinc = new SincFunction();
        final ChartEntry entry = new ChartEntry(sinc, true, Color.red);
        display.add(entry);
        // Builds the area from two raw Interval objects: -3..3 first and -0.3..0.3 second, each
        // with its own label text.
        final AreaDisplay area =
                new AreaDisplay(new Area<Double>(
                        new Interval(-3d, 3d),
                        new Interval(-0.3d, 0.3d)),
                        "Horizontal at (-3; 3)",
                        "Vertical at (-0.3; 0.3)");
        // On any change, both labels are rewritten from the current vertical and horizontal bounds
        // as "(min; max)" with two decimals, so -3 shows as "-3.00".
        area.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(final ChangeEvent e) {
                area.setVerticalText("Vertical at (" +
                        formatter.format(area.getVerticalValue().getMin()) + "; " +
                        formatter.format(area.getVerticalValue().getMax()) + ")");
                area.setHorizontalText("Horizontal at (" +
                        formatter.format(area.getHorizontalValue().getMin()) + "; " +
                        formatter.format(area.getHorizontalValue().getMax()) + ")");

            }
        });
        display.addObject(area);
        // The two label alignments are set separately: the horizontal one to RIGHT and the
        // vertical one to BOTTOM.
        area.setHorizontalAlignment(IntervalDisplay.Alignment.RIGHT);
        area.setColor(Color.orange);
        area.setTextColor(Color.black);
        area.setVerticalAlignment(IntervalDisplay.Alignment.BOTTOM);
        // Marks the maximum of the vertical sub-display as fixed.
        area.getVerticalDisplay().getMaxDisplay().setFixed(true);
        final SelectableChartComponent result = new SelectableChartComponent();
        result.setChart(display);
        return result;
    }

    /**
     * Gets a demo for text objects.
     *
     * @return the text object demo
     */
    private SelectableChartComponent getTextObjectDemo() {
        final Chart display = new Chart();
        // The X axis name is used to show the user instructions on this tab.
        display.setAxisXName("Right click on chart to add new text object.");
        final SincFunction sinc = new SincFunction();
        final ChartEntry entry = new ChartEntry(sinc, true, Color.red);
        display.add(entry);
        // A single variable is reused for each text object; every object is added to the chart
        // before the variable is reassigned, so the chart keeps all of them.
        TextDisplay text;
        // Centered at the origin; setBackgroundColor is called twice, and each later call replaces
        // the earlier value.
        text = new TextDisplay(0d, 0d, "Center at 0,0");
        text.setHorizontalAlignment(ChartObject.HorizontalAlignment.CENTER);
        text.setVerticalAlignment(ChartObject.VerticalAlignment.CENTER);
        text.setBackgroundColor(Color.orange);
        text.setOutlineColor(Color.blue);
        text.setBackgroundColor(Color.yellow);
        text.setFontColor(Color.red);
        text.setAlpha(127);
        display.addObject(text);
        // These four texts sit at x ±2 and y ±0.2, each with a different left/right and top/bottom
        // alignment, on a half-transparent orange background.
        text = new TextDisplay(2d, .2, "LeftTop fixed at 2,-0.2");
        text.setHorizontalAlignment(ChartObject.HorizontalAlignment.LEFT);
        text.setVerticalAlignment(ChartObject.VerticalAlignment.TOP);
        text.setBackgroundColor(Color.orange);
        text.setAlpha(127);
        display.addObject(text);
        text = new TextDisplay(2d, -.2, "LeftBottom fixed at 2,-0.2");
        text.setHorizontalAlignment(ChartObject.HorizontalAlignment.LEFT);
        text.setVerticalAlignment(ChartObject.VerticalAlignment.BOTTOM);
        text.setBackgroundColor(Color.orange);
        text.setAlpha(127);
        display.addObject(text);
        text = new TextDisplay(-2d, .2, "RigthTop fixed at -2,0.2");
        text.setHorizontalAlignment(ChartObject.HorizontalAlignment.RIGHT);
        text.setVerticalAlignment(ChartObject.VerticalAlignment.TOP);
        text.setBackgroundColor(Color.orange);
        text.setAlpha(127);
        display.addObject(text);
        text = new TextDisplay(-2d, -.2, "RightBottom fixed at -2,-0.2");
        text.setHorizontalAlignment(ChartObject.HorizontalAlignment.RIGHT);
        text.setVerticalAlignment(ChartObject.VerticalAlignment.BOTTOM);
        text.setBackgroundColor(Color.orange);
        text.setAlpha(127);
        display.addObject(text);
        // A linked HTML text built from two points, (200, 50) and (1, 1).
        LinkedText linkedText = new LinkedText("<html><b>Linked text</b><ul><li>easy to attach</li><li>can be HTML</li></ul><br/></html>",
                new Point2D.Double(200, 50), new Point2D.Double(1,1));
        display.addObject(linkedText);
        final SelectableChartComponent result = new SelectableChartComponent();
        // The zoom policy is built around the component that uses it, so the component must exist
        // before the policy.
        result.setZoomPolicy(new ReportZoomPolicy(result));
        // Sets the scaling background to a light gray with all three RGB parts at 230.
        result.getOptions().setScalingBackgroundColor(new Color(230, 230, 230));
        // The chart is set last, after the zoom policy and the options are set.
        result.setChart(display);
        return result;
    }
}
