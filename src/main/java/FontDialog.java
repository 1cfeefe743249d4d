/*
 * Lets the user pick one font name and separate point sizes for entries and definitions, using
 * three single-selection lists. The font list shows the names of the fonts FontSettings offers,
 * and both size lists show the same fixed sizes. The lists open with the current settings
 * selected, and one shared listener pushes every change back into FontSettings, which saves and
 * broadcasts it. Closing hides the window rather than disposing it, so the same instance can be
 * shown again.
 */
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FontDialog extends JFrame
{

    public FontDialog(FontSettings settings)
    {
        super("Choose Font");
        this.mSettings = settings;

        ArrayList moFontList = FontSettings.getFontList();

        // Names are taken in the order of the cached font list, so list index i matches font i.
        String[] rgstrFontNames = new String[moFontList.size()];
        for (int i = 0; i < moFontList.size(); i++)
        {
            rgstrFontNames[i] = ((Font) moFontList.get(i)).getFontName();
        }

        // Both size lists are built from this one Integer array; only their selections differ.
        Integer[] rgiSize = new Integer[kSizeArray.length];
        for (int i = 0; i < kSizeArray.length; i++)
        {
            rgiSize[i] = new Integer(kSizeArray[i]);
        }

        jFontList           = new JList(rgstrFontNames);
        jSizeEntryList      = new JList(rgiSize);
        jSizeDefinitionList = new JList(rgiSize);

        this.jFontList          .setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.jSizeEntryList     .setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.jSizeDefinitionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        JScrollPane scrollFontList = new JScrollPane
            (this.jFontList,
             JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
             JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        JScrollPane scrollSizeEntryList = new JScrollPane
            (this.jSizeEntryList,
             JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
             JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        JScrollPane scrollSizeDefinitionList = new JScrollPane
            (this.jSizeDefinitionList,
             JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
             JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        Font fontEntry    = mSettings.getEntryFont();
        Font fontDef      = mSettings.getDefinitionFont();
        // Only the entry font's name is used for preselection, because FontSettings gives both
        // fonts the same name. If the name is not in the list, the font list starts with no
        // selection.
        String strFontName = fontEntry.getFontName();
        int cptSizeEntry       = fontEntry.getSize();
        int cptSizeDefinition  = fontDef.getSize();

        for (int i = 0; i < rgstrFontNames.length; i++)
        {
            if (strFontName.equals(rgstrFontNames[i]))
            {
                this.jFontList.setSelectedIndex(i);
                break;
            }
        }

        // A current size not found in kSizeArray leaves its list unselected; valueChanged then
        // falls back to the current size for that list.
        for (int i = 0; i < rgiSize.length; i++)
        {
            if (cptSizeEntry == rgiSize[i].intValue())
            {
                this.jSizeEntryList.setSelectedIndex(i);
            }
            if (cptSizeDefinition == rgiSize[i].intValue())
            {
                this.jSizeDefinitionList.setSelectedIndex(i);
            }
        }

        // The listener is attached only after preselection, so setting the initial selections does
        // not write back to FontSettings.
        ListSelectionListener lis = new SelectionListener();

        this.jFontList          .addListSelectionListener(lis);
        this.jSizeEntryList     .addListSelectionListener(lis);
        this.jSizeDefinitionList.addListSelectionListener(lis);

        this.getContentPane().setLayout(new GridBagLayout());

		// Only the font column has horizontal weight, so it takes any extra width. The size
		// columns keep their preferred width plus 5 pixels of internal padding.
		this.getContentPane().add(scrollFontList,  		new GridBagConstraints(
			0, 0, 1, 1,
			1.0,
			1.0,
			GridBagConstraints.CENTER,
			GridBagConstraints.BOTH,
			new Insets(20, 20, 20, 6),
			0,
			0));

		this.getContentPane().add(scrollSizeEntryList,  	new GridBagConstraints(
			1, 0, 1, 1,
			0.0,
			1.0,
			GridBagConstraints.CENTER,
			GridBagConstraints.BOTH,
			new Insets(20,  6, 20,  6),
			5,
			0));

		this.getContentPane().add(scrollSizeDefinitionList,  new GridBagConstraints(
			2, 0, 1, 1,
			0.0,
			1.0,
			GridBagConstraints.CENTER,
			GridBagConstraints.BOTH,
			new Insets(20,  6, 20, 20),
			5,
			0));

        this.setSize(400, 300);
        this.getContentPane().doLayout();
        this.setLocationRelativeTo(null);
        this.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
    }

    public Dimension getMinimumSize()
    {
        return new Dimension(300, 300);
    }

    private final class SelectionListener
        implements ListSelectionListener
    {
        /**
         * A change in any list passes all three current selections to mSettings.set, which stores
         * them and notifies FontSettingListeners. A size list without a selection passes the
         * current size.
         */
        public void valueChanged(ListSelectionEvent evt)
        {
            // Unlike the sizes, a missing font selection is passed on as null. The event's
            // adjusting flag is not checked, so dragging across a list can call set for each
            // intermediate row.
            String strFontName = (String)  jFontList          .getSelectedValue();
            Integer iEntrySize      = (Integer) jSizeEntryList     .getSelectedValue();
            Integer iDefinitionSize = (Integer) jSizeDefinitionList.getSelectedValue();

            mSettings.set(strFontName,
                (null == iEntrySize) ? mSettings.getEntryFont().getSize() : iEntrySize.intValue(),
                (null == iDefinitionSize) ? mSettings.getDefinitionFont().getSize()
                                          : iDefinitionSize.intValue());
        }
    }

    /**
     * These sizes are offered in both size lists and include the FontSettings defaults of 48 and
     * 18.
     */
    private static final int[] kSizeArray = 
    {
        9, 10, 12, 14, 16, 18, 20, 24, 30, 36, 48, 60
    };

    private FontSettings mSettings = null;

    private JList jFontList = null;
    private JList jSizeEntryList = null;
    private JList jSizeDefinitionList = null;
}
