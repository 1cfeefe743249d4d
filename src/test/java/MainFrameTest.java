/*
 * Drives the program end to end: each test runs Mayjay.main, finds the showing MainFrame, then
 * types queries, clicks menu items or answers dialogs on the event thread and polls the results
 * pane for expected text. setUp removes the dict.dat cache, the JMdict file and the stored font
 * preferences so each start begins from the same state, and tearDown disposes all windows so the
 * next start finds only its own frame. Loads finish on their own thread and post their text later,
 * so text checks go through waitForText.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The program's jobs, each through the window that Mayjay.main builds, in the working directory
 * under target/ that the build sets.
 */
public class MainFrameTest
{
	/**
	 * Path of the sample JMdict file, passed in by the build as a system property.
	 */
	static final String kSample = System.getProperty("sample");

	@Before
	public void setUp() throws Exception
	{
		new File("dict.dat").delete();
		new File("JMdict").delete();
		Preferences.userNodeForPackage(FontSettings.class).clear();
	}

	@After
	public void tearDown()
	{
		for (Window window : Window.getWindows())
		{
			window.dispose();
		}
	}

	@Test
	public void startLoadsTheXmlAndWritesTheCache() throws Exception
	{
		// The startup load looks for JMdict in the working directory, so the sample is copied
		// there first.
		copySample();
		MainFrame frame = start();
		assertEquals("Mayjay", frame.getTitle());
		waitForText(frame, "10 entries loaded from JMdict");
		// After a successful XML load the cache file exists for later starts.
		assertTrue(new File("dict.dat").isFile());
	}

	@Test
	public void enterLooksUpTheQueryBestFirst() throws Exception
	{
		copySample();
		MainFrame frame = start();
		waitForText(frame, "10 entries loaded");
		enter(frame, "dog");
		waitForText(frame, "mad dog");
		String strResults = results(frame).getText();
		assertTrue(strResults.startsWith("\u72AC \n"));
		// The result for the whole-word match comes before the one where "dog" follows other text.
		assertTrue(strResults.indexOf("\u5B50\u72AC") < strResults.indexOf("\u72C2\u72AC"));
	}

	@Test
	public void lookupBeforeAnyLoadShowsTheNoDictionaryText() throws Exception
	{
		MainFrame frame = start();
		// With no JMdict or cache present, this text appears before the lookup is entered.
		waitForText(frame, "JMdict (");
		enter(frame, "dog");
		waitForText(frame, "No dictionary loaded.");
	}

