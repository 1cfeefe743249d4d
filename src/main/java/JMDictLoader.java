/*
 * Turns a JMdict-style XML file into a list with one display string per entry, using a SAX parse
 * in which this object is the content handler. loadDictionary starts the parse, and the callbacks
 * then build each entry's text in one shared buffer. characters collects element text, endElement
 * appends it with a separator chosen by element name, and startElement adds the sense and gloss
 * separators. At each entry end the finished string goes into the list. The list is never cleared,
 * so a second loadDictionary call on the same object appends to the earlier results.
 */
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

class JMDictLoader extends DefaultHandler {
	public JMDictLoader()
	{
	}

	/**
	 * Parses the whole file synchronously and returns the list that the callbacks filled, with
	 * entries in document order.
	 */
	public ArrayList loadDictionary(String filename) throws Exception
	{
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Don't resolve external entities
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		// With both entity features off, the parser does not fetch external entities or DTD
		// parameter entities while parsing.
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser saxParser = factory.newSAXParser();
		XMLReader reader = saxParser.getXMLReader();
		// A full JMdict expands more entities than the JDK's default limit of 64,000; 0 lifts it.
		reader.setProperty("http://www.oracle.com/xml/jaxp/properties/entityExpansionLimit", "0");
		// Registers this handler, so parse drives startElement, characters and endElement below.
		reader.setContentHandler(this);

		FileInputStream fis = new FileInputStream(filename);
		InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
		InputSource inputSource = new InputSource(isr);
		try {
			reader.parse(inputSource);
		} finally {
			// Closes the stream even when parse throws, so a malformed file does not leave it
			// open.
			fis.close();
		}
		return mStringArray;
	}

	private boolean isEnglish(Attributes attributes)
	{
		String language = attributes.getValue("g_lang");
		// A gloss with no g_lang attribute counts as English, so untagged glosses are kept.
		return ((null == language) || ("en".equals(language)));
	}
	
	//--------------------------------------------

	// SAX function
	public void startElement(String namespaceURI, String localName,
		String qName, Attributes attributes)
	{
		if (kEntry.equals(qName)) {
			startEntry();
		} else if (kGlossary.equals(qName)) {
			// Remembered until the matching gloss end, where endElement drops the text of a
			// non-English gloss.
			mIsEnglish = isEnglish(attributes);
			if (mIsEnglish) {
				if (0 < mGlossaryCount) {
					// A comma goes only between kept glosses within one sense, because the count
					// rises only for English ones.
					mStringBuffer.append(", ");
				}
				mGlossaryCount++;
			}
		} else if (kSense.equals(qName)) {
			if (0 < mSenseCount) {
				// Senses are joined with "; ", and the first sense of an entry gets no leading
				// separator.
				mStringBuffer.append("; ");
			}
			mSenseCount++;
			// Resetting here keeps the first gloss of each sense from getting a leading comma.
			mGlossaryCount = 0;
		}
	}

	// SAX function
	public void endElement(String namespaceURI, String localName, String qName)
	{
		String separatorBefore = "";
		String separatorAfter = "";

		if (kEntry.equals(qName)) {
			endEntry();
		} else if (kEntrySequence.equals(qName)) {
			endEntrySequence();
		} else if (kKanjiPriority.equals(qName) || kReadingPriority.equals(qName)) {
			// Not needed in cache, don't save
			mRecentString = null;
		} else {
			// Each kanji or reading starts a new line and is followed by a space, while grammar
			// and misc text is wrapped in parentheses.
			if (kKanjiBlock.equals(qName) || kReadingBlock.equals(qName)) {
				separatorBefore = "\n";
				separatorAfter = " ";
			} else if (kGrammar.equals(qName) || kMisc.equals(qName)) {
				separatorBefore = "(";
				separatorAfter = ") ";
			} else if (kGlossary.equals(qName) && (! mIsEnglish)) {
				separatorAfter = "";
				// Blanking the text means the append below adds nothing, so non-English glosses
				// vanish from the entry.
				mRecentString = "";
				separatorBefore = "";
			}

			if (null != mRecentString) {
				// The trim removes the whitespace between tags that characters gathered before the
				// element's own text.
				mStringBuffer.append(separatorBefore)
					.append(mRecentString.trim())
					.append(separatorAfter);
			}
			// Clearing after every end element keeps an element's text from joining the next one.
			mRecentString = null;
		}
	}

