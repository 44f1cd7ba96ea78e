package com.elderex.cleaner.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import app.clean.scan.FileScanner;
import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.FileItem;
import app.cleaner.core.model.group.FileGroup;
import app.cleaner.listeners.FileOperator;

import com.elderex.cleaner.browse.fileBrowseActivity;
import com.elderex.cleaner.pictures.similarPicture.similarPictureBrowseActivity;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The six functions of MultiFunctionFileActivity (AppLauncher keys 10, 14, 16, 15, 17, 4). */
@RunWith(RobolectricTestRunner.class)
public class MultiFunctionFileActivityTest {
    private static final String ROOT = "/storage/emulated/0/";
    private final File dir = new File(ROOT + "p6_functions");

    @Before
    public void setUp() throws IOException {
        // The storage root is set both for the platform and for the app's own settings, so both
        // agree on where the scan starts.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(ROOT));
        AppSettings.storageRoot = ROOT;
        // Static scan state is reset; scanFinished is the flag waitFor polls.
        AppSettings.scanFinished = false;
        FileScanner.reset();
        MMKV.defaultMMKV().encode("show_game", false);
        // With this setting the test expects only big.bin, 1536 × 1024 = 1,572,864 bytes, to count
        // as big; the next largest file is 40,000 bytes.
        MMKV.defaultMMKV().encode("size_big", 1);
        // The 30L keeps the product in long: 30 × 86,400,000 = 2,592,000,000 overflows int. Every
        // file but fresh.txt is backdated so only fresh.txt counts as recent.
        long monthAgo = System.currentTimeMillis() - 30L * 86400000L;
        write("empty.txt", 0, 0).setLastModified(monthAgo);
        new File(dir, "EmptyDir").mkdirs();
        write("big.bin", 1536 * 1024, 1).setLastModified(monthAgo);
        // copy1 and copy2 share size and byte, so equal content; other.doc has the same size but
        // another byte and must not join their group.
        write("copy1.doc", 3000, 7).setLastModified(monthAgo);
        write("copy2.doc", 3000, 7).setLastModified(monthAgo);
        write("other.doc", 3000, 8).setLastModified(monthAgo);
        // small.png and large.png differ only in size: 2,000 against 40,000 bytes, and only
        // small.png is expected from function 4.
        write("small.png", 2000, 3).setLastModified(monthAgo);
        write("large.png", 40000, 4).setLastModified(monthAgo);
        write("game.apk", 5000, 5).setLastModified(monthAgo);
        write("fresh.txt", 10, 6);
    }

    @After
    public void tearDown() {
        // Restores the settings this test changed to the values the other tests expect.
        common.cleaner.app.util.FileUtils.delete(dir.getPath());
        MMKV.defaultMMKV().encode("times", 0L);
        MMKV.defaultMMKV().encode("size_big", 15);
        MMKV.defaultMMKV().encode("show_game", true);
    }

