package com.elderex.cleaner.assist.deepSearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.FileItem;
import common.cleaner.app.util.FileUtils;

import com.elderex.cleaner.browse.fileBrowseActivity;
import com.elderex.cleaner.browse.pathPickActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Deep search (a name under a chosen folder; the results open in the file list). */
@RunWith(RobolectricTestRunner.class)
public class DeepSearchActivityTest {
    /**
     * Paths are built by appending to this root, so it keeps its trailing slash.
     */
    private static final String ROOT = "/storage/emulated/0/";
    private final File dir = new File(ROOT + "p6_search");
    private final File outside = new File(ROOT + "p6_search_out");

    @Before
    public void setUp() throws IOException {
        // The fake external storage and AppSettings.storageRoot both point at ROOT, so the
        // activity's idea of storage and the files written below agree.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(ROOT));
        AppSettings.storageRoot = ROOT;
        new File(dir, "sub").mkdirs();
        outside.mkdirs();
        Files.write(new File(dir, "report_a.txt").toPath(), "a".getBytes());
        // Upper case and one folder down: the search must ignore case and go into subfolders to
        // find it.
        Files.write(new File(dir, "sub/REPORT_b.log").toPath(), "b".getBytes());
        Files.write(new File(dir, "other.txt").toPath(), "o".getBytes());
        // This file matches the keyword but lies beside the searched folder, so it must not appear
        // in the results.
        Files.write(new File(outside, "report_c.txt").toPath(), "c".getBytes());
    }

    @After
    public void tearDown() {
        FileUtils.delete(dir.getPath());
        FileUtils.delete(outside.getPath());
    }

    @Test
    public void nameUnderChosenFolderIsFoundAndOpened() throws Exception {
        deepSearchActivity activity = Robolectric.buildActivity(deepSearchActivity.class).setup().get();

        // The folder comes from the path picker.
        activity.change_path(null);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(pathPickActivity.class.getName(), pick.getComponent().getClassName());
        // The picker's path extra is taken even with RESULT_CANCELED; the activity shows it with a
        // trailing slash added.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, new Intent().putExtra("path", dir.getPath()));
        assertEquals(dir.getPath() + "/", activity.pathInput.getText().toString());

        // No keyword, or a folder that doesn't exist: nothing starts.
        activity.search(null);
        assertFalse(activity.searching);
        activity.nameInput.setText("report");
        activity.pathInput.setText(ROOT + "p6_no_such_folder");
        activity.search(null);
        assertFalse(activity.searching);

        activity.pathInput.setText(dir.getPath());
        activity.search(null);
        assertTrue(activity.searching);
        // Waits at most 300 × 20 ms = 6 s, idling the main looper so the results posted from the
        // search are handled.
        for (int i = 0; i < 300 && activity.searching; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(activity.searching);
        List<String> found = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (FileItem item : activity.resultList) {
            found.add(item.path);
            names.add(item.name);
        }
        Collections.sort(found);
        assertEquals(List.of(dir + "/report_a.txt", dir + "/sub/REPORT_b.log"), found);
        // Listed under their own names, not the lower-cased ones matched.
        Collections.sort(names);
        assertEquals(List.of("REPORT_b.log", "report_a.txt"), names);

        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(fileBrowseActivity.class.getName(), results.getComponent().getClassName());
        // "animal" false makes the list load during setup, without the delayed animated load.
        fileBrowseActivity list = Robolectric.buildActivity(fileBrowseActivity.class, results.putExtra("animal", false)).setup().get();
        assertEquals(2, list.files.size());
        assertEquals("搜索结果", list.toolbar.getTitle().toString());
    }

    /** Starts the search and waits until it has ended. */
    private static void searchToTheEnd(deepSearchActivity activity) throws InterruptedException {
        activity.search(null);
        for (int i = 0; i < 300 && activity.searching; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(activity.searching);
    }

    /** A minimum size alone puts no cap on large files; a size that is no number counts as none. */
    @Test
    public void aMinimumAloneLeavesLargeFilesInAndASizeThatIsNoNumberCountsAsNone() throws Exception {
        // 10^9 bytes, sparse (it takes no room); tearDown deletes it with the folder.
        File big = new File(dir, "report_big.bin");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            // Only the length is set, so the file is sparse. With a minimum of "1", the one-byte
            // files fall below it and only this one is left.
            file.setLength(1_000_000_000L);
        }
        deepSearchActivity activity = Robolectric.buildActivity(deepSearchActivity.class).setup().get();
        activity.pathInput.setText(dir.getPath());
        activity.nameInput.setText("report");
        activity.minSizeInput.setText("1");
        searchToTheEnd(activity);
        assertEquals(1, activity.resultList.size());
        assertEquals(big.getPath(), activity.resultList.get(0).path);

        // "." does not parse as a number, so there is no minimum: report_a, REPORT_b and
        // report_big make 3.
        activity.minSizeInput.setText(".");
        searchToTheEnd(activity);
        assertEquals(3, activity.resultList.size());
    }

    /** Back in the result list before it has loaded leaves the search's results as they were. */
    @Test
    public void backBeforeTheResultListLoadsKeepsTheResults() throws Exception {
        deepSearchActivity activity = Robolectric.buildActivity(deepSearchActivity.class).setup().get();
        activity.pathInput.setText(dir.getPath());
        activity.nameInput.setText("report");
        searchToTheEnd(activity);
        assertEquals(2, activity.resultList.size());

        // Opened as the search opens it, animated: the list loads only 400 ms later.
        Intent results = shadowOf(activity).getNextStartedActivity();
        fileBrowseActivity list = Robolectric.buildActivity(fileBrowseActivity.class, results).setup().get();
        // Still empty because the main looper has not been idled past the delayed load.
        assertEquals(0, list.files.size());
        list.onKeyUp(KeyEvent.KEYCODE_BACK, null);
        assertTrue(list.isFinishing());
        // Closing the list must not clear the search's shared result list.
        assertEquals(2, activity.resultList.size());
    }
}
