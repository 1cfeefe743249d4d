/**
 * Called by FontSettings after set changes the font name or sizes.
 */
public interface FontSettingListener
{
	public void FontChanged();
}