    /**
     * Writes size bytes all equal to fill; parent folders are made so names with a subfolder, such
     * as ".cache/empty.tmp", work too.
     */
    private File write(String name, int size, int fill) throws IOException {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        byte[] data = new byte[size];
        Arrays.fill(data, (byte) fill);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return f;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds of 20 ms, about 8 s, running the main looper after each pause.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Runs one function to its end and returns the screen it opens. */
    private Intent run(int function) throws InterruptedException {
        // Cleared before every run, or the wait would end at once on the previous run's flag.
        AppSettings.scanFinished = false;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiFunctionFileActivity.class)
                .putExtra("function", function).putExtra("fromApps", true);
        MultiFunctionFileActivity activity = Robolectric.buildActivity(MultiFunctionFileActivity.class, intent).setup().get();
        activity.startScan(activity.binding.scanButton);
        waitFor(() -> AppSettings.scanFinished);
        assertFalse(activity.scanning);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The names of this test's files in the list the function handed to the browse screen. */
    private List<String> found(Intent next) {
        assertEquals(fileBrowseActivity.class.getName(), next.getComponent().getClassName());
        List<String> names = new ArrayList<>();
        for (FileItem item : AppSettings.browseFiles) {
            // The scan covers the whole root, so only this test's files are kept; the trailing "/"
            // keeps out a sibling folder whose name merely begins the same.
            if (item.path.startsWith(dir.getPath() + "/")) {
                names.add(item.name);
            }
        }
        // Sorted so the check does not depend on the order the scan finds files in.
        Collections.sort(names);
        return names;
    }

    @Test
    public void sixFunctionsFindTheirFilesAndTheListDeletes() throws Exception {
        // A "times" value a day ahead lets every function scan; the unpaid test sets it to 0.
        MMKV.defaultMMKV().encode("times", System.currentTimeMillis() + 86400000L);
        assertEquals(List.of("EmptyDir", "empty.txt"), found(run(0)));
        assertEquals(List.of("fresh.txt"), found(run(1)));
        assertEquals(List.of("big.bin"), found(run(2)));
        assertEquals(List.of("small.png"), found(run(4)));
        Intent apk = run(5);
        assertEquals(List.of("game.apk"), found(apk));

        // Duplicates: equal content is grouped, equal size alone is not.
        Intent groups = run(3);
        assertEquals(similarPictureBrowseActivity.class.getName(), groups.getComponent().getClassName());
        FileGroup mine = null;
        for (FileGroup g : AppSettings.scannedGroups) {
            if (g.coverPath.startsWith(dir.getPath() + "/")) {
                // Only one group may lie in this folder: other.doc, equal in size only, must not
                // form a second.
                assertNull("one group only", mine);
                mine = g;
            }
        }
        assertEquals(2, mine.count);
        assertTrue(mine.items.get(0).name.startsWith("copy") && mine.items.get(1).name.startsWith("copy"));

        // The APK list: shown with size and date, selected and deleted after the confirm.
        AppSettings.browseFiles = new ArrayList<>(AppSettings.browseFiles);
        fileBrowseActivity list = Robolectric.buildActivity(fileBrowseActivity.class, apk.putExtra("animal", false)).setup().get();
        FileItem item = null;
        for (FileItem f : list.files) {
            if (f.path.equals(dir.getPath() + "/game.apk")) item = f;
        }
        assertEquals(5000, item.size);
        // The date is shown as four-digit year, month and day, then a space and more.
        assertTrue(item.time.matches("\\d{4}-\\d\\d-\\d\\d .*"));
        // The first tap enters selection mode; after only the APK is marked, the second tap asks
        // for the confirm.
        list.selectFile(list.fab);
        assertTrue(list.selectionMode);
        for (FileItem f : list.files) f.selected = f == item;
        list.selectFile(list.fab);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        File apkFile = new File(dir, "game.apk");
        // Deletion runs off the main thread, so the file's absence is polled.
        waitFor(() -> !apkFile.exists());
        assertFalse(list.files.contains(item));
        // Only the selected file goes; the others in the folder stay.
        assertTrue(new File(dir, "fresh.txt").exists());
    }

    @Test
    public void hiddenFilesFollowTheSettingAndImportantFilesAreNeverListed() throws Exception {
        MMKV.defaultMMKV().encode("times", System.currentTimeMillis() + 86400000L);
        // A file in a dot folder: listed while "scan_hide" is true, left out once it is false.
        write(".cache/empty.tmp", 0, 0);
        // keep.txt is empty and would be listed like empty.txt if it were not marked important.
        write("keep.txt", 0, 0);
        FileItem keep = new FileItem();
        keep.path = dir + "/keep.txt";
        // Type 0 marks keep.txt as important; the mark is polled because it does not show at once.
        FileOperator.setItemsType(new ArrayList<>(List.of(keep)), 0);
        waitFor(() -> FileOperator.isImportant(keep.path));
        try {
            assertEquals(List.of("EmptyDir", "empty.tmp", "empty.txt"), found(run(0)));
            MMKV.defaultMMKV().encode("scan_hide", false);
            assertEquals(List.of("EmptyDir", "empty.txt"), found(run(0)));
        } finally {
            MMKV.defaultMMKV().encode("scan_hide", true);
            // The type key is blanked so keep.txt is not important in later tests.
            MMKV.defaultMMKV().encode(keep.path + "类型", "");
        }
    }

    @Test
    public void unpaidScanRefuses() {
        MMKV.defaultMMKV().encode("times", 0L);
        // "times" 0 with "pay" -1 is the unpaid state; for every one of the six functions neither
        // the activity nor the scanner may start.
        MMKV.defaultMMKV().encode("pay", -1L);
        for (int function = 0; function < 6; function++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiFunctionFileActivity.class).putExtra("function", function);
            MultiFunctionFileActivity activity = Robolectric.buildActivity(MultiFunctionFileActivity.class, intent).setup().get();
            activity.startScan(activity.binding.scanButton);
            assertFalse(activity.scanning);
            assertFalse(FileScanner.listStarted);
        }
    }
}
