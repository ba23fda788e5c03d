package beldetia.chart.dataset;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Represents the series of differences of two DataSets.
 * 
 */
public final class DifferenceSet {
    /**
     * The Type enum describes the type of difference: FIRST_LARGER if the
     * first source is larger than the second, SECOND_LARGER if the second is
     * larger, and EQUALS if they are equal.
     */
    public enum Type {

        /**
         * The type of the difference is FIRST_LARGER if the first source has a higher value.
         */
        FIRST_LARGER,
        /**
         * The type of the difference is SECOND_LARGER if the second source has a higher value.
         */
        SECOND_LARGER,
        /**
         * The type of the difference is EQUALS if the the sources have equal values.
         */
        EQUALS
    }
    /** Type of the piece contained in set. */
    private Type type;
    /** Set containing the points of this piece. */
    private DataSet<Double> set;

    /**
     * Only the static creator method can create this class.
     */
    private DifferenceSet() {
        // Placeholder type; createDifferenceDataSet always overwrites it.
        type = Type.FIRST_LARGER;
        set = new DefaultDataSet<Double>();
    }

    /**
     * Getter for Type.
     * @return this set's type.
     */
    public Type getType() {
        return type;
    }

    /**
     * Setter for the type of the difference set.
     * @param type the new type to set this set's type
     */
    public void setType(final Type type) {
        this.type = type;
    }

    /**
     * Getter for the set.
     * @return containing this set's elements
     */
    public DataSet<Double> getSet() {
        return set;
    }

    /**
     * Setter for the set this set will contain.
     * @param set the new set to set this one's containing set
     */
    public void setSet(final DataSet<Double> set) {
        this.set = set;
    }

    /**
     * Creating an empty set of differences.
     * @return the empty set
     */
    public static DataSet<DifferenceSet> createEmptySet() {
        return new DefaultDataSet<DifferenceSet>();
    }
    
    /**
     * Creates a DifferenceDataSet from two DataSets
     * @param set1 the first DataSet
     * @param set2 the second DataSet
     * @param domain interval in which the difference is calculated
     * @param renderingProperties the rendering properties for the newly created DataSet
     * @return the difference DataSet
     */
    public static DataSet<DifferenceSet> createDifferenceDataSet(
            final DataSet<?> set1, final DataSet<?> set2,
            final Interval<Double> domain, final Map<String, Object> renderingProperties) {
        final DefaultDataSet<DifferenceSet> result = new DefaultDataSet<DifferenceSet>();
        result.setRenderingProperties(renderingProperties);
        result.setValueType(DataSet.ValueType.DIFFERENCE);
        // Each index list holds [start in set1, start in set2, end in set1, end in set2]. Only
        // these first four are read, even when a list holds more.
        for (List<Integer> indexes : getMatchingPoints(set1, set2, domain)) {
            final DifferenceSet set = new DifferenceSet();
            double value1 = 0, value2 = 0;
            // The outline runs forward along set1, back along set2, then returns to set1's first
            // point, giving a closed polygon for the piece.
            for (int i = indexes.get(0); i <= indexes.get(2); i++) {
                final DataSetEntry<?> entry = set1.get(i);
                value1 = entry.getValue();
                set.getSet().add(new DataSetEntry<Double>(entry.getLocation(), value1, value1));
            }
            for (int i = indexes.get(3); i >= indexes.get(1); i--) {
                final DataSetEntry<?> entry = set2.get(i);
                value2 = entry.getValue();
                set.getSet().add(new DataSetEntry<Double>(entry.getLocation(), value2, value2));
            }
            // Closing point of the outline. It also resets value1 to the piece's start, while
            // value2 holds set2's start value from the backward loop.
            final DataSetEntry<?> firstEntry = set1.get(indexes.get(0));
            value1 = firstEntry.getValue();
            set.getSet().add(new DataSetEntry<Double>(firstEntry.getLocation(), value1, value1));
            if (value1 == value2) {
                // the piece starts where the functions meet, its end tells which one is larger
                value1 = set1.get(indexes.get(2)).getValue();
                value2 = set2.get(indexes.get(3)).getValue();
            }
            // The comparison is strict, so a piece equal at both ends is typed SECOND_LARGER.
            set.setType(value1 > value2 ? Type.FIRST_LARGER : Type.SECOND_LARGER);
            // Each result entry sits at the piece's first location, with set1's value there, and
            // carries the piece as its data.
            result.add(new DataSetEntry<DifferenceSet>(firstEntry.getLocation(), firstEntry.getValue(), set));
        }
        return result;
    }

