/*
 * Copies an observed object's "enabled" property onto one component and moves keyboard focus to it
 * whenever it becomes enabled. Changes to any other property are ignored.
 */
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ActionEnableListener implements PropertyChangeListener
{
	private static final String kNameEnable = "enabled";        

	public ActionEnableListener(Component field)
	{
		mField = field;
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		if	(kNameEnable.equals(evt.getPropertyName()))
		{
			boolean enabled = ((Boolean) evt.getNewValue()).booleanValue();
			mField.setEnabled(enabled);
			if (enabled)
			{
				mField.requestFocus();
			}
		}
	}

	private Component mField;
}
