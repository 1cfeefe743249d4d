/*
 * Checks LIntRunArray, which keeps ascending ints with consecutive values folded into runs: its
 * printed form, iteration, size and intersection.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class LIntRunArrayTest
{
	/**
	 * Builds an array holding every value from first to last inclusive, shrunk once filled.
	 */
	private static LIntRunArray range(int first, int last)
	{
		LIntRunArray array = new LIntRunArray();
		for (int i = first; i <= last; i++)
		{
			array.add(i);
		}
		array.shrinkToFit();
		return array;
	}

	private static String values(LIntRunArray array)
	{
		StringBuffer sb = new StringBuffer();
		for (LIntRunArray.LIterator i = array.iterator(); i.hasNext(); )
		{
			sb.append(i.next()).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void consecutiveValuesAreStoredAsRuns()
	{
		LIntRunArray array = range(5, 7);
		array.add(10);
		array.shrinkToFit();
		// 5, 6 and 7 print as 5 then -2, marking two more consecutive values; 10 starts a new
		// entry.
		assertEquals("[ 5 -2 10 ]", array.toString());
		assertEquals("5 6 7 10", values(array));
		assertEquals(4, array.size());
	}

	@Test
	public void intersectKeepsTheTrailingRun()
	{
		LIntRunArray both = range(0, 9).intersect(range(3, 7));
		assertEquals("3 4 5 6 7", values(both));
		assertEquals(5, both.size());
		assertEquals("", values(range(0, 2).intersect(range(4, 6))));
		// Intersecting an empty array gives null, whereas the disjoint case above gives an empty
		// result.
		assertNull(new LIntRunArray().intersect(range(0, 2)));
	}
}
