package com.elderex.cleaner.file;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.launch.AppLauncher;
import common.cleaner.app.util.FileUtils;

import com.elderex.cleaner.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Screenshot clean-up (AppLauncher.openFeature key 20): confirm, then the screenshot folders go. */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotCleanTest {
    private static final String ROOT = "/storage/emulated/0/";
    private static final String[] SHOTS = {"pictures/screenshot", "pictures/screenshots", "DCIM/screenshots", "DCIM/screenshot"};
    private final File keep = new File(ROOT + "pictures/p6_keep.jpg");
    private final boolean[] made = new boolean[2];

    @Before
    public void setUp() throws IOException {
        // Notes which parent folders this test creates, so tearDown removes only those.
        made[0] = !new File(ROOT + "pictures").exists();
        made[1] = !new File(ROOT + "DCIM").exists();
        for (String shot : SHOTS) {
            File folder = new File(ROOT + shot);
            // Refuses to run over folders that already exist, since the confirm deletes them for
            // real.
            assertFalse("not made by this test: " + folder, folder.exists());
            folder.mkdirs();
            Files.write(new File(folder, "shot.png").toPath(), "png".getBytes());
        }
        // keep sits beside the screenshot folders and must survive the clean-up.
        Files.write(keep.toPath(), "keep".getBytes());
    }

    @After
    public void tearDown() {
        for (String shot : SHOTS) FileUtils.delete(ROOT + shot);
        keep.delete();
        if (made[0]) new File(ROOT + "pictures").delete();
        if (made[1]) new File(ROOT + "DCIM").delete();
    }

    @Test
    public void cancelKeepsAndConfirmDeletesTheScreenshotFolders() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup so the AppCompat dialog can be built in this plain host.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity host = controller.setup().get();

        AppLauncher.openFeature(host, 20);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // A pause gives any deletion started by mistake time to act before the folders are
        // checked.
        Thread.sleep(200);
        for (String shot : SHOTS) assertTrue(new File(ROOT + shot).exists());

        AppLauncher.openFeature(host, 20);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        // Deletion runs off the main thread; up to 100 × 20 ms = 2 s is spent waiting on the last
        // folder of SHOTS before all four are checked.
        for (int i = 0; i < 100 && new File(ROOT + SHOTS[3]).exists(); i++) Thread.sleep(20);
        for (String shot : SHOTS) assertFalse(shot, new File(ROOT + shot).exists());
        assertTrue(keep.exists());
    }
}
