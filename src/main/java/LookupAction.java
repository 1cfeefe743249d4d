/*
 * A Swing action that holds the main frame and passes a query string from doLookup on to it, while
 * actionPerformed does nothing.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class LookupAction extends AbstractAction {
	public LookupAction(MainFrame mainFrame)
	{
		mTarget = mainFrame;
	}

	public void actionPerformed(ActionEvent event)
	{
	}

	public void doLookup(String strQuery)
	{
		mTarget.doLookup(strQuery);
	}

	private MainFrame mTarget;
}