	/**
	 * Determines the piecewise positions of the domains of the functions where
	 * they equal, go from less to more or from more to less.
	 * 
	 * @return List of List<Integer> constainting the positions of change in the
	 *         functions for every piece.
	 */
	private static List<List<Integer>> getMatchingPoints(final DataSet<?> entrySet1,
            final DataSet<?> entrySet2, final Interval<Double> domain) {
		// Walks both sets in step and opens a new piece each time the sign of set1 minus set2
		// changes. The location comparisons assume entries are in ascending location order.
		List<List<Integer>> result = null;
		int index1 = 0;
		int index2 = 0;
		// skip the elements of both sets that lie outside the domain
		
		while (index1 < entrySet1.size()
				&& !domain.contains(entrySet1
						.get(index1).getLocation())) {
			// Only leading entries outside the domain are skipped; the main loop stops at the
			// first entry past it.
			index1++;
		}
		while (index2 < entrySet2.size()
				&& !domain.contains(entrySet2
						.get(index2).getLocation())) {
			index2++;
		}

		// the first piece starts at the first points inside the domain
		result = new ArrayList<List<Integer>>();
		result.add(new ArrayList<Integer>());
		result.get(result.size() - 1).add(index1);
		result.get(result.size() - 1).add(index2);
		// while the current points of both sets lie inside the domain
		while (index1 < entrySet1.size() - 1
				&& index2 < entrySet2.size() - 1
				&& domain.contains(entrySet1.get(index1).getLocation())
				&& domain.contains(entrySet2.get(index2).getLocation())) {
			// get the current information
			Type lastType = getType(entrySet1.get(index1).getValue(),
					entrySet2.get(index2).getValue());
			// the next index from the ones of the current points
			index1++;
			// Both indices move one step. Whichever set then lags in location is advanced until it
			// reaches the other's location or its last entry.
			index2++;
			// if the x coordinates of the new elements doesn't match again
			if (entrySet1.get(index1).getLocation() < entrySet2.get(
					index2).getLocation()) {
				// the maximum x coordinate of the new points
				while (index1 < entrySet1.size() - 1
						&& entrySet2.get(index2).getLocation() > entrySet1.get(
								index1).getLocation()) {
					index1++;
				}
			} else if (entrySet1.get(index1).getLocation() > entrySet2.get(
					index2).getLocation()) {
				// the maximum x coordinate of the new points
				while (index2 < entrySet2.size() - 1
						&& entrySet1.get(index1).getLocation() > entrySet2.get(
								index2).getLocation()) {
					index2++;
				}
			}
			// the type of the next points for the test
			Type newType = getType(entrySet1.get(index1).getValue(),
					entrySet2.get(index2).getValue());
			// if this type is not the same if the last one
			if (!lastType.equals(newType)) {
				// if the building list isn't new and hasn't been completed
				if (!result.isEmpty() && result.get(result.size() - 1).size() < 4) {
					// Closes the open piece at the first points of the new type. A list already
					// holding four indices was closed by an earlier EQUALS point and is left
					// alone.
					result.get(result.size() - 1).add(index1);
					result.get(result.size() - 1).add(index2);
				}
				// if this type is not equal create a new continuous area
				if (newType != Type.EQUALS) {
					// An EQUALS point only ends a piece. The next non-equal type opens the
					// following one.
					result.add(new ArrayList<Integer>());
					// the new list's entry is finished from the type of the new elements
					result.get(result.size() - 1).add(index1);
					result.get(result.size() - 1).add(index2);
				}

			}
		}
		// The last list gets the final indices reached. If it was already closed, these become
		// fifth and sixth entries, which the caller ignores.
		result.get(result.size() - 1).add(index1);
		result.get(result.size() - 1).add(index2);
		return result;
	}
    
    /**
     * Exact comparison with no tolerance; only identical doubles give EQUALS.
     */
    private static Type getType(final double value1, final double value2) {
        if (value1 > value2) {
            return Type.FIRST_LARGER;
        } else if (value1 < value2) {
            return Type.SECOND_LARGER;
        } else {
            return Type.EQUALS;
        }
    }
    
}
