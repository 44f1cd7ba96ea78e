package com.elderex.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.preference.Preference;

import com.elderex.cleaner.us.aboutActivity;
import com.tencent.mmkv.MMKV;

import app.main.core.setting.ColorPreferenceListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Back pressed twice quits. MainActivity's onCreate ends in the signature check, so the screen is
 * made without it (its layout set directly) and only the first press is tried: the second one
 * would end the process.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstBackAsksForASecondOneForTwoSeconds() throws Exception {
        // Built but not created, so onCreate and its signature check never run.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        // The theme and layout onCreate would set are given by hand.
        activity.setTheme(R.style.AppTheme);
        activity.setContentView(R.layout.activity_main);

        // Other keys leave it alone.
        activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        assertFalse(activity.exitPending);

        boolean handled = activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // false: the press isn't consumed; it only arms the exit.
        assertFalse(handled);
        assertTrue(activity.exitPending);
        // Lets the snackbar be added to the screen so its text can be found.
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.mainactivity_exit), message.getText().toString());

        // Two seconds later a back press starts over.
        for (int i = 0; i < 200 && activity.exitPending; i++) {
            Thread.sleep(50);
        }
        assertFalse(activity.exitPending);
    }

    @Test
    public void theDataFolderGrantIsKeptForTheHomePage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        android.net.Uri tree = android.net.Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata");
        android.content.Intent answer = new android.content.Intent().setData(tree)
                .addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION | android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Another request's answer, and one without a folder, change nothing.
        activity.onActivityResult(21, -1, answer);
        activity.onActivityResult(20, -1, null);
        assertTrue(app.core.main.home.DelayedStartTask.needsStorageAccess(activity));
        activity.onActivityResult(20, -1, answer);
        // The grant is stored under "URI".
        assertEquals(tree.toString(), common.data.storage.DocumentUtils.getString(activity, "URI", ""));
        assertFalse(app.core.main.home.DelayedStartTask.needsStorageAccess(activity));
    }

    @Test
    public void theChosenThemeAndTheRandomPickReachTheScreens() {
        // Chosen on the settings screen: the home takes it (RomanticAppTheme's colour).
        ColorPreferenceListener.INSTANCE.onPreferenceChange(new Preference(RuntimeEnvironment.getApplication()), "2");
        MainActivity chosen = createdUpToTheSignatureCheck();
        assertEquals(0xFFD81B60, colorPrimary(chosen));
        assertEquals(2, common.cleaner.app.util.ThemeUtils.getThemeType(chosen));

        // The home's random pick (0 to 7) replaces the chosen 8 (SportAppTheme) for a feature screen too.
        MMKV.defaultMMKV().encode("theme", 8);
        // Both are written: the stored theme for the pick to replace, and the switch that turns
        // the random pick on.
        RuntimeEnvironment.getApplication().getSharedPreferences("Preferences", 0).edit().putBoolean("random_theme", true).commit();
        MainActivity home = createdUpToTheSignatureCheck();
        // Built after the home, so it sees the pick made while the home was created.
        Activity about = Robolectric.buildActivity(aboutActivity.class).setup().get();
        assertNotEquals(0xFF2E7D32, colorPrimary(about));
        // The home and a later screen share one pick.
        assertEquals(colorPrimary(home), colorPrimary(about));
    }

    private static int colorPrimary(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }

    /**
     * Creates MainActivity up to its signature check, whose System.exit is caught; returns that
     * exit's message, or null when the check let it go on.
     */
    static String createUpToTheSignatureCheck(ActivityController<MainActivity> main) {
        // Every other permission is allowed; only exit is turned into an exception, caught below.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        try {
            main.create();
            return null;
        } catch (SecurityException e) {
            return e.getMessage();
        } finally {
            // Removed in finally, so nothing after this call has its exit blocked.
            System.setSecurityManager(null);
        }
    }

    private static MainActivity createdUpToTheSignatureCheck() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        // The exit message is ignored: these tests only want the screen as built up to the check.
        createUpToTheSignatureCheck(main);
        return main.get();
    }
}
