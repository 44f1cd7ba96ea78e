package com.elderex.cleaner.clean.fastClean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.elderex.cleaner.R;
import com.elderex.cleaner.database.clean_history;
import com.elderex.cleaner.database.rule;
import com.elderex.cleaner.setting.dataShow.dataShowActivity;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.clean.scan.FileScanner;
import app.cleaner.core.data.AppSettings;
import app.cleaner.listeners.FileOperator;
import app.launch.SizeFormatter;

@RunWith(RobolectricTestRunner.class)
public class FastCleanTest {
    /**
     * These are all the top-level names the tests create. tearDown removes them so one test's
     * files never reach another test's scan.
     */
    static final String[] MADE = {"junkfolder", "customjunk", "notes", "emptydir", "a.apk", "stray.txt", "keepme", "tencent", "DCIM"};
    File root;

    @Before
    public void setUp() {
        root = Environment.getExternalStorageDirectory();
        // The scans start from AppSettings.storageRoot, set once per JVM: point it at this test's storage.
        AppSettings.storageRoot = root.getPath() + "/";
        FileScanner.reset();
        MMKV.defaultMMKV().encode("download", false);
    }

    @After
    public void tearDown() {
        for (String name : MADE) {
            delete(new File(root, name));
        }
    }

    /**
     * Children go first, because File.delete removes only empty folders; listFiles gives null for
     * a plain or missing file, which ends the recursion.
     */
    static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }

    /**
     * Missing parent folders are created; the file gets that many zero bytes, so 0 makes an empty
     * file.
     */
    static File write(File f, int bytes) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(new byte[bytes]);
        }
        return f;
    }

    /**
     * Returns on success or timeout without failing, so callers assert afterwards; with a
     * condition that is always false it just runs the looper for ms.
     */
    static void pumpUntil(BooleanSupplier done, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // idleFor moves the main looper's clock on 20 ms so delayed posts run; the sleep gives
            // worker threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    static void rule(String path, int type) {
        rule r = new rule();
        r.setPath(path);
        r.setType(type);
        r.setTitle("测试");
        r.save();
    }


    /**
     * Runs the looper half a second after setup so the screen's start-up posts have finished
     * before the test acts.
     */
    static fastCleanActivity open() throws Exception {
        fastCleanActivity a = Robolectric.buildActivity(fastCleanActivity.class,
                new Intent().putExtra("isAnim", false).putExtra("fromApps", true)).setup().get();
        pumpUntil(() -> false, 500);
        return a;
    }

    @Test
    public void scansEachCategoryCleansAndRecordsTheFreedSize() throws Exception {
        write(new File(root, "junkfolder/x.log"), 500);
        rule(new File(root, "junkfolder").getPath(), 1);
        write(new File(root, "customjunk/y.tmp"), 300);
        rule(new File(root, "customjunk").getPath(), 3);
        write(new File(root, "a.apk"), 3000);
        write(new File(root, "notes/empty.txt"), 0);
        new File(root, "emptydir").mkdirs();
        write(new File(root, "stray.txt"), 100);
        // Spared: a folder marked important, a system folder (tencent) and a public one (DCIM).
        File keep = write(new File(root, "keepme/k.dat"), 100).getParentFile();
        FileOperator.saveType(keep.getPath(), 0);
        File tencent = write(new File(root, "tencent/t.dat"), 100);
        File photo = write(new File(root, "DCIM/p.jpg"), 100);
        // A "times" value a day ahead is the paid state these tests rely on; the unpaid test
        // leaves it unset.
        MMKV.defaultMMKV().encode("times", System.currentTimeMillis() + 86400000L);
        // The arguments are total, free and available blocks. Raising them from 1000 to 1010 below
        // frees 10 blocks, which the test expects as 10 × 4096 = 40960 bytes.
        ShadowStatFs.registerStats(root, 100000, 1000, 1000);

        fastCleanActivity a = open();
        // Every category but the app caches (Android/data, reached through SAF).
        for (int i = 0; i < a.categories.size(); i++) {
            // Index 3 is the app-cache category, left out here.
            a.categories.get(i).selected = i != 3;
        }
        a.start(a.fab);
        pumpUntil(() -> a.allDone, 20000);
        assertTrue(a.allDone);
        int[] found = new int[a.categories.size()];
        for (int i = 0; i < found.length; i++) found[i] = a.categories.get(i).items.size();
        // rules, 强迫症 (top level), custom rules, -, APK, empty files/folders, root clean
        assertEquals("[1, 6, 1, 0, 1, 2, 6]", java.util.Arrays.toString(found));
        assertEquals("17个垃圾", a.countText.getText().toString());

        a.start(a.fab);
        // A non-zero totalSize marks the clean as started. The free blocks rise only then, so the
        // freed size is the before-and-after difference.
        pumpUntil(() -> a.totalSize != 0, 5000);
        // Cleaning frees ten blocks.
        ShadowStatFs.registerStats(root, 100000, 1010, 1010);
        pumpUntil(() -> "完成".contentEquals(a.fab.getText()), 30000);
        for (String name : new String[]{"junkfolder", "customjunk", "a.apk", "notes", "emptydir", "stray.txt"}) {
            assertFalse(name, new File(root, name).exists());
        }
        assertTrue(keep.exists());
        assertTrue(tencent.exists());
        assertTrue(photo.exists());
        // The time<>0 filter leaves out rows with a zero time.
        List<clean_history> h = LitePal.where("time<>0").find(clean_history.class);
        assertEquals(1, h.size());
        assertEquals(10 * 4096L, h.get(0).getSize());
        assertEquals(SizeFormatter.format(10 * 4096L), a.sizeText.getText().toString());
        assertEquals("已清理17个文件", a.countText.getText().toString());

        // The history screen the menu opens shows the clean.
        a.toolbar.getMenu().performIdentifierAction(R.id.action_clean_history, 0);
        Intent history = shadowOf(a).getNextStartedActivity();
        assertEquals(dataShowActivity.class.getName(), history.getComponent().getClassName());
        dataShowActivity d = Robolectric.buildActivity(dataShowActivity.class, history).setup().get();
        pumpUntil(() -> d.historyList != null, 5000);
        // The extra 200 ms lets the history list finish binding before its size is read.
        pumpUntil(() -> false, 200);
        assertEquals(1, d.historyList.size());
        assertEquals(SizeFormatter.format(10 * 4096L), d.binding.collectTextSize.getText().toString());
    }

    @Test
    public void leavingIsRefusedWhileScanningAndNothingStartsUnpaid() throws Exception {
        fastCleanActivity a = open();
        // Unpaid: the sign-in dialog, and no scan.
        a.start(a.fab);
        // Unpaid, start leaves the screen idle, and runningIndex stays at -1, meaning no category
        // ran.
        assertTrue(a.idle);
        assertEquals(-1, a.runningIndex);

        MMKV.defaultMMKV().encode("times", System.currentTimeMillis() + 86400000L);
        for (int i = 0; i < a.categories.size(); i++) {
            a.categories.get(i).selected = i == 0;
        }
        a.start(a.fab);
        assertFalse(a.idle);
        // While a scan runs, exitPage must not finish the screen; once allDone holds, it must.
        a.exitPage();
        assertFalse(a.isFinishing());
        pumpUntil(() -> a.allDone, 20000);
        a.exitPage();
        assertTrue(a.isFinishing());
    }

    /** With no category ticked, start starts nothing and the screen can still be left. */
    @Test
    public void withNothingTickedNothingStartsAndLeavingWorks() throws Exception {
        MMKV.defaultMMKV().encode("times", System.currentTimeMillis() + 86400000L);
        fastCleanActivity a = open();
        for (fastCleanActivity.CleanCategory c : a.categories) {
            c.selected = false;
        }
        a.start(a.fab);
        assertTrue(a.idle);
        a.exitPage();
        assertTrue(a.isFinishing());
    }

    /** With the storage root unreadable (no storage permission yet) the screen opens and the scans that list it end empty. */
    @Test
    public void anUnreadableStorageRootEndsTheScansEmpty() throws Exception {
        // A folder that does not exist serves as the unreadable root.
        AppSettings.storageRoot = new File(root, "no_such_root").getPath() + "/";
        try {
            MMKV.defaultMMKV().encode("times", System.currentTimeMillis() + 86400000L);
            fastCleanActivity a = open();
            // 强迫症 (top level), APK (waits for the index), empty files, root clean (waits for the sizes).
            for (int i = 0; i < a.categories.size(); i++) {
                a.categories.get(i).selected = i == 1 || i == 4 || i == 5 || i == 6;
            }
            a.start(a.fab);
            pumpUntil(() -> a.allDone, 10000);
            assertTrue(a.allDone);
            for (int i : new int[]{1, 4, 5, 6}) {
                assertEquals(0, a.categories.get(i).items.size());
            }
        } finally {
            // storageRoot is static and shared by later tests, so it is restored even when the
            // test fails.
            AppSettings.storageRoot = root.getPath() + "/";
        }
    }
}
