package com.elderex.cleaner.clean.rootClean;

import static com.elderex.cleaner.clean.ScreenSupport.await;
import static com.elderex.cleaner.clean.ScreenSupport.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.FileItem;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RootCleanTest {

    /**
     * Creates the parent folders first so nested paths such as ".tmp_sdk/log.txt" can be written.
     * The text goes out in the platform's default charset.
     */
    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes());
        }
    }

    /**
     * Sets the length without writing content: 6L * 1024 * 1024 gives a 6,291,456-byte file.
     */
    private static void sized(File file, long length) throws IOException {
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(length);
        }
    }

    private static ArrayList<String> names(rootCleanActivity activity) {
        ArrayList<String> names = new ArrayList<>();
        for (FileItem item : activity.items) {
            names.add(item.name);
        }
        return names;
    }

    /**
     * Small stray entries are listed and cleaned; system and public folders, entries marked
     * important and large ones stay, unless marked junk; an unticked entry is kept.
     */
    @Test
    public void listAndCleanRoot() throws IOException {
        File root = Environment.getExternalStorageDirectory();
        // The screen reads its root from AppSettings, so it must point at this test's storage and
        // end with "/".
        AppSettings.storageRoot = root.getPath() + "/";
        write(new File(root, ".tmp_sdk/log.txt"), "stray log");
        write(new File(root, "ad_cache.dat"), "cache");
        write(new File(root, "DCIM/photo.jpg"), "photo");
        write(new File(root, "Music/song.mp3"), "song");
        write(new File(root, "myNotes/a.txt"), "mine");
        write(new File(root, "keepme.txt"), "keep");
        sized(new File(root, "big.bin"), 6L * 1024 * 1024);
        sized(new File(root, "bigjunk.bin"), 6L * 1024 * 1024);
        // Marks are MMKV entries keyed by the full path plus a suffix. myNotes is marked so it
        // stays off the list, and bigjunk.bin is typed so it is listed despite its size.
        MMKV.defaultMMKV().encode(new File(root, "myNotes").getPath() + "标记", "重要文件");
        MMKV.defaultMMKV().encode(new File(root, "bigjunk.bin").getPath() + "类型", "垃圾文件");

        rootCleanActivity activity = Robolectric.buildActivity(rootCleanActivity.class).setup().get();
        await(() -> !activity.busy);
        ArrayList<String> found = names(activity);
        // Of the eight top-level entries, DCIM, Music, myNotes and big.bin must stay off the list.
        assertEquals(4, found.size());
        assertTrue(found.containsAll(java.util.Arrays.asList(".tmp_sdk", "ad_cache.dat", "keepme.txt", "bigjunk.bin")));
        // View holders exist only after a layout pass.
        layOut(activity);

        // Untick keepme.txt, then clean.
        int keep = found.indexOf("keepme.txt");
        // findViewHolderForAdapterPosition returns null until the row is bound, so wait for it
        // before clicking.
        await(() -> activity.listView.findViewHolderForAdapterPosition(keep) != null);
        activity.listView.findViewHolderForAdapterPosition(keep).itemView.performClick();
        activity.clean();
        // Cleaning runs in the background; only the unticked row should be left.
        await(() -> !activity.busy && activity.items.size() == 1);
        assertEquals("keepme.txt", activity.items.get(0).name);
        assertFalse(new File(root, ".tmp_sdk").exists());
        assertFalse(new File(root, "bigjunk.bin").exists());
        assertTrue(new File(root, "big.bin").exists());
        assertTrue(new File(root, "DCIM/photo.jpg").exists());
        assertTrue(new File(root, "myNotes/a.txt").exists());
    }
}
