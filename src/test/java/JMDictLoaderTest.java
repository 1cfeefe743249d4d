/*
 * Checks JMDictLoader's flattening of JMdict XML into one string per entry, and that it copes with
 * more entity references than the JDK parser allows by default and with an entry holding no text.
 */
import static org.junit.Assert.assertEquals;

import java.io.FileWriter;
import java.util.ArrayList;

import org.junit.Test;

public class JMDictLoaderTest
{
	@Test
	public void entriesFlattenToKanjiAndReadingLinesWithSenses() throws Exception
	{
		ArrayList entries = new JMDictLoader().loadDictionary(MainFrameTest.kSample);
		assertEquals(10, entries.size());
		// Priorities and the German gloss are left out; entities are expanded.
		assertEquals("\u72AC \n\u3044\u306C (noun (common) (futsuumeishi)) dog; "
			+ "(noun (common) (futsuumeishi)) (derogatory) snoop, spy\n", entries.get(0));
		assertEquals("\u30ED\u30C3\u30AF\u30F3\u30ED\u30FC\u30EB "
			+ "(noun (common) (futsuumeishi)) rock & roll\n", entries.get(7));
	}

	@Test
	public void moreEntityExpansionsThanTheJdkDefaultAndAnEntryWithNoTextLoad() throws Exception
	{
		FileWriter writer = new FileWriter("many.xml");
		writer.write("<!DOCTYPE JMdict [<!ENTITY n \"noun\">]>\n<JMdict>\n");
		// Seventy thousand uses of the entity go past the JDK's default expansion limit of 64000,
		// so this load needs that limit raised.
		for (int i = 0; i < 70000; i++)
		{
			writer.write("<entry><sense><gram>&n;</gram><gloss>w</gloss></sense></entry>\n");
		}
		// An entry with only a sequence number still counts, and its string is a lone newline.
		writer.write("<entry><ent_seq>70001</ent_seq></entry>\n</JMdict>\n");
		writer.close();
		ArrayList entries = new JMDictLoader().loadDictionary("many.xml");
		assertEquals(70001, entries.size());
		// Index 69999 is the last generated entry: the expanded gram value in parentheses, then
		// the gloss.
		assertEquals("(noun) w\n", entries.get(69999));
		assertEquals("\n", entries.get(70000));
	}
}
