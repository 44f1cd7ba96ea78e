package com.elderex.cleaner.applications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import com.elderex.cleaner.R;
import com.elderex.cleaner.applications.AppManager.appBrowseActivity;
import com.elderex.cleaner.config.AppConfig;
import com.elderex.cleaner.model.AppData;
import com.elderex.cleaner.setting.ScreenSupport;

import app.cleaner.listeners.FileOperator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.cleaner.applications.manager.MainMenuListener;
import app.cleaner.applications.manager.MoreClickListener;
import com.tencent.mmkv.MMKV;
import org.robolectric.fakes.RoboMenuItem;
import app.cleaner.applications.manager.SearchQueryListener;
import app.cleaner.applications.manager.SelectionMenuListener;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.elderex.cleaner.apps.AppInfoActivity;
import com.elderex.cleaner.apps.PermissionBrowse;
import org.robolectric.android.controller.ActivityController;
import app.cleaner.core.model.FileItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppManagerTest {

    /**
     * Holds FileOperator.rootLoading as it was before the test. The value is put back after the
     * test so other tests see it unchanged.
     */
    private boolean rootLoading;

    /**
     * The first FileOperator of a run starts the shared Android/data load, which clears the list
     * it was given from its own thread; here that list is the app list being filled, so the load
     * is marked as started already.
     */
    @Before
    public void holdRootLoad() {
        rootLoading = FileOperator.rootLoading;
        FileOperator.rootLoading = true;
    }

    @After
    public void releaseRootLoad() {
        // Restores the flag even when the test fails.
        FileOperator.rootLoading = rootLoading;
    }
    /**
     * Files created by this test, including the backup and share copies. They are deleted after
     * the test.
     */
    private final List<File> made = new ArrayList<>();

    @After
    public void cleanUp() {
        for (File f : made) {
            f.delete();
        }
        AppTestSupport.removeIcons();
    }

    /**
     * The file length is the byte count written here. The size order depends on it: 4000, 3000,
     * 2000.
     */
    private File apk(String name, int size) throws Exception {
        File f = File.createTempFile(name, ".apk");
        Files.write(f.toPath(), new byte[size]);
        made.add(f);
        return f;
    }

    /**
     * Only the test apps are kept, so other installed packages cannot change the order checked.
     */
    private static List<String> names(List<FileItem> items) {
        List<String> out = new ArrayList<>();
        for (FileItem i : items) {
            if (i.packageName.startsWith("org.p7test.")) out.add(i.name);
        }
        return out;
    }

    @Test
    public void listsSortsSearchesExportsAndUninstalls() throws Exception {
        long now = System.currentTimeMillis();
        Context ctx = RuntimeEnvironment.getApplication();
        AppTestSupport.install("org.p7test.alpha", "Alpha", apk("alpha", 3000));
        AppTestSupport.install("org.p7test.beta", "Beta", apk("beta", 4000));
        AppTestSupport.install("org.p7test.gamma", "Gamma", apk("gamma", 2000));
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) ctx.getSystemService(Context.USAGE_STATS_SERVICE));
        // Beta was last used 1 hour ago and Gamma 10 days ago. Alpha has no usage stats, so it
        // comes last in the default order.
        usage.addUsageStats(UsageStatsManager.INTERVAL_MONTHLY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("org.p7test.beta").setFirstTimeStamp(now - 30 * 86400000L).setLastTimeStamp(now - 1000)
                .setLastTimeUsed(now - 3600_000L).build());
        usage.addUsageStats(UsageStatsManager.INTERVAL_MONTHLY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("org.p7test.gamma").setFirstTimeStamp(now - 30 * 86400000L).setLastTimeStamp(now - 1000)
                .setLastTimeUsed(now - 10 * 86400000L).build());

        ActivityController<appBrowseActivity> controller = Robolectric.buildActivity(appBrowseActivity.class).setup();
        appBrowseActivity a = controller.get();
        // Join the load threads first, then run the looper (see joinLoads).
        joinLoads();
        // Loading is over when the progress bar is hidden and all three test apps are in the list.
        AppTestSupport.await(() -> a.progressBar.getVisibility() == View.INVISIBLE && names(a.apps).size() == 3);
        // default order: last used, newest first; never used last
        assertEquals(List.of("Beta", "Gamma", "Alpha"), names(a.apps));
        AppTestSupport.layOut(a);

        // The search ignores case: "GAM" matches Gamma only.
        new SearchQueryListener(a).onQueryTextChange("GAM");
        assertEquals(List.of("Gamma"), names(a.apps));
        new SearchQueryListener(a).onQueryTextCleared();
        assertEquals(3, names(a.apps).size());

        // the name order from the menu is kept and applied by the reload
        new MainMenuListener(a).onMenuItemClick(new RoboMenuItem(R.id.sort_name));
        // Choosing a sort from the menu starts a new load thread.
        joinLoads();
        AppTestSupport.await(() -> a.progressBar.getVisibility() == View.INVISIBLE && names(a.apps).size() == 3);
        assertEquals(List.of("Alpha", "Beta", "Gamma"), names(a.apps));
        // The chosen order is stored under "sort_apps". Name order is stored as 0. The default of
        // 1 only applies if nothing was written.
        assertEquals(0, MMKV.defaultMMKV().decodeInt("sort_apps", 1));
        // by size: the APK files' lengths, the largest first
        new MainMenuListener(a).onMenuItemClick(new RoboMenuItem(R.id.sort_size));
        joinLoads();
        AppTestSupport.await(() -> a.progressBar.getVisibility() == View.INVISIBLE && names(a.apps).size() == 3);
        // Largest APK first: Beta 4000, Alpha 3000, Gamma 2000.
        assertEquals(List.of("Beta", "Alpha", "Gamma"), names(a.apps));

        // long press selects; export copies the checked app's APK into the backup folder
        FileItem alpha = find(a, "Alpha");
        // A long press on the row enters selection mode with that row checked.
        holder(a, a.apps.indexOf(alpha)).itemLayout.performLongClick();
        assertTrue(a.selectionMode);
        assertEquals(1, a.selectedCount);
        new SelectionMenuListener(a).onMenuItemClick(a.selectionToolbar.getMenu().findItem(R.id.action_backup));
        // backupDir already ends with a separator. The copy is named after the app label plus
        // .apk.
        File backup = new File(a.backupDir + "Alpha.apk");
        made.add(backup);
        // The export is done when the copy reaches Alpha's 3000 bytes and the progress dialog
        // exists and is no longer shown.
        AppTestSupport.await(() -> backup.length() == 3000 && a.dialog.dialog != null && !a.dialog.dialog.isShowing());

        // share: the APK copy is offered to the share sheet through the file provider
        new MoreClickListener(a, find(a, "Gamma"), 0, null).onAction(R.id.app_share);
        File shared = new File(a.backupDir + "Gamma.apk");
        made.add(shared);
        // The APK is copied on a worker thread. The share sheet is started only after the copy.
        AppTestSupport.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The started activity is a chooser. The ACTION_SEND intent sits inside it as
        // EXTRA_INTENT.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // A content URI, not a file path, is what reaches the receiving app.
        assertEquals("content", ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        assertEquals(2000, shared.length());

        // uninstall: the system screen is asked; back on the screen the app is gone if it went
        FileItem beta = find(a, "Beta");
        new MoreClickListener(a, beta, 0, null).onAction(R.id.app_uninstall);
        Intent delete = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:org.p7test.beta", delete.getDataString());
        // The package manager removes Beta as if the user had confirmed. The resume then drops
        // Beta from the list.
        shadowOf(ctx.getPackageManager()).deletePackage("org.p7test.beta");
        // Pausing and resuming makes the screen check the apps it asked to uninstall.
        controller.pause().resume();
        assertEquals(List.of("Alpha", "Gamma"), names(a.apps));
        // an uninstall the user cancels leaves the app listed
        new MoreClickListener(a, alpha, 0, null).onAction(R.id.app_uninstall);
        controller.pause().resume();
        assertEquals(List.of("Alpha", "Gamma"), names(a.apps));
        // Alpha is still installed, so it stays listed and the pending set is emptied.
        assertTrue(a.pendingUninstall.isEmpty());

        // app info from a row tap, then its permissions
        holder(a, a.apps.indexOf(find(a, "Gamma"))).itemLayout.performClick();
        Intent info = shadowOf(a).getNextStartedActivity();
        assertEquals(AppInfoActivity.class.getName(), info.getComponent().getClassName());
        AppInfoActivity infoScreen = Robolectric.buildActivity(AppInfoActivity.class, info).setup().get();
        assertEquals("Gamma", ((TextView) infoScreen.findViewById(R.id.title)).getText().toString());
        assertEquals("org.p7test.gamma", ((TextView) infoScreen.findViewById(R.id.packageName)).getText().toString());
        AppTestSupport.layOut(infoScreen);
        // share: the chooser waits for the APK copy to end
        shared.delete();
        shadowOf(infoScreen).clearNextStartedActivities();
        infoScreen.share(null);
        // Straight after share() nothing has started, because the copy is still running.
        assertEquals(null, shadowOf(infoScreen).peekNextStartedActivity());
        AppTestSupport.await(() -> shadowOf(infoScreen).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(infoScreen).getNextStartedActivity().getAction());
        assertEquals(2000, shared.length());
        infoScreen.ShowPremission(null);
        Intent perms = shadowOf(infoScreen).getNextStartedActivity();
        assertEquals(PermissionBrowse.class.getName(), perms.getComponent().getClassName());
        PermissionBrowse permScreen = Robolectric.buildActivity(PermissionBrowse.class, perms).setup().get();
        AppTestSupport.layOut(permScreen);
        // Two rows, one for each of the two permissions that AppTestSupport.install requests.
        assertEquals(2, ((RecyclerView) permScreen.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    /** The app info screen's icon export to a target that can't be opened for writing says it failed. */
    @Test
    public void appInfoIconExportThatCannotBeWrittenSaysSo() throws Exception {
        AppData app = new AppData();
        app.appName = "Delta";
        app.packageName = "org.p7test.delta";
        app.icon = new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
        // The info screen is built with no intent, so it shows AppConfig.selectedApp.
        AppConfig.selectedApp = app;
        AppInfoActivity info = Robolectric.buildActivity(AppInfoActivity.class).setup().get();
        // a folder that is not empty stands where the PNG goes: it is neither deleted nor opened
        File icons = new File(info.backupDir + "icon");
        // The icon folder is deleted afterwards only if this test created it.
        boolean hadIcons = icons.exists();
        File target = new File(icons, "Delta.png");
        File blocker = new File(target, "keep");
        // The PNG's path becomes a directory, and the file inside it keeps the directory
        // non-empty.
        target.mkdirs();
        blocker.createNewFile();
        // Order matters: "made" is deleted front to back, and File.delete fails on a directory
        // that still holds files.
        made.add(blocker);
        made.add(target);
        if (!hadIcons) made.add(icons);
        info.out_put_icon(info.findViewById(R.id.icon));
        // Run the looper so the message posted after the export is on screen before the texts are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = ScreenSupport.texts(info.getWindow().getDecorView());
        assertTrue(texts.contains("图标导出失败"));
        assertFalse(texts.contains("图标已导出"));
    }

    /**
     * The load thread refills the list the adapter shows without telling it, so the main looper
     * is run (and the list laid out) only once the thread has finished.
     */
    private static void joinLoads() throws InterruptedException {
        // Waits at most 20 s per thread. A thread still running after that leaves the later await
        // to time out.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof appBrowseActivity.LoadAppsThread) t.join(20_000);
        }
    }

    private static FileItem find(appBrowseActivity a, String name) {
        for (FileItem i : a.apps) if (name.equals(i.name)) return i;
        // The missing label is the failure message.
        throw new AssertionError(name);
    }

    private static appBrowseActivity.AppAdapter.AppViewHolder holder(appBrowseActivity a, int position) {
        // The screen must be laid out first, or the row has no bound view holder and the cast
        // below gets null.
        AppTestSupport.layOut(a);
        return (appBrowseActivity.AppAdapter.AppViewHolder) a.recyclerView.findViewHolderForAdapterPosition(position);
    }
}
