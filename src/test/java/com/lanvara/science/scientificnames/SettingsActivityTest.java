/*
 * Tests SettingsActivity, where sortSwitch stands for isAscending and searchSwitch for
 * isFromStart. Each switch starts from the stored value, and only the OK button writes back. Each
 * test flips both switches away from the defaults, presses OK or Cancel, and checks that the
 * screen finishes and what Preferences holds.
 */
package com.lanvara.science.scientificnames;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private SettingsActivity flipBothSwitches() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((Switch) settings.findViewById(R.id.sortSwitch)).performClick();
        ((Switch) settings.findViewById(R.id.searchSwitch)).performClick();
        return settings;
    }

    @Test
    public void switchesStartFromStoredValuesAndOkStoresBoth() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Defaults: ascending true and from-start false.
        assertTrue(((Switch) settings.findViewById(R.id.sortSwitch)).isChecked());
        assertFalse(((Switch) settings.findViewById(R.id.searchSwitch)).isChecked());

        settings = flipBothSwitches();
        settings.findViewById(R.id.buttonOk).performClick();
        assertTrue(settings.isFinishing());
        assertFalse(new Preferences(context).isAscending());
        assertTrue(new Preferences(context).isFromStart());

        // A new instance built after OK shows the stored values, proving the switches are read
        // from Preferences when the screen is created.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(((Switch) settings.findViewById(R.id.sortSwitch)).isChecked());
        assertTrue(((Switch) settings.findViewById(R.id.searchSwitch)).isChecked());
    }

    @Test
    public void cancelStoresNothing() {
        SettingsActivity settings = flipBothSwitches();
        settings.findViewById(R.id.buttonCancel).performClick();
        assertTrue(settings.isFinishing());
        // Robolectric gives each test a fresh application, so these are still the defaults, not
        // values written by the other test.
        assertTrue(new Preferences(context).isAscending());
        assertFalse(new Preferences(context).isFromStart());
    }
}
