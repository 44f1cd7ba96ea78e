package com.elderex.cleaner.file.typeFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.FileItem;
import common.cleaner.app.util.FileUtils;

import com.elderex.cleaner.browse.fileBrowseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/** File type browsing (AppLauncher key 12): documents, archives, video, music, pictures, downloads. */
@RunWith(RobolectricTestRunner.class)
public class TypeFileActivityTest {
    private static final String ROOT = "/storage/emulated/0/";
    private static final File DIR = new File(ROOT + "p6_types");

    /** Stands in for the system's media index: one row per file of this test, by kind and MIME type. */
    public static class MediaIndex extends ContentProvider {
        /**
         * Each row is kind, file name and MIME type; gone.jpg is indexed but never written to
         * storage.
         */
        static final String[][] ROWS = {
                {"audio", "song.mp3", "audio/mpeg"},
                {"images", "photo.jpg", "image/jpeg"},
                {"images", "gone.jpg", "image/jpeg"},
                {"video", "clip.mp4", "video/mp4"},
                {"file", "note.txt", "text/plain"},
                {"file", "paper.pdf", "application/pdf"},
                {"file", "pack.zip", "application/zip"},
        };

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor carries exactly the columns asked for, in their order.
            MatrixCursor cursor = new MatrixCursor(projection);
            List<String> path = uri.getPathSegments();
            for (int i = 0; i < ROWS.length; i++) {
                String[] row = ROWS[i];
                // A row is kept when the URI's path names its kind and, if selection args are
                // given, its MIME type is among them; the selection text itself is not read.
                if (!path.contains(row[0]) || (args != null && !Arrays.asList(args).contains(row[2]))) continue;
                Object[] values = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    switch (projection[c]) {
                        // The id is the row's index in ROWS.
                        case "_id": values[c] = String.valueOf(i); break;
                        case "_data": values[c] = DIR + "/" + row[1]; break;
                        case "mime_type": values[c] = row[2]; break;
                        // Every row reports a modification time of 0.
                        case "date_modified": values[c] = 0; break;
                        // Any other column asked for gets the file name.
                        default: values[c] = row[1];
                    }
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private final File download = new File(ROOT + "Download/p6_download.txt");
    private boolean madeDownload;

    @Before
    public void setUp() throws IOException {
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(ROOT));
        AppSettings.storageRoot = ROOT;
        DIR.mkdirs();
        for (String[] row : MediaIndex.ROWS) {
            // Each file holds its own name as bytes, so note.txt is 8 bytes and paper.pdf 9.
            if (!row[1].startsWith("gone")) Files.write(new File(DIR, row[1]).toPath(), row[1].getBytes());
        }
        // True only when this call made the folder, so tearDown removes Download only then.
        madeDownload = download.getParentFile().mkdirs();
        Files.write(download.toPath(), "download".getBytes());
        // Registered under "media", the authority of the platform's media store URIs, so the
        // activity's queries reach this index.
        Robolectric.setupContentProvider(MediaIndex.class, "media");
    }

    @After
    public void tearDown() {
        FileUtils.delete(DIR.getPath());
        download.delete();
        if (madeDownload) download.getParentFile().delete();
    }

    private static String names(List<FileItem> files) {
        StringBuilder s = new StringBuilder();
        for (FileItem f : files) s.append(f.name).append(';');
        return s.toString();
    }

    @Test
    public void typesAreCountedAndOpenTheirLists() throws Exception {
        typeFileActivity activity = Robolectric.buildActivity(typeFileActivity.class).setup().get();
        // A tap before the scan is done only shows a notice.
        if (!activity.dataLoaded) {
            activity.click_word(null);
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        // Up to 300 rounds of 20 ms, about 6 s.
        for (int i = 0; i < 300 && !activity.dataLoaded; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.dataLoaded);
        assertEquals("note.txt;paper.pdf;", names(activity.documents));
        assertEquals("pack.zip;", names(activity.zips));
        assertEquals("clip.mp4;", names(activity.videos));
        assertEquals("song.mp3;", names(activity.music));
        // The picture the index names but the storage lacks is left out.
        assertEquals("photo.jpg;", names(activity.pictures));
        // Download may hold other files, so only this test's file is looked for.
        assertTrue(names(activity.downloads).contains("p6_download.txt;"));
        // 8 bytes of note.txt plus 9 of paper.pdf give 17B over the two documents.
        assertEquals("17B · 2 个文件", activity.binding.documentSize.getText().toString());

        activity.click_zip(null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(fileBrowseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("pack.zip;", names(AppSettings.browseFiles));
        fileBrowseActivity list = Robolectric.buildActivity(fileBrowseActivity.class, next.putExtra("animal", false)).setup().get();
        // The browse screen shows exactly the one archive handed to it.
        assertEquals(1, list.files.size());
        activity.click_picture(null);
        assertEquals("photo.jpg;", names(AppSettings.browseFiles));
        activity.click_music(null);
        assertEquals("song.mp3;", names(AppSettings.browseFiles));
        activity.click_video(null);
        assertEquals("clip.mp4;", names(AppSettings.browseFiles));
        activity.click_word(null);
        assertEquals("note.txt;paper.pdf;", names(AppSettings.browseFiles));
    }
}
