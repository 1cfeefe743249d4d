/*
 * Loads a list of dictionary entry strings plus a per-character index, then answers wildcard
 * lookups by ranking the matching entries. loadDictionary first tries a serialized cache file on
 * disk, then the same name as a classpath resource, and finally parses the XML source with
 * JMDictLoader and writes a new cache. The index maps each 16-bit character value to the entry
 * positions containing it. lookup intersects those sets for the query's characters, scores each
 * candidate with relevanceScore, and joins the survivors by descending score. Registered
 * DictionaryListeners get start and end events for every load and lookup.
 */
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.JOptionPane;

public class Dictionary
{
	public static final String kXMLFilepath    = "JMdict";
	public static final String kBinaryFilepath = "dict.dat";

    public Dictionary()
    {
    }

    public void loadDictionary()
    {
		try
		{
			// When a cache read throws, its end event is not fired, and the next attempt fires a
			// fresh start event. Errors from the two cache attempts are swallowed; only the XML
			// attempt reports its error to listeners.
			fireLoadStarted(kBinaryFilepath);
			loadFromBinaryFile(kBinaryFilepath);
			fireLoadEnded(kBinaryFilepath, null);
		}
		catch (Throwable t)
		{
			try
			{
				fireLoadStarted(kBinaryFilepath);
				loadFromBinaryFileInJar(kBinaryFilepath);
				fireLoadEnded(kBinaryFilepath, null);
			}
			catch (Throwable t2)
			{
				loadXMLAndWriteToCache(kXMLFilepath);
			}
		}
    }
    
    public void loadXMLAndWriteToCache(String filepath)
    {
		Throwable error = null;
		try
		{
			fireLoadStarted(filepath);
			loadFromJMDictXML(filepath);    
			// The cache is written only after parsing and index building succeed. If only the
			// write fails, the parsed entries and index stay loaded, but the end event still
			// carries the error.
			writeToBinaryFile(kBinaryFilepath);
		}
		catch (Throwable t)
		{
			error = t;
		}
		finally
		{
			// The end event reports size(), the number of entries held at that moment, which is 0
			// if nothing has loaded.
			fireLoadEnded(filepath, error);
		}
    }

	public void loadFromBinaryFileInJar(String filepath)
		throws Exception
	{
		// A missing resource yields null, which makes the stream handling below throw, so
		// loadDictionary falls through to the XML source.
		loadFromBinaryInputStream(getClass().getResourceAsStream(filepath));
	}

	public void loadFromBinaryFile(String filepath)
		throws Exception
	{
        FileInputStream stream = new FileInputStream(filepath);
        loadFromBinaryInputStream(stream);
    }

	/**
	 * The stream must hold the entry ArrayList followed by the index array, in the order
	 * writeToBinaryFile writes them. The stream is closed whether or not reading succeeds, and the
	 * fields are assigned only after both objects are read.
	 */
	private void loadFromBinaryInputStream(InputStream is)
		throws Exception
	{
		ArrayList		arrayStringInput = null;
		Object          objIndexInput    = null;
		try
		{
			ObjectInputStream objectStream = new ObjectInputStream(is);

			arrayStringInput = (ArrayList) objectStream.readObject();
			objIndexInput    =             objectStream.readObject();
		}
		finally
		{
			is.close();
		}
		
		mStringArray = arrayStringInput;
		mIndex       = (LIntRunArray[]) objIndexInput;
	}

    public void loadFromJMDictXML(String filepath)
    	throws Exception
    {
    	try
    	{
			JMDictLoader loader = new JMDictLoader();
			mStringArray = loader.loadDictionary(filepath);
			// buildIndex reads mStringArray, so the entries must be assigned before the index is
			// built.
			mIndex = buildIndex();
		}
		catch (OutOfMemoryError err)
		{
			// The dialog only advises the user; rethrowing lets loadXMLAndWriteToCache report the
			// error to listeners.
			JOptionPane.showMessageDialog(null,
				"Ran out of memory loading dictionary file JMdict.\n\n"
				+ "This happens a lot. Java's default memory size is too small\n"
				+ "to load such a large dictionary file. You can increase Java's\n"
				+ "memory size with the command-line option -Xmx400m\n"
				+ "and try again.",
				"Out of Memory",
				JOptionPane.ERROR_MESSAGE);
			throw err;
		}
    }
    
