/*
 * Feeds HistoryMenu lookup endings directly, with no lookup action, and checks its Back item and
 * query list.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HistoryMenuTest
{
	@Test
	public void backKeepsItsTargetWhenTheSameQueryRepeats()
	{
		HistoryMenu menu = new HistoryMenu("History", null, true);
		menu.dictionaryLookupEnded("dog", "", null);
		menu.dictionaryLookupEnded("cat", "", null);
		// A separate String equal to "cat" makes the repeat match by content, so Back stays on
		// "dog" and "cat" appears once.
		menu.dictionaryLookupEnded(new String("cat"), "", null);
		assertEquals("Back (dog)", menu.getItem(0).getText());
		// Back, a separator and one item a query, newest first.
		assertEquals(4, menu.getItemCount());
		assertEquals("cat", menu.getItem(2).getText());
	}
}
