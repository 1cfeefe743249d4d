import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The main window: a query field above a read-only results pane, with File, History and Help
 * menus. The dictionary loads on a thread of its own, so the window answers meanwhile.
 */
public class MainFrame
	extends JFrame
	implements DictionaryListener, FontSettingListener
{
	public MainFrame(String title)
	{
		super(title);

		// On Mac OS the fonts default to Hiragino and the history menu keeps the system font.
		boolean bMac = System.getProperty("os.name").startsWith("Mac");

		mDictionary.addDictionaryListener(this);
		mLookupAction.addPropertyChangeListener(new ActionEnableListener(mQueryField));
		mQueryField.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				doLookup(mQueryField.getText());
			}
		});

		mResults.setEditable(false);
		mResults.setLineWrap(true);
		mResults.setWrapStyleWord(true);
		JScrollPane scrollResults = new JScrollPane(mResults,
			JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
			JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollResults.setLayout(new ScrollPaneLayoutWithSizeBox());

		getContentPane().add(mQueryField, BorderLayout.NORTH);
		getContentPane().add(scrollResults, BorderLayout.CENTER);

		mFontSettings = new FontSettings(bMac);
		mFontSettings.addFontSettingListener(this);
		FontChanged();

		JMenu menuFile = new JMenu("File");
		menuFile.add(new ActionOpenXMLDictionary(this));
		menuFile.add(new ActionFont());

		HistoryMenu menuHistory = new HistoryMenu("History", mLookupAction, bMac);
		mDictionary.addDictionaryListener(menuHistory);

		JMenu menuHelp = new JMenu("Help");
		menuHelp.add(new ActionAbout());

		JMenuBar menuBar = new JMenuBar();
		menuBar.add(menuFile);
		menuBar.add(menuHistory);
		menuBar.add(menuHelp);
		setJMenuBar(menuBar);

		setSize(600, 500);
		setLocationRelativeTo(null);
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		setVisible(true);

		new Thread(new Runnable()
		{
			public void run()
			{
				mDictionary.loadDictionary();
			}
		}).start();
	}

	/**
	 * Puts the query in the field and looks it up; the results arrive through
	 * dictionaryLookupEnded.
	 */
	public void doLookup(String strQuery)
	{
		mQueryField.setText(strQuery);
		mDictionary.lookup(strQuery);
	}

	public void FontChanged()
	{
		mQueryField.setFont(mFontSettings.getEntryFont());
		mResults.setFont(mFontSettings.getDefinitionFont());
	}

	/**
	 * Lookups run on the event thread, so the action is disabled at once.
	 */
	public void dictionaryLookupStarted(String strQuery)
	{
		mLookupAction.setEnabled(false);
	}

	public void dictionaryLookupEnded(String strQuery,
									  String strResults,
									  Throwable t)
	{
		showResults((null == t) ? strResults : t.getMessage(), true);
	}

	public void dictionaryLoadStarted(String strFilePath)
	{
		showResults("Loading " + strFilePath + "...", false);
	}

	public void dictionaryLoadEnded(String strFilePath,
									int cItems,
									Throwable t)
	{
		showResults((null == t) ? (cItems + " entries loaded from " + strFilePath)
								: t.getMessage(), true);
	}

	/**
	 * Loads run on their own thread, so the pane and the lookup action are updated on the event
	 * thread.
	 */
	private void showResults(final String strText, final boolean bEnabled)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				mResults.setText(strText);
				mResults.setCaretPosition(0);
				mLookupAction.setEnabled(bEnabled);
			}
		});
	}

	/**
	 * Asks for a JMdict file and loads it on a new thread through XmlLoadRunnable, which rewrites
	 * the cache.
	 */
	static class ActionOpenXMLDictionary
		extends AbstractAction
	{
		public ActionOpenXMLDictionary(MainFrame mainFrame)
		{
			super("Open XML Dictionary...");
			this.mainFrame = mainFrame;
		}

		public void actionPerformed(ActionEvent event)
		{
			JFileChooser chooser = new JFileChooser(System.getProperty("user.dir"));
			if (JFileChooser.APPROVE_OPTION == chooser.showOpenDialog(mainFrame))
			{
				String strPath = chooser.getSelectedFile().getPath();
				new Thread(new XmlLoadRunnable(this, strPath)).start();
			}
		}

		final MainFrame mainFrame;
	}

	/**
	 * Shows the one FontDialog, which hides on close and keeps its selections.
	 */
	private class ActionFont
		extends AbstractAction
	{
		public ActionFont()
		{
			super("Font...");
		}

		public void actionPerformed(ActionEvent event)
		{
			if (null == mFontDialog)
			{
				mFontDialog = new FontDialog(mFontSettings);
			}
			mFontDialog.setVisible(true);
		}
	}

	private class ActionAbout
		extends AbstractAction
	{
		public ActionAbout()
		{
			super("About Mayjay");
		}

		public void actionPerformed(ActionEvent event)
		{
			new AboutBox("About Mayjay").setVisible(true);
		}
	}

	Dictionary mDictionary = new Dictionary();

	private LookupAction mLookupAction = new LookupAction(this);

	private JTextField mQueryField = new JTextField();

	private JTextArea mResults = new JTextArea();

	private FontSettings mFontSettings = null;

	private FontDialog mFontDialog = null;
}