    public void writeToBinaryFile(String filepath)
    	throws Exception
    {
		FileOutputStream 	stream       = new FileOutputStream(filepath);
		ObjectOutputStream 	objectStream = new ObjectOutputStream(stream);
		// The write order must match the read order in loadFromBinaryInputStream.
		objectStream.writeObject(mStringArray);
		objectStream.writeObject(mIndex);
		objectStream.flush();
		objectStream.close();
		stream.close();
    }
    
    /**
     * Returns the matching entries one per line, best first, or "" if none match. When no
     * dictionary is loaded or anything throws, it returns null and passes the error to listeners.
     */
    public String lookup(String strLookup)
    {
		fireLookupStarted(strLookup);
		String strResult = null;
		Throwable error = null;
		try
		{
			if (mStringArray == null)
			{
				throw new Exception("No dictionary loaded.\n" +
									"Use \"Open XML Dictionary...\" to load a dictionary.");
			}
			UniqueArray array = new UniqueArray();
			
			
			array.set(strLookup);

			LIntRunArray rgCandidates = null;
			
			int cch = array.mCount;
			int wildcardE = 0xFFFF & kWildcardE;
			int wildcardJ = 0xFFFF & kWildcardJ;
			// Candidates are the intersection of the index sets for every distinct non-wildcard
			// character. A character with no index set is skipped instead of emptying the result.
			// For "ab*", the sets for 'a' and 'b' are intersected; if 'b' never occurs, only the
			// set for 'a' remains, and relevanceScore then rejects those entries.
			for (int ich = 0; ich < cch; ich++)
			{
				int ch = array.mArray[ich];
				if ((wildcardE == ch) || (wildcardJ == ch))
				{
					continue;
				}
				if (null == rgCandidates)
				{
					rgCandidates = mIndex[ch];
				}
				else
				{
					if (null != mIndex[ch])
					{
						rgCandidates = rgCandidates.intersect(mIndex[ch]);
					}
				}
			}

			// A query made only of wildcards, or of unindexed characters, leaves null here. The
			// empty array then yields an empty result rather than a scan of every entry.
			if (null == rgCandidates)
			{
				rgCandidates = new LIntRunArray();
			}
			

			

			// Split the expression at the first wildcard into a front part and a suffix part.
			String strFrontExpression  = strLookup;
			String strSuffixExpression = null;
			int iStarE = strLookup.indexOf(kWildcardE);
			int iStarJ = strLookup.indexOf(kWildcardJ);
			int iFirstStar = -1;
			if (0 <= iStarE)
			{
				iFirstStar = iStarE;
			}
			if (0 <= iStarJ)
			{
				if ((iFirstStar < 0) || (iStarJ < iFirstStar))
				{
					iFirstStar = iStarJ;
				}
			}
			// For example, "ne*ko" gives front "ne" and suffix "ko", while "ne*" gives a null
			// suffix. A leading wildcard gives an empty front, which matches at position 0 of
			// every candidate. Later wildcards stay in the suffix as literal characters.
			if (0 <= iFirstStar)
			{
				strFrontExpression = strLookup.substring(0, iFirstStar);
				if ((1 + iFirstStar) < strLookup.length())
				{
					strSuffixExpression = strLookup.substring(1 + iFirstStar);
				}
			}

			ArrayList moCandidates = new ArrayList();
			for	(LIntRunArray.LIterator i = rgCandidates.iterator();
				 i.hasNext(); )
			{
				int iCandidate = i.next();

				String str = (String) mStringArray.get(iCandidate);

				int iScore = relevanceScore(
					strFrontExpression,
					strSuffixExpression,
					str);
					
				// A negative score means the entry does not match the expression.
				if (0 <= iScore)
				{
					moCandidates.add(new ScoredString(iScore, str));
				}
			}

			// The sort uses ScoredString.compareTo, which puts higher scores first.
			Collections.sort(moCandidates);

			StringBuffer              sb = new StringBuffer();

			for (Iterator i = moCandidates.iterator(); i.hasNext(); )
			{
				sb.append(i.next()).append('\n');
			}

			// trim drops the trailing newline left by the loop.
			strResult = sb.toString().trim();
		}
		catch (Throwable t)
		{
			error = t;
		}
		// The end event fires after both success and failure, with one of result and error set.
		fireLookupEnded(strLookup, strResult, error);

        return strResult;
    }

