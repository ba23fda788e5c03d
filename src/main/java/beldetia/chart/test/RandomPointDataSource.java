/*
 * Builds a discrete data source of size points drawn uniformly within the domain and range
 * intervals. Each point carries its y value truncated to int as its data, and the value type is
 * applied to the set. Points are selected with a PointSelectionModel bound to this source.
 */
package beldetia.chart.test;

import beldetia.chart.dataset.DataSet;
import beldetia.chart.dataset.DataSetEntry;
import beldetia.chart.dataset.DefaultDataSet;
import beldetia.chart.dataset.DiscreteDataSource;
import beldetia.chart.dataset.Interval;
import beldetia.chart.model.PointSelectionModel;

import java.util.Random;

/**
 * Point vector data source, generates random points.
 * The selectionModel is {@link PointSelectionModel}.
 */
public class RandomPointDataSource
    extends DiscreteDataSource<Integer>
{
    /**
     * Generates {@code size} random points.
     */
    public RandomPointDataSource(int size, Interval<Double> domain, Interval<Double> range, DataSet.ValueType type)
    {
        // The data set is built by a static helper, since it has to exist before the superclass
        // constructor runs.
        super(createDataSet(size, domain, range, type));
        setSelectionModel(new PointSelectionModel<Integer>(this));
    }

    private static DataSet<Integer> createDataSet(int size, Interval<Double> domain,
        Interval<Double> range, DataSet.ValueType type)
    {
        DefaultDataSet<Integer> base = new DefaultDataSet<Integer>();
        base.setValueType(type);

        Random r = new Random();
        for (int i = 0; i < size; i++)
        {
            double x = domain.getMin() + r.nextDouble()
                * (domain.getMax() - domain.getMin());
            double y = range.getMin() + r.nextDouble()
                * (range.getMax() - range.getMin());

            // The data is y cast to int, which truncates toward zero: 2.7 becomes 2 and -2.7
            // becomes -2.
            base.add(new DataSetEntry<Integer>(x, y, (int)y));
        }
        return base;
    }
}
