package beldetia.chart.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import beldetia.chart.dataset.Interval;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Tests of the scale models of both packages, beldetia.chart.model and beldetia.chart.model.scaling.
 */
class ScaleModelTest {

    private static Interval<Double> iv(final double min, final double max) {
        return new Interval<>(min, max);
    }

    /** Checks that both models give the expected horizontal locations over domain and vertical over range. */
    private static void check(final ScaleModel model, final beldetia.chart.model.scaling.ScaleModel scaling,
            final Interval<Double> domain, final List<Double> horizontal,
            final Interval<Double> range, final List<Double> vertical) {
        // The models of both packages must give identical lists.
        assertEquals(horizontal, model.getHorizontalLocations(domain));
        assertEquals(horizontal, scaling.getHorizontalLocations(domain));
        assertEquals(vertical, model.getVerticalLocations(range));
        assertEquals(vertical, scaling.getVerticalLocations(range));
    }

    /** The default models spread their own count of locations evenly inside the interval. */
    @Test
    void defaultModelsSpreadEvenly() {
        // Four locations split [0, 10] into five equal parts, ends excluded. A single location is
        // the midpoint -2 of [-4, 0].
        check(new DefaultScaleModel(4, 1), new beldetia.chart.model.scaling.DefaultScaleModel(4, 1),
                iv(0, 10), List.of(2d, 4d, 6d, 8d), iv(-4, 0), List.of(-2d));
    }

    /** Fixed models place a location every step aligned to the base point, below, above or inside the interval. */
    @Test
    void fixedModelsAlignToBasePoint() {
        // Steps of 3 from base -5 give 1, 4, 7, 10 in [0, 10], end included. From base 26 going
        // down they give 8, 5, 2.
        check(new FixedScaleModel(-5, 26, 3, 3), new beldetia.chart.model.scaling.FixedScaleModel(-5, 26, 3, 3),
                iv(0, 10), List.of(1d, 4d, 7d, 10d), iv(0, 10), List.of(2d, 5d, 8d));
        // Horizontal step 2 from base 0.5, vertical step 1 from base -7.5.
        check(new FixedScaleModel(0.5, -7.5, 2, 1), new beldetia.chart.model.scaling.FixedScaleModel(0.5, -7.5, 2, 1),
                iv(0, 5), List.of(0.5, 2.5, 4.5), iv(-2, 0), List.of(-1.5, -0.5));
    }

    /** Relative models pick the largest step of 5, 2 or 1 times a power of ten fitting five times in the interval. */
    @Test
    void relativeModelsPickRoundSteps() {
        final RelativeScaleModel model = new RelativeScaleModel(0, 0, 10, 10);
        final beldetia.chart.model.scaling.RelativeScaleModel scaling =
                new beldetia.chart.model.scaling.RelativeScaleModel(0, 0, 10, 10);
        // [0, 100] takes step 20, since 50 fits only twice. Width 30 takes 5, [0, 7] takes 1 and
        // [0, 3] takes 0.5.
        check(model, scaling, iv(0, 100), List.of(0d, 20d, 40d, 60d, 80d, 100d),
                iv(-40, -10), List.of(-40d, -35d, -30d, -25d, -20d, -15d, -10d));
        check(model, scaling, iv(0, 7), List.of(0d, 1d, 2d, 3d, 4d, 5d, 6d, 7d),
                iv(0, 3), List.of(0d, 0.5, 1d, 1.5, 2d, 2.5, 3d));
    }
}