	/**
	 * Builds a table of 65536 slots indexed by character value. Each slot collects, in increasing
	 * order, the positions of entries containing that character. Each entry is added once per slot
	 * because UniqueArray removes repeats. For example, entries "ab" and "b" give slot 'a' = {0}
	 * and slot 'b' = {0,1}, and untouched slots stay null.
	 */
	private LIntRunArray[] buildIndex()
	{
		LIntRunArray[] rgIndex = new LIntRunArray[0x10000];
		UniqueArray array = new UniqueArray();
		
		int cLines = mStringArray.size();
		for (int i = 0; i < cLines; i++)
		{
			array.set((String) mStringArray.get(i));
			
			int cch = array.mCount;
			for (int ich = 0; ich < cch; ich++)
			{
				int ch = array.mArray[ich];
				
				if (null == rgIndex[ch])
				{
					rgIndex[ch] = new LIntRunArray();
				}
				
				rgIndex[ch].add(i);
			}
		}
		
		for (int ich = 0; ich < 0x10000; ich++)
		{
			if (null != rgIndex[ich])
			{
				rgIndex[ich].shrinkToFit();
			}
		}
		
		return rgIndex;
	}

    public int size()
    {
        if (null == mStringArray)
        {
        	return 0;
        }
    	return mStringArray.size();
    }

	// Returns -1 if str does not match; otherwise a higher score for matches
	// at the start of a line or word and with fewer extra characters.
	private int relevanceScore(String strFrontExpression,
							   String strSuffixExpression,
							   String str)
	{
		
		// Only the first occurrence of the front part is scored.
		int iPos = str.indexOf(strFrontExpression);
		
		if (0 > iPos)
		{	
			return -1;
		}

		int cchPenaltyGap = 0;
		int iGapStart   = iPos + strFrontExpression.length();
		int iGapEnd 	= iGapStart;
			
		if ((null != strSuffixExpression)
			&& (0 < strSuffixExpression.length()))
		{
			iGapStart   = iPos + strFrontExpression.length();
			// The suffix must appear after the end of the front part. Each character in between
			// later costs 2 points.
			iGapEnd 	= str.indexOf(strSuffixExpression, iGapStart);
				
			if (0 > iGapEnd)
			{
				return -1;
			}
			
			cchPenaltyGap = iGapEnd - iGapStart;

			iGapEnd += strSuffixExpression.length();
		}

		// The base score is 1000. A match at the start of the string or of a line gets 2000, a
		// match after a space gets 1500, and 1750 if that space follows "))". Otherwise the match
		// loses 2 points per character back to the line start: front "ab" in "xcdab" sits at index
		// 3, giving 1000 - 6 = 994.
		int iScore = 1000;
		
		if ((0 == iPos) ||
			('\n' == str.charAt(iPos - 1)))
		{
			iScore = 2000;
		}
		else if (' ' == str.charAt(iPos - 1))
		{
			iScore = 1500;

			if ((3 <= iPos) 
				 && (')' == str.charAt(iPos - 2))
				 && (')' == str.charAt(iPos - 3)))
			{
				iScore += 250;
			}
		}
		else
		{
			for (int ipos = iPos-1; 0 <= ipos; ipos--)
			{
				if ('\n' == str.charAt(ipos)) break;
				iScore -= 2;
			}
		}


		iScore -= cchPenaltyGap << 1;

		int cch = str.length();
		int cchPenaltyAfter = 25;

		// An entry containing "X-rated" loses one point, so it ranks just below an otherwise equal
		// entry.
		if (-1 != str.indexOf("X-rated"))
		{
			iScore -= 1;
		}
		// The scan runs from the end of the match to the next newline, semicolon or space. The
		// first extra character costs 25, each later one costs 2, and stopping at a space costs 1
		// more. For example, "cat" in "cats;" loses 25 for the 's'.
		for (int ich = iGapEnd; ich < cch; ich++)
		{
			char ch = str.charAt(ich);
			if ('\n' == ch)
			{
				break;
			}
			else if (';' == ch)
			{
				break;
			}
			else if (' ' == ch)
			{
				iScore -= 1;
				break;
			}
			else
			{
			
				iScore -= cchPenaltyAfter;
				cchPenaltyAfter = 2;
			}
		}

		return iScore;
	}

