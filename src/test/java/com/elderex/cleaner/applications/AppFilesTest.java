package com.elderex.cleaner.applications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;

import com.elderex.cleaner.appFile.AppChooseActivity;
import com.elderex.cleaner.applications.appFile.appFileBrowseActivity;
import com.elderex.cleaner.applications.appFile.appFileManagerActivity;
import com.elderex.cleaner.database.appFile;
import com.elderex.cleaner.model.AppData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.cleaner.listeners.FileLongClickListener;

/** App files: apps chosen in the chooser get a record of their folders, browsed and removed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppFilesTest {

    /**
     * Icons cached for the org.p7test. apps are deleted after each test, so no test finds another
     * test's icons.
     */
    @After
    public void removeIcons() {
        AppTestSupport.removeIcons();
    }

    @Test
    public void choosesAppsRecordsTheirFoldersBrowsesAndRemoves() {
        AppTestSupport.install("org.p7test.alpha", "Alpha", null);
        AppTestSupport.install("org.p7test.beta", "Beta", null);
        // A fresh manager shows no records. The count of 2 checked below assumes this starting
        // point.
        appFileManagerActivity manager = Robolectric.buildActivity(appFileManagerActivity.class).setup().get();
        assertEquals(0, manager.files.size());

        // selectFile starts the chooser for a result. The same request intent is passed back below
        // when the result is delivered.
        manager.selectFile(null);
        ShadowActivity.IntentForResult forResult = shadowOf(manager).getNextStartedActivityForResult();
        assertEquals(AppChooseActivity.class.getName(), forResult.intent.getComponent().getClassName());
        AppChooseActivity chooser = Robolectric.buildActivity(AppChooseActivity.class, forResult.intent).setup().get();
        // The chooser fills its list on a worker thread. Both installed test apps must be in the
        // list before they can be selected.
        AppTestSupport.await(() -> chooser.appAdapter.list.size() >= 2);
        AppTestSupport.layOut(chooser);
        // nothing chosen yet: the chooser stays open
        chooser.fab_click(null);
        assertFalse(chooser.isFinishing());
        for (AppData app : chooser.appAdapter.list) {
            // Only the test apps are selected, so the result holds exactly two packages, whatever
            // else is installed.
            app.selected = app.packageName.startsWith("org.p7test.");
        }
        chooser.fab_click(null);
        assertTrue(chooser.isFinishing());
        // The chooser answers with result code 2, not RESULT_OK, and the manager is given that
        // same code.
        assertEquals(2, shadowOf(chooser).getResultCode());
        Intent chosen = shadowOf(chooser).getResultIntent();

        shadowOf(manager).receiveResult(forResult.intent, 2, chosen);
        assertEquals(2, manager.files.size());
        appFile alpha = LitePal.where("packetName = ?", "org.p7test.alpha").find(appFile.class).get(0);
        assertEquals("Alpha", alpha.getName());
        // The recorded folder is the app's directory under Android/data.
        assertTrue(alpha.getFolder().contains("/Android/data/org.p7test.alpha<path>"));
        // the same apps again are not recorded twice
        shadowOf(manager).receiveResult(forResult.intent, 2, chosen);
        // The "name is not null" query counts every record, so delivering the same result a second
        // time must still leave 2.
        assertEquals(2, LitePal.where("name is not null").find(appFile.class).size());
        AppTestSupport.layOut(manager);

        Intent browse = new Intent(manager, appFileBrowseActivity.class).putExtra("id", alpha.getId());
        appFileBrowseActivity browser = Robolectric.buildActivity(appFileBrowseActivity.class, browse).setup().get();
        // The browser lists Alpha's folder on a worker thread. The test waits for exactly 2
        // entries.
        AppTestSupport.await(() -> browser.files.size() == 2);
        AppTestSupport.layOut(browser);

        // row is the position of the first record, which is 0. The listener needs both the item
        // and its position.
        int row = manager.files.indexOf(manager.files.get(0));
        String removed = manager.files.get(row).getPacketName();
        // The long press opens a confirmation. Its positive button removes the record from the
        // list and from the database.
        new FileLongClickListener(manager, manager.files.get(row), row).onLongClick(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(1, manager.files.size());
        assertTrue(LitePal.where("packetName = ?", removed).find(appFile.class).isEmpty());
    }

    @Test
    public void aVolumeKeyLeavesTheScreenOpenAndBackClosesIt() {
        appFileManagerActivity manager = Robolectric.buildActivity(appFileManagerActivity.class).setup().get();
        // A volume key release must not be handled like back.
        manager.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(manager.isFinishing());
        manager.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(manager.isFinishing());
    }
}
