package com.elderex.cleaner.applications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.elderex.cleaner.applications.unusedApps.unusedAppsActivity;

import app.cleaner.listeners.FileOperator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.cleaner.ui.OnMenuItemClickListener;
import com.elderex.cleaner.R;
import org.robolectric.fakes.RoboMenuItem;

import app.cleaner.core.model.FileItem;

/** Unused apps: user apps ordered by last use, the longest unused first. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnusedAppsTest {

    /**
     * Holds FileOperator.rootLoading as it was before the test, so it can be restored afterwards.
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
        FileOperator.rootLoading = rootLoading;
    }

    private final List<File> made = new ArrayList<>();

    @After
    public void removeIcons() {
        for (File f : made) {
            f.delete();
        }
        AppTestSupport.removeIcons();
    }

    private File apk(String name, int size) throws Exception {
        // The APKs are written under /storage/emulated/0 with the p7unused_ prefix. They are
        // removed after the test through "made".
        File f = new File("/storage/emulated/0/p7unused_" + name + ".apk");
        Files.write(f.toPath(), new byte[size]);
        made.add(f);
        return f;
    }

    private static List<String> texts(List<FileItem> items) {
        List<String> out = new ArrayList<>();
        for (FileItem i : items) {
            // An app with no usage stats has a null lastUsedText, which shows here as "null".
            if (i.packageName.startsWith("org.p7test.")) out.add(i.name + ":" + i.lastUsedText);
        }
        return out;
    }

    @Test
    public void listsUserAppsLongestUnusedFirst() throws Exception {
        long now = System.currentTimeMillis();
        Context ctx = RuntimeEnvironment.getApplication();
        AppTestSupport.install("org.p7test.alpha", "Alpha", apk("alpha", 3000));
        AppTestSupport.install("org.p7test.beta", "Beta", apk("beta", 1000));
        AppTestSupport.install("org.p7test.gamma", "Gamma", apk("gamma", 2000));
        // a system app is never offered for removal
        android.content.pm.PackageInfo system = AppTestSupport.install("org.p7test.system", "System", null);
        system.applicationInfo.flags |= android.content.pm.ApplicationInfo.FLAG_SYSTEM;
        shadowOf(ctx.getPackageManager()).installPackage(system);
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) ctx.getSystemService(Context.USAGE_STATS_SERVICE));
        // Alpha was last used 1 hour ago and Gamma 40 days ago. Beta has no usage stats at all.
        usage.addUsageStats(UsageStatsManager.INTERVAL_MONTHLY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("org.p7test.alpha").setFirstTimeStamp(now - 60 * 86400000L).setLastTimeStamp(now - 1000)
                .setLastTimeUsed(now - 3600_000L).build());
        usage.addUsageStats(UsageStatsManager.INTERVAL_MONTHLY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("org.p7test.gamma").setFirstTimeStamp(now - 60 * 86400000L).setLastTimeStamp(now - 1000)
                .setLastTimeUsed(now - 40 * 86400000L).build());

        unusedAppsActivity a = Robolectric.buildActivity(unusedAppsActivity.class).setup().get();
        // the load thread refills the shown list without telling the adapter: lay it out afterwards
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof unusedAppsActivity.LoadAppsThread) t.join(20_000);
        }
        AppTestSupport.await(() -> texts(a.appList).size() == 3);
        AppTestSupport.layOut(a);
        // Beta comes first because it was never used, then Gamma at 40 days, then Alpha. The
        // expected texts are compared exactly as shown.
        assertEquals(List.of("Beta:null", "Gamma:40天前打开过", "Alpha:最近用过"), texts(a.appList));
        // by size: the APK files' lengths, the largest first
        new OnMenuItemClickListener(a).onMenuItemClick(new RoboMenuItem(R.id.sort_size));
        // The sort is applied at once, with no reload. The APK sizes are 3000, 2000 and 1000, so
        // the order is Alpha, Gamma, Beta.
        assertEquals(List.of("Alpha:最近用过", "Gamma:40天前打开过", "Beta:null"), texts(a.appList));
    }

    @Test
    public void withoutUsageAccessAsksForIt() {
        Context ctx = RuntimeEnvironment.getApplication();
        // MODE_IGNORED denies usage access to this app, so the screen must ask for it.
        shadowOf((AppOpsManager) ctx.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), ctx.getPackageName(), AppOpsManager.MODE_IGNORED);
        unusedAppsActivity a = Robolectric.buildActivity(unusedAppsActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, next.getAction());
        // Without access, no load thread is started.
        assertEquals(false, a.loadStarted);
    }
}
