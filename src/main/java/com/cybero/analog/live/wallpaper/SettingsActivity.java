/*
 * Shows the settings screen built from the prefs XML and, when the "displayHandSec" switch
 * changes, shows a short toast saying whether it is now enabled or disabled.
 */
package com.cybero.analog.live.wallpaper;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

public class SettingsActivity extends PreferenceActivity {


    private Preference handSecPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.prefs);

        // The listener is attached only to this preference, so its key check always matches here.
        handSecPreference = findPreference("displayHandSec");
        handSecPreference.setOnPreferenceChangeListener(preferenceChangeListener);

    }


    /**
     * Returning true lets the new value be saved; false for any other key would reject the change.
     */
    private Preference.OnPreferenceChangeListener preferenceChangeListener = new Preference.OnPreferenceChangeListener() {

        @Override
        public boolean onPreferenceChange(Preference preference,
                                          Object newValue) {

            boolean handled = false;

            if ("displayHandSec".equals(preference.getKey())) {
                // The cast needs a Boolean value, as a two-state preference gives; any other type
                // would throw here.
                boolean enabled = (Boolean) newValue;
                Toast.makeText(getApplicationContext(),
                        "2131427389 "
                                + getString(enabled ? R.string.enabled : R.string.disabled),
                        Toast.LENGTH_SHORT).show();
                handled = true;
            }

            return handled;
        }
    };
}