	@Test
	public void openXmlDictionaryLoadsTheChosenFile() throws Exception
	{
		MainFrame frame = start();
		waitForText(frame, "JMdict (");
		final JMenuItem item = item(frame, "File", "Open XML Dictionary...");
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				item.doClick();
			}
		});
		JFileChooser chooser = null;
		// The chooser dialog is modal, so it is opened with invokeLater and found by polling every
		// 100 ms, up to 100 times, for another showing window.
		for (int i = 0; (null == chooser) && (i < 100); i++)
		{
			Thread.sleep(100);
			for (Window window : Window.getWindows())
			{
				if (window.isShowing() && (window != frame))
				{
					chooser = find(window, JFileChooser.class).get(0);
				}
			}
		}
		final JFileChooser chooserFound = chooser;
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				chooserFound.setSelectedFile(new File(kSample));
				// Approving closes the chooser, and the action then loads the chosen path on a new
				// thread.
				chooserFound.approveSelection();
			}
		});
		// The load message carries the full chosen path, not the name JMdict.
		waitForText(frame, "10 entries loaded from " + kSample);
		assertTrue(new File("dict.dat").isFile());
	}

	@Test
	public void historyLooksUpEarlierQueriesAgain() throws Exception
	{
		copySample();
		MainFrame frame = start();
		waitForText(frame, "10 entries loaded");
		enter(frame, "dog");
		waitForText(frame, "mad dog");
		enter(frame, "cat");
		waitForText(frame, "\u306D\u3053");

		// After "dog" then "cat", Back points at "dog".
		JMenuItem back = item(frame, "History", "Back (dog)");
		click(back);
		waitForText(frame, "mad dog");
		assertEquals("dog", query(frame).getText());

		click(item(frame, "History", "cat"));
		waitForText(frame, "\u306D\u3053");
		assertEquals("cat", query(frame).getText());
	}

	@Test
	public void fontChoiceAppliesAtOnceAndAtTheNextStart() throws Exception
	{
		// The stored definition size is not on the dialog's size lists.
		Preferences pref = Preferences.userNodeForPackage(FontSettings.class);
		pref.put("fontname", "Dialog");
		pref.putInt("fontsizeentry", 48);
		pref.putInt("fontsizedefinition", 25);
		MainFrame frame = start();
		JMenuItem item = item(frame, "File", "Font...");
		click(item);
		// The second click reuses the first dialog, so only one FontDialog should be showing.
		click(item);
		List dialogs = new ArrayList();
		for (Frame each : Frame.getFrames())
		{
			if ((each instanceof FontDialog) && each.isShowing())
			{
				dialogs.add(each);
			}
		}
		assertEquals(1, dialogs.size());

		// The lists are the font names, the entry sizes and the definition sizes.
		final JList entrySizes = find((FontDialog) dialogs.get(0), JList.class).get(1);
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				// Selecting a size updates FontSettings, whose listener sets the frame's fonts on
				// the same call.
				entrySizes.setSelectedValue(Integer.valueOf(24), false);
			}
		});
		// Only the entry font changes; the definition keeps its stored 25.
		assertEquals(24, query(frame).getFont().getSize());
		assertEquals(25, results(frame).getFont().getSize());

		frame.dispose();
		// A fresh start reads the 24 back from the preferences.
		assertEquals(24, query(start()).getFont().getSize());
	}

	@Test
	public void aboutOpensTheAboutBox() throws Exception
	{
		click(item(start(), "Help", "About Mayjay"));
		boolean bShown = false;
		for (Frame each : Frame.getFrames())
		{
			bShown |= (each instanceof AboutBox) && each.isShowing();
		}
		assertTrue(bShown);
	}

	@Test
	public void nouiWritesTheCacheWithoutAWindowForTheNextStart() throws Exception
	{
		copySample();
		// With -NoUI the cache is written and no frame shows.
		Mayjay.main(new String[] {"-NoUI"});
		for (Frame each : Frame.getFrames())
		{
			assertFalse(each.isShowing());
		}
		// With JMdict gone, the next start can only load from the cache just written.
		new File("JMdict").delete();
		waitForText(start(), "10 entries loaded from dict.dat");
	}

	//--------------------------------------------

	private static void copySample() throws Exception
	{
		Files.copy(Paths.get(kSample), Paths.get("JMdict"), StandardCopyOption.REPLACE_EXISTING);
	}

	private static MainFrame start()
	{
		// Returns the first showing MainFrame after main runs, or null if none shows.
		Mayjay.main(new String[0]);
		for (Frame each : Frame.getFrames())
		{
			if ((each instanceof MainFrame) && each.isShowing())
			{
				return (MainFrame) each;
			}
		}
		return null;
	}

	private static JTextField query(MainFrame frame)
	{
		return find(frame, JTextField.class).get(0);
	}

	private static JTextArea results(MainFrame frame)
	{
		return find(frame, JTextArea.class).get(0);
	}

	private static void enter(final MainFrame frame, final String strQuery) throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				query(frame).setText(strQuery);
				// Firing the field's action runs MainFrame's listener, which calls doLookup with
				// the text.
				query(frame).postActionEvent();
			}
		});
	}

	private static void click(final JMenuItem item) throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				item.doClick();
			}
		});
	}

	private static JMenuItem item(MainFrame frame, String strMenu, String strItem)
	{
		for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++)
		{
			JMenu menu = frame.getJMenuBar().getMenu(i);
			// The loop condition skips every menu whose title differs from strMenu.
			for (int j = 0; strMenu.equals(menu.getText()) && (j < menu.getItemCount()); j++)
			{
				// JMenu.getItem gives null for separators, hence the check.
				if ((null != menu.getItem(j)) && strItem.equals(menu.getItem(j).getText()))
				{
					return menu.getItem(j);
				}
			}
		}
		throw new AssertionError("no item " + strItem + " in " + strMenu);
	}

	private static void waitForText(MainFrame frame, String strPart) throws Exception
	{
		for (int i = 0; i < 100; i++)
		{
			// An empty task run with invokeAndWait lets text already posted with invokeLater reach
			// the pane before it is read.
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run()
				{
				}
			});
			if (results(frame).getText().contains(strPart))
			{
				return;
			}
			Thread.sleep(100);
		}
		// After about ten seconds this fails, showing the expected part beside the actual text.
		assertEquals(strPart, results(frame).getText());
	}

	/**
	 * Searches depth first, so index 0 is the first match in component order and a container
	 * precedes its descendants.
	 */
	private static <T> List<T> find(Container container, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		for (Component child : container.getComponents())
		{
			if (type.isInstance(child))
			{
				found.add(type.cast(child));
			}
			if (child instanceof Container)
			{
				found.addAll(find((Container) child, type));
			}
		}
		return found;
	}
}