	// From SAX
	// called to handle the characters inside an XML tag, which may come in several pieces
	public void characters(char[] ch, int start, int length)
	{
		String strPiece = new String(ch, start, length);
		// SAX may split one text node across several calls, so the pieces are concatenated until
		// an end element uses them.
		mRecentString = (null == mRecentString) ? strPiece : mRecentString + strPiece;
	}

	//--------------------------------------------

	public void appendAttributes(StringBuffer buffer, Attributes attributes)
	{
		int attrIndex;
		int attributeCount = attributes.getLength();

		buffer.append("[");
		for (attrIndex = 0; attrIndex < attributeCount; attrIndex++) {
			String name = attributes.getQName(attrIndex);
			String value = attributes.getValue(attrIndex);

			// Produces text like "[ a=1  b=2 ]", where each attribute carries a space on both
			// sides.
			buffer.append(' ').append(name).append('=').append(value).append(' ');
		}
		buffer.append("]");
	}

	//--------------------------------------------

	private void indent(StringBuffer buffer)
	{
		int count;

		for (count = 0; count < mIndent; count++) {
			buffer.append("  ");
		}
	}
	private int mIndent = 0;

	//--------------------------------------------

	private String mSequenceNumber = null;
	/**
	 * Null means no text is pending since the last end element.
	 */
	private String mRecentString = null;
	/**
	 * Reused for every entry and emptied in endEntry.
	 */
	private StringBuffer mStringBuffer = new StringBuffer(1024);

	// function to be called at start of an entry
	private void startEntry()
	{
	}

	// function to be called at end of an entry
	private boolean mIsEnglish = false;
	private int mSenseCount = 0;
	private int mGlossaryCount = 0;
	private void endEntry()
	{
		// Trim leading newlines
		mStringBuffer.append('\n');
		// The loop removes the newline that the first kanji or reading adds, and keeps the one
		// appended above, so an entry with no text gives "\n".
		while ((1 < mStringBuffer.length()) && ('\n' == mStringBuffer.charAt(0))) {
			mStringBuffer.delete(0,1);
		}

		// Example: a kanji X, a reading Y and two senses with glosses a, b and then c build "\nX
		// \nY a, b; c", which is stored as "X \nY a, b; c\n".
		mStringArray.add(mStringBuffer.toString());

		mSenseCount = 0;
		mGlossaryCount = 0;
		// Emptying the buffer in place keeps its grown capacity for the next entry.
		mStringBuffer.delete(0, mStringBuffer.length());
	}

	// function to be called at end of sequence
	private void endEntrySequence()
	{
		// The sequence number is kept only in this field and is never added to the entry text.
		mSequenceNumber = mRecentString;
		mRecentString = null;
	}

	/**
	 * The initial capacity only presizes the list, which still grows past it.
	 */
	private ArrayList mStringArray = new ArrayList(91500);

	//--------------------------------------------

	private static final String kEntry = "entry";
	private static final String kEntrySequence = "ent_seq";
	private static final String kKanjiBlock = "keb";
	private static final String kKanjiInfo = "ke_info";
	private static final String kReadingBlock = "reb";
	private static final String kKanjiPriority = "ke_pri";
	private static final String kReadingPriority = "re_pri";
	private static final String kGrammar = "gram";
	private static final String kGlossary = "gloss";
	private static final String kSense = "sense";
	private static final String kMisc = "misc";
};
