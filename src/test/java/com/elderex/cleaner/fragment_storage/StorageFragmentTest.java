package com.elderex.cleaner.fragment_storage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore.Files.FileColumns;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elderex.cleaner.R;
import com.elderex.cleaner.fragment_functions.FunctionsTabsTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class StorageFragmentTest {

    /**
     * 1024 × 1024 = 1,048,576 fits in an int; the long type keeps the size cells long, as the last
     * row's 0L is.
     */
    static final long MB = 1024 * 1024;

    /** The media store's files table: media type, MIME type, size and path of each entry. */
    public static class Media extends ContentProvider {
        /**
         * Every query gets these four values per row in this order, so the page must project
         * exactly these four columns in the same order. The folder row has size 0, and the .APK
         * row has no MIME type and an upper-case extension.
         */
        static final Object[][] ROWS = {
                {FileColumns.MEDIA_TYPE_IMAGE, "image/jpeg", 3 * MB, "/s/DCIM/a.jpg"},
                {FileColumns.MEDIA_TYPE_IMAGE, "image/png", 2 * MB, "/s/Pictures/b.png"},
                {FileColumns.MEDIA_TYPE_VIDEO, "video/mp4", 5 * MB, "/s/Movies/c.mp4"},
                {FileColumns.MEDIA_TYPE_AUDIO, "audio/mpeg", 1 * MB, "/s/Music/d.mp3"},
                {FileColumns.MEDIA_TYPE_NONE, "application/pdf", 2 * MB, "/s/Documents/e.pdf"},
                {FileColumns.MEDIA_TYPE_NONE, "text/plain", 1 * MB, "/s/Documents/f.txt"},
                {FileColumns.MEDIA_TYPE_NONE, null, 4 * MB, "/s/Download/g.APK"},
                {FileColumns.MEDIA_TYPE_NONE, "application/zip", 1 * MB, "/s/Download/h.zip"},
                {FileColumns.MEDIA_TYPE_NONE, null, 0L, "/s/Download"},
                {FileColumns.MEDIA_TYPE_NONE, "application/octet-stream", 7 * MB, "/s/Download/i.bin"},
        };

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Uri, selection and sort are ignored; every query gets all rows.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : ROWS) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @After
    public void tearDown() {
        // Static view; cleared so the next test does not find this one's layout.
        storageFragment.rootView = null;
    }

    @Test
    public void showsUsedFreeAndEachKindOfFile() throws Exception {
        // 1 GiB of 4 KiB blocks, a quarter of them free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 65536, 65536);
        // Registered before the page is added, since the count starts once the page is up.
        Robolectric.buildContentProvider(Media.class).create("media");
        FunctionsTabsTest.Host host = Robolectric.buildActivity(FunctionsTabsTest.Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(R.id.container, new storageFragment()).commitNow();
        LinearLayout rows = storageFragment.rootView.findViewById(R.id.storage_categories);
        // Rows appear off the main thread. Polls for at most 100 × 50 ms = 5 s, idling the main
        // looper each time.
        for (int i = 0; i < 100 && rows.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("768.00MB", text(storageFragment.rootView, R.id.storage_used));
        assertEquals("256.00MB", text(storageFragment.rootView, R.id.storage_free));
        assertEquals("1.00GB", text(storageFragment.rootView, R.id.storage_total));
        assertEquals(768, ((ProgressBar) storageFragment.rootView.findViewById(R.id.storage_progress)).getProgress());
        // Pictures, videos, audio, documents, installers, archives; the folder and the unknown
        // file count as other, the rest of the used space.
        String[] sizes = {"5.00MB", "5.00MB", "1.00MB", "3.00MB", "4.00MB", "1.00MB", "749.00MB"};
        assertEquals(sizes.length, rows.getChildCount());
        for (int i = 0; i < sizes.length; i++) {
            assertEquals(sizes[i], text(rows.getChildAt(i), R.id.category_size));
        }
        // The .APK row with no MIME type is still counted as an installer.
        assertEquals(host.getString(R.string.a4_storage_apks), text(rows.getChildAt(4), R.id.category_name));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
