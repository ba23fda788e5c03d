package beldetia.chart.renderer;

import beldetia.chart.dataset.DataSet;

/**
 * Generates dataset renderer for the dataset.
 */
public final class RendererFactory {
    /**
     * This class cannot be instantiated.
     */
    private RendererFactory() {
        // nothing to do
    }

    /**
     * Creates a renderer for the dataset.
     *
     * @param ds
     *            the dataset to render.
     * @return a renderer for the given dataset, or null if
     *            its value type has no renderer.
     */
    public static DataSetRenderer getRenderer(final DataSet< ? > ds) {
        DataSetRenderer result = null;
        // A new renderer is made on every call, because renderers keep per-dataset settings in
        // their fields from applyProperties. A null value type throws NullPointerException in the
        // switch.
        switch (ds.getValueType()) {
        case LINE: {
            result = new LineRenderer();
            break;
        }
        case TEXT: {
            result = new TextRenderer();
            break;
        }
        // These three types share one renderer class.
        case POINT:
        case SQUARE:
        case TRIANGLE: {
            result = new PointRenderer();
            break;
        }
        case IMAGE: {
            result = new ImageRenderer();
            break;
        }
        case LINEPEAKS: {
            result = new LinePeakRenderer();
            break;
        }
        case INTERVAL_INFO: {
            result = new IntervalInfoRenderer();
            break;
        }
        case DIFFERENCE: {
            result = new DifferenceRenderer();
            break;
        }
        case BAR: {
            result = new BarRenderer();
            break;
        }
        case RASTER: {
            result = new RasterRenderer();
            break;
        }
        case BUBBLE: {
            result = new BubbleRenderer();
            break;
        }
        case SUMMARY: {
            result = new SummaryRenderer();
            break;
        }
        case PIE: {
          result = new PieRenderer();
          break;
        }
        // Types not listed return null, so callers must check the result.
        default: {
            break;
        }
        }
        return result;
    }
}
