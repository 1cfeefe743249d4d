/**
 * Receives start and end events from Dictionary loads and lookups. An end event carries the result
 * or item count, plus any Throwable.
 */
public interface DictionaryListener
{
	public void dictionaryLookupStarted (String strQuery);
	public void dictionaryLookupEnded   (String strQuery,
										 String strResults,
										 Throwable t);
	public void dictionaryLoadStarted(String strFilePath);
	public void dictionaryLoadEnded(String strFilePath,
									int cItems,
									Throwable t);
}
