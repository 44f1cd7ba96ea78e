package com.elderex.cleaner.clean.superClean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.elderex.cleaner.R;
import com.elderex.cleaner.browse.fileBrowseActivity;
import com.elderex.cleaner.database.rule;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.clean.scan.FileScanner;
import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.FileItem;
import app.cleaner.listeners.FileOperator;
import app.launch.HttpClient;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class SuperCleanTest {
    File root;
    AppServer server;

    @Before
    public void setUp() {
        // The emulated external storage of this test.
        root = Environment.getExternalStorageDirectory();
        // The scans start from AppSettings.storageRoot, set once per JVM: point it at this test's storage.
        AppSettings.storageRoot = root.getPath() + "/";
        FileScanner.reset();
    }

    @After
    public void tearDown() {
        // Clears the server property so a later test doesn't reach a stopped server.
        System.clearProperty(HttpClient.SERVER_PROPERTY);
        if (server != null) server.stop();
        // Removes the top-level entries these tests create.
        for (String name : new String[]{"keepme", "junkdir", "stray.txt"}) {
            delete(new File(root, name));
        }
    }

    /**
     * Depth first, children before the folder. listFiles gives null for a plain or missing file,
     * which ends the recursion. A failed delete is ignored.
     */
    static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }

    /**
     * Writes the given number of zero bytes. Returns the file so callers can take its parent.
     */
    static File write(File f, int bytes) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(new byte[bytes]);
        }
        return f;
    }

    /**
     * Alternates 20 ms of main-looper time with 20 ms of real sleep so background threads can post
     * back. It returns quietly on timeout, so callers assert afterwards. With () -> false it just
     * pumps for ms.
     */
    static void pumpUntil(BooleanSupplier done, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }


    static superCleanActivity open() {
        return Robolectric.buildActivity(superCleanActivity.class, new Intent().putExtra("fromApps", true)).setup().get();
    }

    static List<String> paths(List<FileItem> items) {
        List<String> paths = new ArrayList<>();
        for (FileItem item : items) paths.add(new File(item.path).getName());
        return paths;
    }

    @Test
    public void downloadsRulesMarksImportantFoldersAndCleansTheRest() throws Exception {
        // Port 0 takes a free port; the property points the client at it.
        server = new AppServer(null);
        server.start(0);
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:" + server.port());
        File keep = write(new File(root, "keepme/k.dat"), 100).getParentFile();
        File junk = write(new File(root, "junkdir/j.log"), 200).getParentFile();
        File stray = write(new File(root, "stray.txt"), 50);
        // Stores, under "times", a moment one day (86,400,000 ms) after now.
        MMKV.defaultMMKV().encode("times", System.currentTimeMillis() + 86400000L);

        // First visit: the cloud rules are synced.
        superCleanActivity first = open();
        // The progress dialog is created later, so check for null before asking whether it still
        // shows.
        pumpUntil(() -> first.progressDialog != null && !first.progressDialog.isShowing(), 15000);
        assertFalse(MMKV.defaultMMKV().decodeBool("download", true));
        // The local server supplies 10 rules of type 1 and 9 of type 0.
        assertEquals(10, LitePal.where("type=1").find(rule.class).size());
        assertEquals(9, LitePal.where("type=0").find(rule.class).size());
        assertTrue(FileOperator.isImportant("/storage/emulated/0/DCIM/Camera"));
        first.finish();

        // Next visit: the top-level entries are listed and offered for marking.
        superCleanActivity s = open();
        pumpUntil(() -> s.scanPresenter.loadingView.getVisibility() != View.VISIBLE, 15000);
        assertTrue(paths(s.items).containsAll(List.of("keepme", "junkdir", "stray.txt")));
        assertTrue(paths(s.scanPresenter.files).containsAll(List.of("keepme", "junkdir", "stray.txt")));

        s.start(null);  // first clean: the marking dialog comes first
        pumpUntil(() -> false, 300);
        assertTrue(s.scanPresenter.dialog.isShowing());
        s.scanPresenter.binding.viewPager.setCurrentItem(1);
        pumpUntil(() -> false, 300);
        int row = paths(s.scanPresenter.files).indexOf("keepme");
        RecyclerView list = s.scanPresenter.recyclerView;
        // The dialog's list is not laid out in this environment. Measure and lay it out at 1080 x
        // 1920 so the row's holder exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.select_row).performClick();
        assertTrue(s.scanPresenter.files.get(row).selected);
        s.scanPresenter.binding.viewPager.setCurrentItem(2);
        pumpUntil(() -> false, 300);
        s.scanPresenter.dialog.findViewById(R.id.ok_button).performClick();
        // Confirming marks keepme as important and takes it off the offered files.
        pumpUntil(() -> FileOperator.isImportant(keep.getPath()) && !paths(s.scanPresenter.files).contains("keepme"), 5000);
        assertTrue(FileOperator.isImportant(keep.getPath()));
        assertFalse(s.scanPresenter.dialog.isShowing());

        s.start(null);  // now the clean runs: the junk is handed to the file browser
        pumpUntil(() -> shadowOf(s).peekNextStartedActivity() != null, 5000);
        Intent browse = shadowOf(s).getNextStartedActivity();
        assertEquals(fileBrowseActivity.class.getName(), browse.getComponent().getClassName());
        // Only the unmarked entries go to the browser. sorted() orders the list in place.
        assertEquals(List.of("junkdir", "stray.txt"), sorted(paths(AppSettings.browseFiles)));
        // The button text changes once the clean has finished.
        pumpUntil(() -> "继续清理".contentEquals(s.binding.cleanButton.getText()), 3000);
        assertNotNull(s.binding.cleanTimeView.getText());
        assertTrue(MMKV.defaultMMKV().decodeLong("time_super_clean", 0L) > 0);

        fileBrowseActivity b = Robolectric.buildActivity(fileBrowseActivity.class, browse).setup().get();
        pumpUntil(() -> false, 500);
        b.selectFile(null);
        b.selectFile(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pumpUntil(() -> !junk.exists() && !stray.exists(), 5000);
        assertFalse(junk.exists());
        assertFalse(stray.exists());
        assertTrue(new File(keep, "k.dat").exists());
    }

    /**
     * Sorts in place and returns the same list.
     */
    static List<String> sorted(List<String> l) {
        java.util.Collections.sort(l);
        return l;
    }

    @Test
    public void refusesUnpaidEarlyConfirmAndAFailedRuleDownload() throws Exception {
        server = new AppServer(null);
        server.start(0);
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:" + server.port());
        superCleanActivity s = open();
        pumpUntil(() -> s.progressDialog != null && !s.progressDialog.isShowing(), 15000);
        // Unpaid: nothing starts.
        s.start(null);
        // The earlier test paid by setting "times" ahead; without it, start must not run.
        assertFalse(s.isRunning);
        // Confirming the marks before the list has loaded (nothing scans after the first sync)
        // marks nothing.
        s.mark_file(null);
        s.scanPresenter.binding.viewPager.setCurrentItem(2);
        pumpUntil(() -> false, 300);
        s.scanPresenter.dialog.findViewById(R.id.ok_button).performClick();
        // With nothing loaded, confirming keeps the dialog open and leaves "show_super_tips"
        // untouched.
        assertTrue(s.scanPresenter.dialog.isShowing());
        assertTrue(MMKV.defaultMMKV().decodeBool("show_super_tips", true));

        // The rule server can't be reached: the sync stays pending and the screen closes.
        server.stop();
        // Cleared so tearDown doesn't stop the server a second time.
        server = null;
        // Forces the rule sync on the next visit, which must fail with the server gone.
        MMKV.defaultMMKV().encode("download", true);
        superCleanActivity failed = open();
        pumpUntil(failed::isFinishing, 15000);
        assertTrue(failed.isFinishing());
        assertTrue(MMKV.defaultMMKV().decodeBool("download", false));
    }

    /** With the storage root unreadable (no storage permission yet) the scan still ends, empty. */
    @Test
    public void anUnreadableStorageRootEndsTheScanEmpty() throws Exception {
        // A folder that doesn't exist. The finally block restores the root even when an assertion
        // fails.
        AppSettings.storageRoot = new File(root, "no_such_root").getPath() + "/";
        try {
            // Skips the rule sync so the scan starts at once.
            MMKV.defaultMMKV().encode("download", false);
            superCleanActivity s = open();
            pumpUntil(() -> s.scanPresenter.loadingView.getVisibility() != View.VISIBLE, 5000);
            // The view ends INVISIBLE, not GONE.
            assertEquals(View.INVISIBLE, s.scanPresenter.loadingView.getVisibility());
            assertEquals(View.VISIBLE, s.scanPresenter.footerView.getVisibility());
            assertTrue(s.items.isEmpty());
        } finally {
            AppSettings.storageRoot = root.getPath() + "/";
        }
    }
}
