package com.elderex.cleaner.clean.stopFile;

import static com.elderex.cleaner.clean.ScreenSupport.await;
import static com.elderex.cleaner.clean.ScreenSupport.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.FileItem;

import com.elderex.cleaner.R;
import com.elderex.cleaner.browse.fileBrowseActivity;
import com.tencent.mmkv.MMKV;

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
public class StopFileCleanTest {
    /**
     * Set anew before each test from that test's emulated storage.
     */
    private File root;

    @Before
    public void storage() {
        // Each test has its own emulated storage; the screens read the root from AppSettings.
        root = Environment.getExternalStorageDirectory();
        AppSettings.storageRoot = root.getPath() + "/";
    }

    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes());
        }
    }

    /**
     * The path extra ends with "/". Returns only once the loading bar is hidden, so fileItems is
     * filled.
     */
    private static stopBrowseActivity browse(File dir) {
        stopBrowseActivity activity = Robolectric.buildActivity(stopBrowseActivity.class,
                new Intent().putExtra("path", dir.getPath() + "/")).setup().get();
        await(() -> activity.loadingBar.getVisibility() != View.VISIBLE);
        return activity;
    }

    /**
     * Waits for layout and pending adapter updates first, otherwise the holder can be null or
     * stale. A long click enters selection mode. A name that isn't listed fails the test.
     */
    private static void longClick(stopBrowseActivity activity, String name) {
        await(() -> !activity.fileRecycler.isLayoutRequested() && !activity.fileRecycler.hasPendingAdapterUpdates());
        for (int i = 0; i < activity.fileItems.size(); i++) {
            if (activity.fileItems.get(i).name.equals(name)) {
                stopBrowseActivity.FileListAdapter.FileViewHolder holder = (stopBrowseActivity.FileListAdapter.FileViewHolder)
                        activity.fileRecycler.findViewHolderForAdapterPosition(i);
                holder.rowLayout.performLongClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Clicks the positive button of the most recent dialog, which must be an AlertDialog.
     */
    private static void confirmLatestDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Browse the storage, stop a junk folder (placeholder of 69 bytes), see it listed, restore it. */
    @Test
    public void stopBrowseListAndRestore() throws IOException {
        File junk = new File(root, "junkdir");
        write(new File(junk, "a.log"), "log");
        write(new File(root, "keep.txt"), "keep me");

        stopBrowseActivity browser = browse(root);
        // Only junkdir and keep.txt are at the root.
        assertEquals(2, browser.fileItems.size());
        longClick(browser, "junkdir");
        assertTrue(browser.selectionMode);
        browser.selectionToolbar.getMenu().performIdentifierAction(R.id.stop, 0);
        layOut(browser);
        // Stopping replaces the folder with a plain file of 69 bytes.
        assertTrue(junk.isFile());
        assertEquals(69, junk.length());
        // The stop list under "stop_file" holds each path prefixed by "%%"; here it holds one
        // entry.
        assertEquals("%%" + junk.getPath(), MMKV.defaultMMKV().decodeString("stop_file", ""));
        assertFalse(browser.selectionMode);

        stopFileCleanActivity screen = Robolectric.buildActivity(stopFileCleanActivity.class).setup().get();
        // The count is filled in asynchronously, so poll the text instead of asserting at once.
        await(() -> screen.binding.firstText.getText().toString().equals("已阻止1个文件"));
        layOut(screen);
        // "已阻止的文件" opens the file browser on the stopped files.
        screen.has_stop(null);
        // has_stop starts an activity. Its intent is replayed here to build the browser it would
        // open.
        Intent list = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        fileBrowseActivity stopped = Robolectric.buildActivity(fileBrowseActivity.class, list).setup().get();
        // Lets the browser list its files before the assertions.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(1, stopped.files.size());
        assertEquals(junk.getPath(), stopped.files.get(0).path);

        // resort asks for confirmation first; the dialog's positive button starts the restore.
        screen.resort(null);
        confirmLatestDialog();
        await(() -> screen.binding.firstText.getText().toString().equals("已阻止0个文件"));
        assertFalse(junk.exists());
        assertEquals("", MMKV.defaultMMKV().decodeString("stop_file", ""));
        assertTrue(new File(root, "keep.txt").exists());
    }

    /** Delete from the browser's selection, after the confirmation; the other file stays. */
    @Test
    public void deleteSelected() throws IOException {
        write(new File(root, "old.apk.tmp"), "x");
        write(new File(root, "keep.txt"), "keep me");
        stopBrowseActivity browser = browse(root);
        longClick(browser, "old.apk.tmp");
        browser.selectionToolbar.getMenu().performIdentifierAction(R.id.delete, 0);
        confirmLatestDialog();
        // Deletion runs off the main thread; wait for the file to vanish.
        await(() -> !new File(root, "old.apk.tmp").exists());
        assertEquals(1, browser.fileItems.size());
        assertTrue(new File(root, "keep.txt").exists());
    }

    /**
     * The stop list drops paths that are gone (and keeps the rest); a placeholder is not stopped
     * twice; restoring leaves ordinary files of another size alone.
     */
    @Test
    public void stopListRules() throws IOException {
        File junk = new File(root, "cache_dir");
        write(new File(junk, "x.tmp"), "x");
        write(new File(root, "notes.txt"), "notes of mine");
        stopBrowseActivity browser = browse(root);
        longClick(browser, "cache_dir");
        browser.selectionToolbar.getMenu().performIdentifierAction(R.id.stop, 0);
        // The stop list after one stop, compared against after each later step.
        String stored = MMKV.defaultMMKV().decodeString("stop_file", "");

        // Stopping the same placeholder again changes nothing.
        longClick(browser, "cache_dir");
        browser.selectionToolbar.getMenu().performIdentifierAction(R.id.stop, 0);
        assertEquals(stored, MMKV.defaultMMKV().decodeString("stop_file", ""));

        // Prepends a path that doesn't exist. Loading must drop it and leave the stored value as
        // it was.
        MMKV.defaultMMKV().encode("stop_file", "%%" + new File(root, "gone").getPath() + stored);
        stopFileCleanActivity screen = Robolectric.buildActivity(stopFileCleanActivity.class).setup().get();
        await(() -> screen.binding.firstText.getText().toString().equals("已阻止1个文件"));
        assertEquals(stored, MMKV.defaultMMKV().decodeString("stop_file", ""));

        screen.resort(null);
        confirmLatestDialog();
        await(() -> screen.binding.firstText.getText().toString().equals("已阻止0个文件"));
        assertFalse(junk.exists());
        // notes.txt differs in size from the placeholder, so the restore leaves it.
        assertTrue(new File(root, "notes.txt").exists());
    }
}
