/**
 * Runs the XML load and cache write on whichever thread executes it, reaching the dictionary
 * through the action's main frame.
 */
class XmlLoadRunnable implements Runnable {
	XmlLoadRunnable(MainFrame.ActionOpenXMLDictionary action, String filepath)
	{
		this.action = action;
		this.filepath = filepath;
	}

	public void run()
	{
		action.mainFrame.mDictionary.loadXMLAndWriteToCache(filepath);
	}

	private final String filepath;
	private final MainFrame.ActionOpenXMLDictionary action;
}
