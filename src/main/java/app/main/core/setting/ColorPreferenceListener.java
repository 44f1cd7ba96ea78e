package app.main.core.setting;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.preference.Preference;

import com.tencent.mmkv.MMKV;

/**
 * The theme colour choice: stores the chosen theme's number as MMKV "theme", which
 * AppLauncher.applyTheme reads, and rebuilds the settings screen so it shows at once.
 */
public final class ColorPreferenceListener implements Preference.OnPreferenceChangeListener {
    public static final ColorPreferenceListener INSTANCE = new ColorPreferenceListener();

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue is parsed through its string form: "2" stores the theme number 2.
        MMKV.defaultMMKV().encode("theme", Integer.parseInt(newValue.toString()));
        Activity activity = findActivity(preference.getContext());
        if (activity != null) {
            activity.recreate();
        }
        // Returning true lets the preference keep the new value as well.
        return true;
    }

    /** The activity a preference's (possibly themed) context belongs to, or null. */
    public static Activity findActivity(Context context) {
        // Themed contexts wrap the activity, so base contexts are unwrapped until an activity is
        // found or the context is not a wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
