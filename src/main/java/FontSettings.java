/*
 * Keeps the current entry and definition fonts, which share one name and differ only in size, and
 * persists them in the user Preferences node for this class's package. The constructor loads saved
 * values; if they are incomplete, it picks a default family based on the flag, with sizes 48 and
 * 18, and saves them. set replaces both fonts, saves them, and then notifies FontSettingListeners.
 * getFontList returns a process-wide cached list of installed fonts that pass a character test.
 */
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class FontSettings
{
    public FontSettings(boolean bHiragino)
    {
        readFromPrefs();
        // mEntryFont is still null only when readFromPrefs found no complete saved setting.
        if (null == mEntryFont)
        {
            String strFontName = "MS UI Gothic";
            if (bHiragino)
            {
                strFontName = "Hiragino Mincho Pro W3";
            }
            mEntryFont      = new Font(strFontName, Font.PLAIN, 48);
            mDefinitionFont = new Font(strFontName, Font.PLAIN, 18);
            writeToPrefs();
        }
    }

    public void readFromPrefs()
    {
        Preferences pref = (Preferences.userNodeForPackage(this.getClass()));
        String strFontName = pref.get(kKeyFontName, null);
        int cPointsEntry    = pref.getInt(kKeyFontSizeEntry, 0);
        int cPointsDefinition   = pref.getInt(kKeyFontSizeDefinition, 0);

        // All three values must be present and both sizes positive. A missing key reads as null or
        // 0, and then the whole saved setting is ignored.
        if ((null != strFontName)
            && (0 < cPointsEntry)
            && (0 < cPointsDefinition))
        {
            mEntryFont      = new Font(strFontName, Font.PLAIN, cPointsEntry);
            mDefinitionFont = new Font(strFontName, Font.PLAIN, cPointsDefinition);
        }
    }

    public void writeToPrefs()
    {
        // The name is stored from the entry font only, since both fonts share it.
        String strFontName = mEntryFont.getName();
        int cPointsEntry = mEntryFont.getSize();
        int cPointsDefinition = mDefinitionFont.getSize();

        Preferences pref = (Preferences.userNodeForPackage(this.getClass()));
        pref.put(kKeyFontName, strFontName);
        pref.putInt(kKeyFontSizeEntry, cPointsEntry);
        pref.putInt(kKeyFontSizeDefinition, cPointsDefinition);
        try
        {
            // A failed flush is only printed, and the new fonts remain in memory for this run.
            pref.flush();
        }
        catch (BackingStoreException bse)
        {
            bse.printStackTrace();
        }

    }

    public Font getEntryFont()
    {
        return mEntryFont;
    }

    public Font getDefinitionFont()
    {
        return mDefinitionFont;
    }

    /**
     * The list is built on the first call and kept in a static field, so every caller gets the
     * same list and fonts installed later are not seen.
     */
    public static ArrayList getFontList()
    {
        if (null == sFontList)
        {
            sFontList = buildFontList();
        }
        return sFontList;
    }

    public void set(String strFontName,
                    int cPointsEntry,
                    int cPointsDefinition)
    {
        mEntryFont      = new Font(strFontName, Font.PLAIN, cPointsEntry);
        mDefinitionFont = new Font(strFontName, Font.PLAIN, cPointsDefinition);

        writeToPrefs();
        fireFontSettingChange();
    }

    // Collects the fonts that can display kanji, hiragana, katakana and romaji.
    private static ArrayList buildFontList()
    {
        ArrayList moFontList = new ArrayList();

        StringBuffer sbMatch = new StringBuffer();
        sbMatch.append("\u6F22\u5B57");
        sbMatch.append("\u3072\u3089\u304C\u306A");
        sbMatch.append("\u30AB\u30BF\u30AB\u30CA");
        sbMatch.append("romaji");

        String strMatch = sbMatch.toString();
        int    cchMatch = strMatch.length();
        GraphicsEnvironment genev = GraphicsEnvironment.getLocalGraphicsEnvironment();
        Font[] afont = genev.getAllFonts();
        for (int i = 0; i < afont.length; i++)
        {
            Font fontTest = afont[i];
            int ichDisplay = 
                fontTest.canDisplayUpTo(strMatch);

            // canDisplayUpTo returns -1 when every character can be shown, otherwise the index of
            // the first one that cannot. A font is kept only when the result is -1.
            if ((0 <= ichDisplay) && (ichDisplay < cchMatch))
            {
                continue;
            }

            moFontList.add(fontTest);
        }
        return moFontList;
    }



    public void addFontSettingListener(FontSettingListener lis)
    {
        mListenerList.add(lis);
    }

    /**
     * Listeners are called in registration order on the caller's thread, after the preferences are
     * written.
     */
    private void fireFontSettingChange()
    {
        for (Iterator i = mListenerList.iterator(); i.hasNext(); )
        {
            FontSettingListener lis = (FontSettingListener) i.next();
            lis.FontChanged();
        }
    }

    private ArrayList mListenerList = new ArrayList();

    private static ArrayList          sFontList = null;

    private Font mEntryFont      = null;
    private Font mDefinitionFont = null;

    private static final String kKeyFontName      = "fontname";
    private static final String kKeyFontSizeEntry = "fontsizeentry";
    private static final String kKeyFontSizeDefinition = "fontsizedefinition";
}
