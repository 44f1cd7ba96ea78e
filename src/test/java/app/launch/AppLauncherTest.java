package app.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.elderex.cleaner.R;
import com.elderex.cleaner.application;
import com.elderex.cleaner.fragment_functions.FunctionsTabsTest;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A key is its index in SCREENS, so inserting or moving an entry shifts every key after it. An
 * entry is the started class with the app package removed, plus the "function" extra after a space
 * when there is one.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncherTest {

    /** The screen each key opens; null where the key shows a dialog instead. */
    static final String[] SCREENS = {
            "clean.ramClean.ramCleanActivity", null, "assist.batteryManager.batteryManagerActivity",
            "applications.AppManager.appBrowseActivity", "file.MultiFunctionFileActivity 5",
            "applications.cacheClean.cacheCleanActivity", "clean.rootClean.rootCleanActivity",
            "clean.superClean.superCleanActivity", null, "clean.messageClean.messageCleanActivity",
            "file.MultiFunctionFileActivity 0", "browse.folderBrowseActivity", "file.typeFile.typeFileActivity",
            "assist.familyHelp.familyHelpActivity", "file.MultiFunctionFileActivity 1",
            "file.MultiFunctionFileActivity 3", "file.MultiFunctionFileActivity 2",
            "file.MultiFunctionFileActivity 4", "pictures.photoAlbum.photoAlbumActivity",
            "pictures.similarPicture.similarPictureActivity", null, "applications.appFile.appFileManagerActivity",
            "assist.deepSearch.deepSearchActivity", "cloud.post.postActivity", "clean.stopFile.stopFileCleanActivity",
            "clean.fastClean.fastCleanActivity", "assist.timer_task.timerTaskActivity", "assist.shortCut.shortCutActivity",
            "assist.info.infoActivity", "rules.rulesManagerActivity", "cloud.sycn.sycnActivity", "cloud.rank.rankActivity",
            "physics.speaker.speakerActivity", "physics.water.waterActivity", "physics.vibrator.vibratorActivity",
            "physics.badPoint.badPointActivity", "setting.settingActivity", "rules.rankData.rulesActivity 5",
            "rules.myRuleBrowseActivity", "applications.unusedApps.unusedAppsActivity", "rootManager.FreezeAppActivity",
            "rootManager.freeze_component.FreezeComponentActivity",
    };

    FunctionsTabsTest.Host host;

    @Before
    public void setUp() {
        // A fresh host for each test, so activities started by one test aren't seen by the next.
        host = Robolectric.buildActivity(FunctionsTabsTest.Host.class).setup().get();
        application.mainActivity = host;
    }

    String opened(int key) {
        // Taken before the call, so a dialog left open by an earlier key doesn't count as this
        // key's.
        Dialog before = ShadowDialog.getLatestDialog();
        AppLauncher.openFeature(host, key);
        // Each call takes the started intent off the queue, so the next key only sees what it
        // started itself.
        Intent intent = shadowOf(host).getNextStartedActivity();
        if (intent == null) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // null means a new dialog is showing, as the null entries in SCREENS expect; "nothing"
            // means neither a screen nor a new dialog.
            return dialog != null && dialog != before && dialog.isShowing() ? null : "nothing";
        }
        String name = intent.getComponent().getClassName().replace("com.elderex.cleaner.", "");
        // For example, key 4 gives "file.MultiFunctionFileActivity 5".
        return intent.hasExtra("function") ? name + " " + intent.getIntExtra("function", -1) : name;
    }

    @Test
    public void eachKeyOpensItsScreen() {
        // With the safety step passed and an account set, keys 6, 7, 25, 26, 30 and 31 reach their
        // own screens rather than those checked in the next test.
        MMKV.defaultMMKV().encode("security_mode", false);
        MMKV.defaultMMKV().encode("userId", "u42");
        for (int key = 0; key < SCREENS.length; key++) {
            assertEquals("key " + key, SCREENS[key], opened(key));
        }
    }

    /**
     * Neither "security_mode" nor "userId" is written here, unlike in eachKeyOpensItsScreen.
     */
    @Test
    public void safetyStepAndSignInComeFirst() {
        // The one-time safety step is on until the user has passed it.
        for (int key : new int[]{6, 7, 25, 26}) {
            assertEquals("security.securityActivity", opened(key));
        }
        // Sync and the rank need an account: without one the settings (where one signs in) open.
        for (int key : new int[]{30, 31}) {
            assertEquals("setting.settingActivity", opened(key));
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void screenshotCleanDeletesTheScreenshotFoldersOnceConfirmed() throws Exception {
        File folder = new File("/storage/emulated/0/DCIM/screenshots");
        File shot = new File(folder, "p4_shot.png");
        File kept = new File("/storage/emulated/0/DCIM/p4_kept.png");
        folder.mkdirs();
        try {
            new FileOutputStream(shot).close();
            new FileOutputStream(kept).close();
            AppLauncher.openFeature(host, 20);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // Cancelling closes the dialog and deletes nothing.
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            assertFalse(dialog.isShowing());
            assertTrue(shot.exists());

            // Opened again because the first dialog was dismissed.
            AppLauncher.openFeature(host, 20);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertEquals(host.getString(R.string.clean_sum), ShadowToast.getTextOfLatestToast());
            // The folder is gone only some time after the toast, so this waits for it: up to 500 ×
            // 20 ms = 10 s.
            for (int i = 0; i < 500 && folder.exists(); i++) {
                Thread.sleep(20);
            }
            assertFalse(folder.exists());
            // This file lies beside the folder, not in it, so only the folder is removed.
            assertTrue(kept.exists());
        } finally {
            // Files go before their folder, since File.delete doesn't remove a folder that still
            // holds anything.
            shot.delete();
            folder.delete();
            kept.delete();
        }
    }

    int themeOf(android.content.Context context) {
        // Read through reflection: the theme id has no public getter.
        return ReflectionHelpers.callInstanceMethod(context, "getThemeResId");
    }

    @Test
    public void applyThemeSetsTheChosenThemeOrDarkAtNight() {
        // A theme's index here is the number stored under "theme"; 1 is DarkAppTheme.
        int[] themes = {R.style.AppTheme, R.style.DarkAppTheme, R.style.RomanticAppTheme, R.style.ElegantAppTheme,
                R.style.BlueAppTheme, R.style.AutumnAppTheme, R.style.GalaxyAppTheme, R.style.PowerAppTheme, R.style.SportAppTheme};
        for (int theme = 0; theme < themes.length; theme++) {
            MMKV.defaultMMKV().encode("theme", theme);
            AppLauncher.applyTheme(host);
            assertEquals("theme " + theme, themes[theme], themeOf(host));
            boolean lightBar = (host.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
            // Only the dark theme clears the light status-bar flag.
            assertEquals("theme " + theme, theme != 1, lightBar);
        }
        // A number no theme has leaves the screen's theme as it is.
        MMKV.defaultMMKV().encode("theme", 12);
        AppLauncher.applyTheme(host);
        // Still SportAppTheme, set by the last pass of the loop (8).
        assertEquals(R.style.SportAppTheme, themeOf(host));
        // The default passed is true, so false here means false was written.
        assertFalse(MMKV.defaultMMKV().decodeBool("allWidgetIsDark", true));

        // The system at night: dark whatever was chosen, and the widgets follow.
        RuntimeEnvironment.setQualifiers("+night");
        // A new screen, because only screens built after the qualifier change are created at
        // night.
        FunctionsTabsTest.Host night = Robolectric.buildActivity(FunctionsTabsTest.Host.class).setup().get();
        MMKV.defaultMMKV().encode("theme", 3);
        AppLauncher.applyTheme(night);
        assertEquals(R.style.DarkAppTheme, themeOf(night));
        assertTrue(MMKV.defaultMMKV().decodeBool("allWidgetIsDark", false));
        assertTrue(AppLauncher.isDarkModeOrAuto(night));
        // Runs whatever is still queued on the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
