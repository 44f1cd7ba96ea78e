package com.elderex.cleaner.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.elderex.cleaner.cloud.post.postActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * The rule-sharing screen (key 23): it browses the folders to describe. The screen has no upload
 * (its rows' clicks are empty), so browsing is the part that runs.
 */
@RunWith(RobolectricTestRunner.class)
public class PostScreenTest {
    File root;

    @After
    public void removeFiles() throws Exception {
        if (root != null) {
            // Reverse path order visits children before their folders, since File.delete refuses a
            // folder that isn't empty.
            Files.walk(root.toPath()).sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
        }
    }

    static void waitFor(BooleanSupplier ok) throws InterruptedException {
        for (int i = 0; i < 100 && !ok.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", ok.getAsBoolean());
    }

    static ArrayList<String> names(postActivity a) {
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < a.files.size(); i++) {
            names.add(a.files.get(i).name);
        }
        return names;
    }

    @Test
    public void browsesIntoAFolderAndBackOut() throws Exception {
        // A folder of its own under the storage, so cleanup removes only what this test made.
        root = new File(Environment.getExternalStorageDirectory(), "p9post");
        new File(root, "tencent/MicroMsg/xlog").mkdirs();
        Files.write(new File(root, "tencent/MicroMsg/xlog/a.xlog").toPath(), new byte[100]);
        Files.write(new File(root, "readme.txt").toPath(), new byte[10]);
        // The empty hidden folder counts as the third entry, next to tencent and readme.txt.
        new File(root, ".cache").mkdirs();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), postActivity.class);
        intent.putExtra("path", root.getPath() + "/");
        postActivity a = Robolectric.buildActivity(postActivity.class, intent).setup().get();
        waitFor(() -> a.progressBar.getVisibility() == View.INVISIBLE && a.files.size() == 3);
        assertEquals(View.VISIBLE, a.contentLayout.getVisibility());
        assertTrue(names(a).toString(), names(a).contains("tencent") && names(a).contains("readme.txt"));

        // Opened without a trailing "/"; the last path segment must still be MicroMsg.
        a.openPath(root.getPath() + "/tencent/MicroMsg", null);
        waitFor(() -> a.progressBar.getVisibility() == View.INVISIBLE && names(a).contains("xlog"));
        assertEquals("MicroMsg", a.pathSegments.get(a.pathSegments.size() - 1));

        // Each back key goes up one level: MicroMsg to tencent, then to the root. At the root,
        // back finishes the screen.
        a.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitFor(() -> a.progressBar.getVisibility() == View.INVISIBLE && names(a).contains("MicroMsg"));
        a.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitFor(() -> a.progressBar.getVisibility() == View.INVISIBLE && a.files.size() == 3);
        a.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }
}
