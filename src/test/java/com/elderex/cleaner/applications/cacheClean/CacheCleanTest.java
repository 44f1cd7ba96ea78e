/*
 * Robolectric tests of cacheCleanActivity's cache clean over a small Android/data tree built on
 * the emulated external storage. A paid run must delete every app's cache folder, keep all other
 * files, and end even when nothing is left to delete. An unpaid run must show a membership dialog
 * and delete nothing. Setup points the static AppSettings at the tree and at the java.io.File
 * branch, and teardown puts both back, because static state outlives each test.
 */
package com.elderex.cleaner.applications.cacheClean;

import static com.elderex.cleaner.clean.ScreenSupport.await;
import static com.elderex.cleaner.clean.ScreenSupport.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import app.cleaner.core.data.AppSettings;

import com.elderex.cleaner.application;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CacheCleanTest {
    private File data;

    @Before
    public void appFolders() throws IOException {
        // The java.io.File branch: the Android 11 branch goes through the system's documents
        // provider for Android/data, which the test machine does not have.
        AppSettings.isAndroid11 = false;
        // The tree holds four apps' files, but only video and news have a cache folder. That gives
        // the paid test its expected count of 2 and leaves saved.mp4 and a.txt as the files that
        // must survive.
        data = new File(Environment.getExternalStorageDirectory(), "Android/data");
        AppSettings.androidDataPath = data.getPath();
        write(new File(data, "com.example.video/cache/img_1.tmp"), "thumbnail");
        write(new File(data, "com.example.video/files/saved.mp4"), "video");
        write(new File(data, "com.example.news/cache/feed.json"), "{}");
        write(new File(data, "com.example.empty/files/a.txt"), "a");
    }

    @After
    public void reset() {
        // AppSettings is static, so the flag is reset from the running SDK (30 or higher counts as
        // Android 11). mainActivity is cleared so the next test's open() sets its own screen.
        AppSettings.isAndroid11 = android.os.Build.VERSION.SDK_INT >= 30;
        application.mainActivity = null;
    }

    private static void write(File file, String text) throws IOException {
        // mkdirs builds the whole package/cache chain first, because FileOutputStream cannot
        // create a file whose parent folder is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes());
        }
    }

    private static cacheCleanActivity open() {
        cacheCleanActivity activity = Robolectric.buildActivity(cacheCleanActivity.class).setup().get();
        // The cache size is read through the main screen, which hosts every feature screen.
        application.mainActivity = activity;
        return activity;
    }

    /** Paid: every app's cache folder goes, its other files stay, the button offers a rescan. */
    @Test
    public void cleanAppCaches() {
        // A "times" value one day ahead (86,400,000 ms) is what makes the user paid in this test.
        MMKV.defaultMMKV().encode("times", System.currentTimeMillis() + 86400000L);
        cacheCleanActivity activity = open();
        // startScan sets isCleaning before it returns, and the clean finishes later, so the test
        // polls with await until the flag drops.
        activity.startScan(activity.binding.scanButton);
        assertTrue(activity.isCleaning);
        await(() -> !activity.isCleaning);
        layOut(activity);
        // One is counted per deleted cache folder, video and news; com.example.empty has none.
        assertEquals(2, activity.cleanedCount);
        assertFalse(new File(data, "com.example.video/cache").exists());
        assertFalse(new File(data, "com.example.news/cache").exists());
        assertTrue(new File(data, "com.example.video/files/saved.mp4").exists());
        assertTrue(new File(data, "com.example.empty/files/a.txt").exists());
        assertEquals("重新扫描", activity.binding.scanButton.getText().toString());
        // No cache folder is left: the clean still ends.
        activity.startScan(activity.binding.scanButton);
        assertTrue(activity.isCleaning);
        await(() -> !activity.isCleaning);
        // The second run finds no cache folder, counts 0, and still clears isCleaning, so the
        // await returns.
        assertEquals(0, activity.cleanedCount);
    }

    /** Unpaid, the clean asks to sign in and deletes nothing. */
    @Test
    public void unpaidRefuses() {
        // No "times" value is written here, so the user is unpaid. startScan leaves isCleaning
        // false and the latest dialog's message mentions membership.
        cacheCleanActivity activity = open();
        activity.startScan(activity.binding.scanButton);
        assertFalse(activity.isCleaning);
        android.widget.TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("会员"));
        assertTrue(new File(data, "com.example.video/cache/img_1.tmp").exists());
    }
}
