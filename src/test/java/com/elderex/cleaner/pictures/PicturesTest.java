package com.elderex.cleaner.pictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.elderex.cleaner.R;
import com.elderex.cleaner.applications.AppTestSupport;
import com.elderex.cleaner.pictures.photoAlbum.photoAlbumActivity;
import com.elderex.cleaner.pictures.similarPicture.similarPictureActivity;
import com.elderex.cleaner.pictures.similarPicture.similarPictureBrowseActivity;
import com.elderex.cleaner.setting.ScreenSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.group.FileGroup;
import app.cleaner.core.pictures.similar.SelectMenuListener;

/** Similar pictures and the photo album, on pictures placed in the emulated storage. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturesTest {
    /**
     * Both folder names end in "_p7", so the test can pick out its own files among whatever else
     * the scan finds.
     */
    private File dcim;
    private File holiday;

    @Before
    public void placePictures() throws Exception {
        // The folders sit under AppSettings.storageRoot, which is the root the scan and the album
        // read.
        File root = new File(AppSettings.storageRoot);
        dcim = new File(root, "DCIM_p7");
        holiday = new File(root, "Holiday_p7");
        dcim.mkdirs();
        holiday.mkdirs();
        // a left-to-right gradient, the same one a little brighter (JPEG), a block pattern, and a
        // broken file that only has a picture's name
        write(new File(dcim, "sunset.png"), picture(false, 0), Bitmap.CompressFormat.PNG);
        // Every pixel is 12 levels brighter, clamped at 255, and JPEG adds loss, so this file is
        // like sunset.png without being equal to it.
        write(new File(dcim, "sunset_copy.jpg"), picture(false, 12), Bitmap.CompressFormat.JPEG);
        write(new File(holiday, "tower.png"), picture(true, 0), Bitmap.CompressFormat.PNG);
        // This file has a picture's name but no image data; the scan has to get past it without
        // grouping it.
        try (FileOutputStream out = new FileOutputStream(new File(holiday, "broken.jpg"))) {
            out.write("not a picture".getBytes());
        }
    }

    @After
    public void removePictures() {
        // Files are deleted before their folder because File.delete fails on a non-empty
        // directory; listFiles gives null when the folder is gone.
        for (File dir : new File[]{dcim, holiday}) {
            File[] files = dir.listFiles();
            if (files != null) for (File f : files) f.delete();
            dir.delete();
        }
    }

    /**
     * Builds a 200x120 grey picture. As a gradient, v = x*255/200, so x=100 gives 127. As blocks,
     * each cell is 20x15 and v = (col*73 + row*151) % 256, so cell (1,1) gives 224. lighter is
     * then added and the sum clamped at 255.
     */
    private static Bitmap picture(boolean blocks, int lighter) {
        Bitmap b = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 120; y++) {
                int v = Math.min(255, (blocks ? ((x / 20) * 73 + (y / 15) * 151) % 256 : x * 255 / 200) + lighter);
                b.setPixel(x, y, Color.rgb(v, v, v));
            }
        }
        return b;
    }

    private static void write(File f, Bitmap b, Bitmap.CompressFormat format) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG ignores the quality value; JPEG at 100 is still lossy.
            b.compress(format, 100, out);
        }
    }

    @Test
    public void similarPicturesGroupsTheAlikeOnesAndDeletesTheExtraCopy() {
        similarPictureActivity scan = Robolectric.buildActivity(similarPictureActivity.class).setup().get();
        // The scan sets scannedGroups when it finishes, so the test waits for it to be non-null.
        AppTestSupport.await(() -> AppSettings.scannedGroups != null);
        // only the two gradients form a group among the pictures placed here
        FileGroup group = null;
        for (FileGroup g : AppSettings.scannedGroups) {
            for (app.cleaner.core.model.FileItem i : g.items) {
                if (i.path.contains("_p7/")) {
                    // Every "_p7" file must land in one group. If none is found, group stays null
                    // and the next line throws.
                    assertTrue(group == null || group == g);
                    group = g;
                }
            }
        }
        assertEquals(2, group.items.size());
        assertTrue(group.items.get(0).path.startsWith(dcim.getPath()) && group.items.get(1).path.startsWith(dcim.getPath()));
        // When the scan finishes it starts the browse screen and closes itself.
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(similarPictureBrowseActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(scan.isFinishing());

        similarPictureBrowseActivity browse = Robolectric.buildActivity(similarPictureBrowseActivity.class, next).setup().get();
        AppTestSupport.layOut(browse);
        String kept = group.items.get(0).path;
        String extra = group.items.get(1).path;
        // The group's index in browse.groups is used as its adapter position.
        int row = browse.groups.indexOf(group);
        ((similarPictureBrowseActivity.PictureAdapter.PictureHolder) browse.recyclerView.findViewHolderForAdapterPosition(row)).checkLayout.performClick();
        assertEquals(1, browse.selectedCount);
        new SelectMenuListener(browse).onMenuItemClick(browse.selectToolbar.getMenu().findItem(R.id.delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The delete runs after the dialog closes, so the test waits for the file to disappear.
        AppTestSupport.await(() -> !new File(extra).exists());
        assertTrue(new File(kept).exists());
        // A picture outside the group must not be touched.
        assertTrue(new File(holiday, "tower.png").exists());
        assertTrue(!browse.groups.contains(group));
    }

    @Test
    public void photoAlbumShowsPicturesByFolder() {
        photoAlbumActivity album = Robolectric.buildActivity(photoAlbumActivity.class).setup().get();
        AppTestSupport.await(() -> album.progressBar.getVisibility() == View.GONE);
        FileGroup dcimFolder = null;
        for (FileGroup g : album.folders) if (g.title.equals("DCIM_p7")) dcimFolder = g;
        // The folder holds the two sunset files; broken.jpg lies in Holiday_p7.
        assertEquals(2, dcimFolder.count);
        AppTestSupport.layOut(album);
        album.showFolder(dcimFolder);
        assertEquals(2, album.recyclerView.getAdapter().getItemCount());
        // The first goBack only leaves the open folder for the folder list. The second one closes
        // the screen.
        album.goBack();
        assertFalse(album.isFinishing());
        assertEquals(album.folderAdapter, album.recyclerView.getAdapter());
        album.goBack();
        assertTrue(album.isFinishing());
    }

    /** Opened with no scan result, the browse screen's fab says there are no files. */
    @Test
    public void similarBrowseWithoutAScanResultSaysNoFiles() {
        // scannedGroups is shared static state, so it is restored in finally for the other tests.
        List<FileGroup> scanned = AppSettings.scannedGroups;
        AppSettings.scannedGroups = null;
        try {
            similarPictureBrowseActivity browse = Robolectric.buildActivity(similarPictureBrowseActivity.class).setup().get();
            browse.selectFile(browse.fab);
            // The main looper is run until idle so the fab's message reaches the view tree before
            // the texts are read.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ScreenSupport.texts(browse.getWindow().getDecorView()).contains("当前没有文件"));
            assertFalse(browse.selectionMode);
        } finally {
            AppSettings.scannedGroups = scanned;
        }
    }
}
