/*
 * Checks that every Preferences setter persists: values written through one instance must be read
 * back by a new instance on the same context, so they cannot live only in fields.
 */
package com.lanvara.science.scientificnames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    @Test
    public void everyValueIsKeptForANewInstance() {
        Context context = RuntimeEnvironment.getApplication();
        Preferences preferences = new Preferences(context);
        // Ascending is set false and fromStart true, the opposite of the defaults
        // SettingsActivityTest expects, so a lost write would fail.
        preferences.setAscending(false);
        preferences.setFromStart(true);
        preferences.setSearchByBinomial(true);
        preferences.setSearchCount(7);
        preferences.setDontShowAgain(true);
        preferences.setTopicSubscribed(true);

        Preferences reopened = new Preferences(context);
        assertFalse(reopened.isAscending());
        assertTrue(reopened.isFromStart());
        assertTrue(reopened.isSearchByBinomial());
        assertEquals(7, reopened.getSearchCount());
        assertTrue(reopened.isDontShowAgain());
        assertTrue(reopened.isTopicSubscribed());
    }
}
