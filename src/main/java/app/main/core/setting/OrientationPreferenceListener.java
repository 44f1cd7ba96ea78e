package app.main.core.setting;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import androidx.preference.Preference;

/**
 * The landscape switch: the settings screen follows the phone's rotation when it is on, and keeps
 * to portrait when it is off. The value itself is copied into MMKV "orientation" when the screen
 * stops.
 */
public final class OrientationPreferenceListener implements Preference.OnPreferenceChangeListener {
    public static final OrientationPreferenceListener INSTANCE = new OrientationPreferenceListener();

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Activity activity = ColorPreferenceListener.findActivity(preference.getContext());
        if (activity != null) {
            // newValue is compared with Boolean.TRUE, so null or a value that is not a boolean
            // counts as off.
            activity.setRequestedOrientation(Boolean.TRUE.equals(newValue)
                    ? ActivityInfo.SCREEN_ORIENTATION_FULL_USER : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Returning true keeps the switch's new value. MMKV gets the value only when the screen
        // stops.
        return true;
    }
}
