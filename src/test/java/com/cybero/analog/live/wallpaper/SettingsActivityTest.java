/*
 * Checks the wallpaper settings screen: clicking the first list row flips displayHandSec in the
 * default preferences and toasts the new state, and the change listener refuses a preference with
 * any other key.
 */
package com.cybero.analog.live.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.Preference;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void secondsSwitchTogglesIsSavedAndToasts() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        // Row 0 is the seconds switch; starting from the default of true, one click stores false.
        shadowOf(activity.getListView()).performItemClick(0);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("displayHandSec", true));
        // The expected toast is a fixed number, a space, then the string for the new state.
        assertEquals("2131427389 " + activity.getString(R.string.disabled), ShadowToast.getTextOfLatestToast());

        shadowOf(activity.getListView()).performItemClick(0);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("displayHandSec", false));
        assertEquals("2131427389 " + activity.getString(R.string.enabled), ShadowToast.getTextOfLatestToast());

        // Any other key is refused.
        Preference other = new Preference(activity);
        other.setKey("other");
        // Returning false from onPreferenceChange tells the framework not to store the new value.
        assertFalse(activity.findPreference("displayHandSec").getOnPreferenceChangeListener()
                .onPreferenceChange(other, true));
    }
}
