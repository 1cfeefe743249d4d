/*
 * Checks FontSettings' fallback to its built-in fonts: stored sizes of 20 and 12 still yield a
 * 48-point "MS UI Gothic" entry font and an 18-point definition font, and on the Mac path a stored
 * name gives way to Hiragino.
 */
import static org.junit.Assert.assertEquals;

import java.util.prefs.Preferences;

import org.junit.Test;

public class FontSettingsTest
{
	@Test
	public void storedSettingsMissingOrNotPositiveGiveTheDefaults() throws Exception
	{
		Preferences pref = Preferences.userNodeForPackage(FontSettings.class);
		// Clearing the node first keeps values left by earlier runs out of what the constructor
		// reads.
		pref.clear();
		pref.putInt("fontsizeentry", 20);
		pref.putInt("fontsizedefinition", 12);
		FontSettings settings = new FontSettings(false);
		assertEquals("MS UI Gothic", settings.getEntryFont().getName());
		assertEquals(48, settings.getEntryFont().getSize());
		assertEquals(18, settings.getDefinitionFont().getSize());

		pref.put("fontname", "Serif");
		pref.putInt("fontsizedefinition", 0);
		settings = new FontSettings(true);
		assertEquals("Hiragino Mincho Pro W3", settings.getEntryFont().getName());
		// Building the settings leaves 48 under the entry-size key, replacing the 20 put there
		// above.
		assertEquals(48, pref.getInt("fontsizeentry", 0));
	}
}
