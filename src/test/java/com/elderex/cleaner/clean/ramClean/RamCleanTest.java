package com.elderex.cleaner.clean.ramClean;

import static com.elderex.cleaner.clean.ScreenSupport.await;
import static com.elderex.cleaner.clean.ScreenSupport.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.cleaner.core.model.RunningApp;
import app.cleaner.core.ui.ram.RunningAppAdapter;
import app.cleaner.core.data.ScanState;
import common.data.storage.DocumentUtils;

import com.elderex.cleaner.R;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RamCleanTest {
    private Application app;
    private ActivityController<ramCleanActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // ScanState is static, so it is cleared both before and after each test.
        ScanState.runningApps.clear();
        ScanState.ramCleaned = false;
    }

    @After
    public void tearDown() {
        // Ends the screen's once-a-second memory sampler.
        if (controller != null) {
            // pause, stop and destroy, in that order, end the once-a-second sampler, so it cannot
            // keep posting into the next test.
            controller.pause().stop().destroy();
        }
        ScanState.runningApps.clear();
    }

    private static RunningApp running(String name) {
        RunningApp app = new RunningApp();
        app.name = name;
        app.packageName = "com.example." + name;
        return app;
    }

    private ramCleanActivity open() {
        controller = Robolectric.buildActivity(ramCleanActivity.class).setup();
        ramCleanActivity activity = controller.get();
        await(() -> activity.recyclerView.getAdapter() != null);
        return activity;
    }

    /**
     * The running apps (as the loader leaves them in ScanState: its own list loading needs hidden
     * service names) start ticked; one is unticked, the clean ends the ticked ones.
     */
    @Test
    public void cleanTickedApps() {
        // Four days back passes the three-day lock; the key is spelled as it is stored.
        DocumentUtils.putString(app, "frist_load", String.valueOf(System.currentTimeMillis() - 4 * 86400000L));
        ScanState.runningApps.add(running("music"));
        ScanState.runningApps.add(running("chat"));
        ScanState.runningApps.add(running("map"));
        ramCleanActivity activity = open();
        assertEquals(3, activity.recyclerView.getAdapter().getItemCount());
        // View holders exist only once the list is laid out, and await runs the looper until one
        // is bound.
        await(() -> activity.recyclerView.findViewHolderForAdapterPosition(1) != null);
        RunningAppAdapter.AppHolder chat = (RunningAppAdapter.AppHolder) activity.recyclerView.findViewHolderForAdapterPosition(1);
        // The click unticks the chat entry, which started ticked.
        chat.itemView.performClick();
        assertFalse(ScanState.runningApps.get(1).checked);

        activity.clean_ram(null);
        // The clean runs asynchronously, so cleaning is true on return and the test waits for it
        // to clear.
        assertTrue(activity.cleaning);
        await(() -> !activity.cleaning);
        // Laying out again makes the list rebind the holders after the clean's updates.
        layOut(activity);
        assertTrue(ScanState.runningApps.get(0).cleaned);
        assertFalse(ScanState.runningApps.get(1).cleaned);
        assertTrue(ScanState.runningApps.get(2).cleaned);
        await(() -> !activity.recyclerView.hasPendingAdapterUpdates() && activity.recyclerView.findViewHolderForAdapterPosition(0) != null);
        RunningAppAdapter.AppHolder music = (RunningAppAdapter.AppHolder) activity.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals(View.VISIBLE, music.stateView.getVisibility());
        // The chat holder read before the clean is checked again: its state view stays INVISIBLE
        // because chat was not cleaned.
        assertEquals(View.INVISIBLE, chat.stateView.getVisibility());
        assertTrue(ScanState.ramCleaned);
    }

    /** Before three days of use the clean is locked: it says so and ends nothing. */
    @Test
    public void lockedBeforeThreeDays() {
        // A first-load time of now is inside the three-day lock.
        DocumentUtils.putString(app, "frist_load", String.valueOf(System.currentTimeMillis()));
        ScanState.runningApps.add(running("music"));
        ramCleanActivity activity = open();
        activity.clean_ram(null);
        assertFalse(activity.cleaning);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ScanState.runningApps.get(0).cleaned);
    }

    /** The whitelist lists its apps (an uninstalled one by package name), removes one on confirm, then shows empty. */
    @Test
    public void whiteListRemove() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.music";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.music";
        info.applicationInfo.nonLocalizedLabel = "音乐";
        shadowOf(app.getPackageManager()).installPackage(info);
        // Each package name is preceded by '|'. The installed package shows its label and the
        // uninstalled one its package name.
        MMKV.defaultMMKV().encode("app_whiteList", "|com.example.music|com.example.gone");

        appWhiteListActivity list = Robolectric.buildActivity(appWhiteListActivity.class).setup().get();
        await(() -> list.listView.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, list.adapter.items.size());
        assertEquals("音乐", list.adapter.items.get(0).name);
        assertEquals("com.example.gone", list.adapter.items.get(1).name);
        layOut(list);

        ((app.clean.ramlist.SimpleAppAdapter.SimpleViewHolder) list.listView.findViewHolderForAdapterPosition(0)).rootLayout.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Removing the first entry leaves only "|com.example.gone".
        assertEquals("|com.example.gone", MMKV.defaultMMKV().decodeString("app_whiteList", ""));
        await(() -> !list.listView.hasPendingAdapterUpdates() && list.listView.findViewHolderForAdapterPosition(0) != null);
        ((app.clean.ramlist.SimpleAppAdapter.SimpleViewHolder) list.listView.findViewHolderForAdapterPosition(0)).rootLayout.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Once the last entry goes, the stored string is empty and the empty view shows.
        assertEquals("", MMKV.defaultMMKV().decodeString("app_whiteList", ""));
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_view).getVisibility());
    }

    /** Taking an app off the whitelist keeps an entry whose name only starts with its name. */
    @Test
    public void whiteListRemoveKeepsLongerNames() {
        MMKV.defaultMMKV().encode("app_whiteList", "|com.example.music|com.example.musicplus");
        appWhiteListActivity list = Robolectric.buildActivity(appWhiteListActivity.class).setup().get();
        await(() -> list.listView.findViewHolderForAdapterPosition(1) != null);
        layOut(list);
        ((app.clean.ramlist.SimpleAppAdapter.SimpleViewHolder) list.listView.findViewHolderForAdapterPosition(0)).rootLayout.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Removal matches the whole entry, not a prefix, so musicplus stays.
        assertEquals("|com.example.musicplus", MMKV.defaultMMKV().decodeString("app_whiteList", ""));
    }
}
