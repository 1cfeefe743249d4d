/*
 * A menu that tracks dictionary lookups. It holds a Back item that reruns the previous distinct
 * query, then a separator and up to ten recent queries, newest first. The menu is disabled while a
 * load or lookup runs and re-enabled when it ends. Choosing an item calls LookupAction.doLookup
 * with that item's text.
 */
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

class HistoryMenu 
	extends JMenu
	implements DictionaryListener
{
	public HistoryMenu(String strMenu, LookupAction lookupAction, boolean bMac)
	{
		super(strMenu, true); 

		// mBackAction already exists here because field initializers run right after super
		// returns, before this body.
		JMenuItem jBack = add(mBackAction);

		mLookupAction = lookupAction;

		for (int i = 0; i < kMaxCount; i++)
		{
			mActionArray[i] = new RecentAction(this);
		}

		// When bMac is false, Back and each recent item use a fixed 14-point font; otherwise they
		// keep the menu's default font.
		if (false == bMac)
		{
			mFont = new Font("MS UI Gothic", Font.PLAIN, 14);
			jBack.setFont(mFont);
		}
	}

	public void dictionaryLookupEnded(String strQuery,
									  String strResult,
									  Throwable t)
	{
		setEnabled(true);

		mBackAction.setExpression(strQuery);
		// Interning lets BackAction compare queries with ==.
		String strIntern = strQuery.intern();

		// A query already in the list is not moved to the top; it keeps its place.
		if (mExpressionArray.contains(strIntern))
		{
			return;
		}

		mExpressionArray.add(0, strIntern);

		// Trims the list to kMaxCount by dropping the oldest queries from the end.
		while (kMaxCount < mExpressionArray.size())
		{
			mExpressionArray.remove(mExpressionArray.size() - 1);
		}


		// Actions are renamed by position, so the newest query always shows as item 0. A menu item
		// is created once per slot, and the separator is added when slot 0 is first created, after
		// Back.
		int cActions = mExpressionArray.size();
		for (int i = 0; i < cActions; i++)
		{
			Action actByNumber = mActionArray[i]; 
			actByNumber.putValue(Action.NAME, mExpressionArray.get(i));

			if (null == mMenuItemArray[i])
			{
				if ((0 == i) && (0 < getItemCount()))
				{
					add(new JSeparator());
				}

				mMenuItemArray[i] = add(actByNumber);

				if (null != mFont)
					mMenuItemArray[i].setFont(mFont);
			}
		}
	}

	public void dictionaryLookupStarted(String strQuery)
	{
		setEnabled(false);
	}

	public void dictionaryLoadStarted(String filepath)
	{
		setEnabled(false);
	}

	public void dictionaryLoadEnded(String filepath, int size, Throwable t)
	{
		setEnabled(true);
	}

	private static class RecentAction
		extends AbstractAction
	{
		public RecentAction(HistoryMenu menu)
		{
			super();
			this.menu=menu;
		}

		public void actionPerformed(ActionEvent ae)
		{
			String strExpression = (String) getValue(Action.NAME);
			menu.mLookupAction.doLookup(strExpression);
		}

		private final HistoryMenu menu;
	};

	private static class BackAction
		extends AbstractAction
	{
		public BackAction(HistoryMenu menu)
		{
			super("Back");
			this.menu=menu;
			mBackExpression = null;
			mExpression     = null;
			setEnabled(false);
		}

		public void actionPerformed(ActionEvent ae)
		{
			menu.mLookupAction.doLookup(mBackExpression);
		}
		
		public void setExpression(String strExpression)
		{
			String strIntern = strExpression.intern();
			// Repeating the same query leaves Back unchanged. Otherwise Back targets the query
			// before this one: after "a" then "b", Back reruns "a", and running it makes Back
			// point to "b".
			if (mExpression == strIntern) return;

			mBackExpression = mExpression;
			mExpression     = strIntern;

			if (null != mBackExpression)
			{
				putValue(Action.NAME, "Back (" + mBackExpression + ")");

				setEnabled(true);
			}
		}

		private String mBackExpression;
		private String mExpression;
		private final HistoryMenu menu;
	};

	/**
	 * kMaxCount must be declared before the array fields that use it, because instance
	 * initializers run in textual order.
	 */
	private int kMaxCount = 10;

	private ArrayList mExpressionArray = new ArrayList();
	
	private Action[] mActionArray = new Action[kMaxCount];

	private JMenuItem[] mMenuItemArray = new JMenuItem[kMaxCount];

	private LookupAction mLookupAction = null;

	private BackAction mBackAction = new BackAction(this);

	private Font mFont = null;
}
