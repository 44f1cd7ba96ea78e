package com.elderex.cleaner.applications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elderex.cleaner.applications.apkManager.apkManagerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.clean.scan.FileScanner;
import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.FileItem;

/** The APK manager finds the install packages lying in the storage. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApkManagerTest {
    private File dir;

    @Before
    public void placeFiles() throws Exception {
        // A folder name of its own, so the results can be narrowed to these files below.
        dir = new File(AppSettings.storageRoot, "Download_p7");
        new File(dir, "old").mkdirs();
        // tool.APK checks subfolders and an upper-case extension; notes.txt must be left out.
        for (String name : new String[]{"game.apk", "old/tool.APK", "notes.txt"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                out.write(new byte[100]);
            }
        }
        // Reset after the files are written, so the scan below starts afresh.
        FileScanner.reset();
    }

    @After
    public void removeFiles() {
        new File(dir, "old/tool.APK").delete();
        new File(dir, "old").delete();
        new File(dir, "game.apk").delete();
        new File(dir, "notes.txt").delete();
        dir.delete();
    }

    @Test
    public void scanFindsTheApks() {
        apkManagerActivity a = Robolectric.buildActivity(apkManagerActivity.class).setup().get();
        a.full_scan(null);
        // a second press while the scan runs is refused
        a.full_scan(null);
        // The scan runs in the background; this waits until scanning turns false.
        AppTestSupport.await(() -> !a.scanning);
        List<String> found = new ArrayList<>();
        for (FileItem f : a.apps) {
            if (f.path.contains("Download_p7")) found.add(f.name);
        }
        // The scan's order isn't fixed, so the names are sorted before comparing.
        java.util.Collections.sort(found);
        assertEquals(List.of("game.apk", "tool.APK"), found);
        AppTestSupport.layOut(a);
        // The count covers everything found, not only the files in Download_p7.
        assertTrue(a.binding.resultText.getText().toString().contains(String.valueOf(a.apps.size())));
    }
}
