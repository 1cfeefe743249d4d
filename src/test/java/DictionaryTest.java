import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class DictionaryTest
{
	private static Dictionary loadSample() throws Exception
	{
		Dictionary dict = new Dictionary();
		dict.loadFromJMDictXML(MainFrameTest.kSample);
		return dict;
	}

	/** The first line of each result, in order. */
	private static String heads(String strResults)
	{
		StringBuffer sb = new StringBuffer();
		for (String strEntry : strResults.split("\n\n"))
		{
			sb.append(strEntry.substring(0, strEntry.indexOf(' '))).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void lookupPutsLineStartsAndWholeWordsFirst() throws Exception
	{
		Dictionary dict = loadSample();
		// "))" before a word, then extra characters after it, then a plain word start.
		assertEquals("\u72AC \u72AC\u5C0F\u5C4B \u5B50\u72AC \u72C2\u72AC", heads(dict.lookup("dog")));
		// A reading at its line's start before one inside a word.
		assertEquals("\u72AC \u72AC\u5C0F\u5C4B \u5B50\u72AC", heads(dict.lookup("\u3044\u306C")));
		assertEquals("", dict.lookup("zebra"));
	}

	@Test
	public void wildcardsSplitTheQueryAndCostTheirGap() throws Exception
	{
		Dictionary dict = loadSample();
		assertEquals("\u72AC \u72C2\u72AC \u5B50\u72AC \u72AC\u5C0F\u5C4B", heads(dict.lookup("*dog")));
		assertEquals(dict.lookup("*dog"), dict.lookup("\uFF0Adog"));
		assertEquals("\u72AC \u72AC\u5C0F\u5C4B \u5B50\u72AC \u72C2\u72AC", heads(dict.lookup("\u72AC*")));
		assertEquals("\u30ED\u30C3\u30AF\u30F3\u30ED\u30FC\u30EB", heads(dict.lookup("rock*roll")));
		assertEquals("", dict.lookup("*"));
	}

	@Test
	public void cacheRoundTripKeepsLinesAndIndex() throws Exception
	{
		Dictionary dict = loadSample();
		dict.writeToBinaryFile("roundtrip.dat");
		Dictionary read = new Dictionary();
		read.loadFromBinaryFile("roundtrip.dat");
		assertEquals(10, read.size());
		assertEquals(dict.lookup("\u72AC*"), read.lookup("\u72AC*"));
	}

	@Test
	public void loadDictionaryFallsBackFromCacheToJarToXml() throws Exception
	{
		new File("dict.dat").delete();
		new File("JMdict").delete();
		// A cache among the classes stands for one inside the jar.
		File inJar = new File(Dictionary.class.getResource("/").toURI().getPath(), "dict.dat");
		loadSample().writeToBinaryFile(inJar.getPath());
		Dictionary dict = new Dictionary();
		dict.loadDictionary();
		inJar.delete();
		assertEquals(10, dict.size());

		// A broken cache in the working directory falls through to the XML, which rewrites it.
		FileOutputStream junk = new FileOutputStream("dict.dat");
		junk.write("junk".getBytes());
		junk.close();
		Files.copy(Paths.get(MainFrameTest.kSample), Paths.get("JMdict"));
		dict = new Dictionary();
		dict.loadDictionary();
		assertEquals(10, dict.size());
		Dictionary cached = new Dictionary();
		cached.loadFromBinaryFile("dict.dat");
		assertEquals(10, cached.size());
	}
}
