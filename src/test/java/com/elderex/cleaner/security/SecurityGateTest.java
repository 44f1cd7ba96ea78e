package com.elderex.cleaner.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.elderex.cleaner.assist.timer_task.timerTaskActivity;
import com.elderex.cleaner.clean.fastClean.fastCleanActivity;
import com.elderex.cleaner.clean.rootClean.rootCleanActivity;
import com.elderex.cleaner.clean.superClean.superCleanActivity;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.clean.scan.FileScanner;
import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.FileItem;
import app.cleaner.listeners.FileOperator;
import app.launch.AppLauncher;

/**
 * The test writes real files under /storage/emulated/0 through plain java.io, so tearDown has to
 * remove both folders or later runs start with leftovers.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityGateTest {
    // The gate marks the top-level folder under the hard-coded /storage/emulated/0/.
    static final File STORAGE = new File("/storage/emulated/0");
    /**
     * These distinctive folder names keep clear of anything else under the storage root. The
     * shallow scan at the end finds them by these exact names.
     */
    static final File PHOTOS = new File(STORAGE, "p5aPhotos");
    static final File LOOSE = new File(STORAGE, "p5aLoose");

    /** MediaStore as the gate queries it: every picture under PHOTOS and LOOSE, no videos. */
    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The columns follow the caller's projection, and every row carries four values.
            // MatrixCursor.addRow throws unless the projection has exactly four columns: id, path,
            // name and date in seconds.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                int id = 0;
                for (File dir : new File[]{new File(PHOTOS, "Camera"), new File(LOOSE, "thumbs")}) {
                    // listFiles returns null for a missing folder, so all pictures must be written
                    // before the first query.
                    for (File f : dir.listFiles()) {
                        // Milliseconds become seconds here, e.g. 5250 ms gives 5.
                        cursor.addRow(new Object[]{++id, f.getPath(), f.getName(), f.lastModified() / 1000});
                    }
                }
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @After
    public void tearDown() {
        delete(PHOTOS);
        delete(LOOSE);
    }

    /**
     * Children go first because File.delete fails on a non-empty folder. A file or missing path
     * lists null, which ends the recursion.
     */
    static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }

    static File write(File f, int bytes) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(new byte[bytes]);
        }
        return f;
    }

    /**
     * Each pass advances the main looper 20 ms and sleeps 20 ms so scan threads can post their
     * results. A timeout returns quietly, and the assertions that follow report it.
     */
    static void pumpUntil(BooleanSupplier done, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * getNextStartedActivity consumes the intent, so each call sees only the launch it caused.
     */
    static String opened(AppCompatActivity host, int key) {
        AppLauncher.openFeature(host, key);
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void marksImportantFoldersOnceThenLetsTheCleansThrough() throws Exception {
        // 200KB is over the 100KB threshold, and the 10KB pictures are under it. So only Camera
        // qualifies, and LOOSE must stay unmarked.
        write(new File(PHOTOS, "Camera/big.jpg"), 200 * 1024);
        write(new File(PHOTOS, "Camera/small.jpg"), 10 * 1024);
        write(new File(LOOSE, "thumbs/t.jpg"), 10 * 1024);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        // Before any marking, all four of these keys must route to the gate. The same keys later
        // open the four cleans directly.
        for (int key : new int[]{6, 7, 25, 26}) {
            assertEquals(securityActivity.class.getName(), opened(host, key));
        }

        securityActivity gate = Robolectric.buildActivity(securityActivity.class).setup().get();
        gate.startScan(null);
        // The delete button showing is taken as the end of the scan.
        pumpUntil(() -> gate.binding.deleteButton.getVisibility() == View.VISIBLE, 10000);
        // Only the folder holding a picture over 100KB is kept and marked, with its top-level folder.
        assertEquals(1, gate.folders.size());
        assertEquals("Camera", gate.folders.get(0).title);
        assertTrue(FileOperator.isImportant(new File(PHOTOS, "Camera").getPath()));
        assertTrue(FileOperator.isImportant(PHOTOS.getPath()));
        assertFalse(FileOperator.isImportant(LOOSE.getPath()));
        gate.finishLoad(null);
        assertTrue(gate.isFinishing());

        // Straight through from now on.
        assertEquals(rootCleanActivity.class.getName(), opened(host, 6));
        assertEquals(superCleanActivity.class.getName(), opened(host, 7));
        assertEquals(fastCleanActivity.class.getName(), opened(host, 25));
        assertEquals(timerTaskActivity.class.getName(), opened(host, 26));

        // And the top-level cleans spare the marked folder.
        String storageRoot = AppSettings.storageRoot;
        // storageRoot is static. Restoring it in finally keeps this root from leaking into other
        // tests.
        AppSettings.storageRoot = STORAGE.getPath() + "/";
        try {
            ArrayList<FileItem> listed = new ArrayList<>();
            boolean[] done = {false};
            new FileScanner(host).scanShallow(listed, new FileScanner.ScanListener() {
                @Override public void onStep(int progress, String path) { }
                @Override public void onFinished() { done[0] = true; }
                @Override public void onItemAdded(int count, String path, String apkPath) { }
                @Override public void onScanPath(String path) { }
            });
            pumpUntil(() -> done[0], 5000);
            List<String> names = new ArrayList<>();
            for (FileItem item : listed) names.add(item.name);
            // p5aLoose being listed proves the scan ran. p5aPhotos being absent proves the mark
            // was honoured.
            assertTrue(names.contains("p5aLoose"));
            assertFalse(names.contains("p5aPhotos"));
        } finally {
            AppSettings.storageRoot = storageRoot;
        }
    }
}