	/**
	 * Holds, in first-seen order, the distinct characters of the last string given to set, in
	 * mArray[0..mCount). Characters below 0x20 are skipped, and add finds repeats by a linear
	 * scan.
	 */
	static private class UniqueArray
	{
		public int[] mArray  = new int[1000];

		public int mCount   = 0;

		public void set(String str)
		{
			reset();
			int cch = str.length();

			for (int ich = 0; ich < cch; ich++)
			{
				char ch = str.charAt(ich);

				if      (ch >= 0x20)
				{
					add(ch);
				}
			}
		}

		public void add(int ch)
		{
			boolean bFound = false;
			for (int ich = 0; ich < mCount; ich++)
			{
				if (mArray[ich] == ch)
				{
					bFound = true;
					break;
				}
			}

			if (!bFound)
			{
				mArray[mCount++] = 0xFFFF & ch;
			}
		}

		public void reset()
		{
			mCount = 0;
		}
	}

	/**
	 * compareTo returns the other score minus this one, so higher scores sort first. toString
	 * returns only the entry text, which is what lookup appends.
	 */
	private static class ScoredString implements Comparable
	{
		public ScoredString(int iScore, String str)
		{
			mScore  = iScore;
			mString = str;
		}

		public int compareTo(Object other)
		{
			return ((ScoredString) other).mScore - mScore;
		}

		public String toString()
		{
			return mString;
		}

		public int mScore     = 0;
		public String mString = null;
	}


	/**
	 * Listeners are notified in registration order on the calling thread, and adding the same one
	 * twice notifies it twice.
	 */
	public void addDictionaryListener(DictionaryListener lis)
	{
		mListenerList.add(lis);
	}

	private void fireLookupStarted(String strLookup)
	{
		for (Iterator i = mListenerList.iterator(); i.hasNext(); )
		{
			DictionaryListener lis = 
				(DictionaryListener) i.next();
			lis.dictionaryLookupStarted(strLookup);
		}
	}

	private void fireLookupEnded(String strLookup,
								 String strResult,
								 Throwable t)
	{
		for (Iterator i = mListenerList.iterator(); i.hasNext(); )
		{
			DictionaryListener lis = 
				(DictionaryListener) i.next();
			lis.dictionaryLookupEnded(strLookup, strResult, t);
		}
	}

	private void fireLoadStarted(String strFilePath)
	{
		for (Iterator i = mListenerList.iterator(); i.hasNext(); )
		{
			DictionaryListener lis = 
				(DictionaryListener) i.next();
			lis.dictionaryLoadStarted(strFilePath);
		}
	}

	private void fireLoadEnded(String strFilePath, Throwable t)
	{
		int cItems = size();
		for (Iterator i = mListenerList.iterator(); i.hasNext(); )
		{
			DictionaryListener lis = 
				(DictionaryListener) i.next();
			lis.dictionaryLoadEnded(strFilePath, cItems, t);
		}
	}



	/**
	 * Positions in this list are the values stored in mIndex. It stays null until a load succeeds,
	 * which lookup checks.
	 */
	private ArrayList	mStringArray		= null;

	private LIntRunArray[]	mIndex	= null;

	/**
	 * Either wildcard character marks where any run of characters may sit between the front and
	 * suffix parts.
	 */
	private char kWildcardE = '*';
	private char kWildcardJ = '\uFF0A';
	
	private ArrayList mListenerList = new ArrayList();

}
