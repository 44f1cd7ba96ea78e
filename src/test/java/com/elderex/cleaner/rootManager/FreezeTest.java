package com.elderex.cleaner.rootManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.elderex.cleaner.applications.AppTestSupport;
import com.elderex.cleaner.rootManager.freeze_component.FreezeComponentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.cleaner.core.model.FileItem;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import app.freeze.FreezeAppFragment;

/** Freezing needs root; under Robolectric there is none, and the screens say so. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreezeTest {

    /**
     * The APK files each test writes, deleted after it.
     */
    private final List<File> made = new ArrayList<>();

    @After
    public void removeIcons() {
        for (File f : made) {
            f.delete();
        }
        AppTestSupport.removeIcons();
    }

    /**
     * The file is size zero bytes long; the size order reads its length.
     */
    private File apk(String name, int size) throws Exception {
        File f = new File("/storage/emulated/0/p7freeze_" + name + ".apk");
        Files.write(f.toPath(), new byte[size]);
        made.add(f);
        return f;
    }

    private static FileItem named(Iterable<FileItem> items, String name) {
        // A lookup that fails names the item it was looking for.
        for (FileItem i : items) if (name.equals(i.name)) return i;
        throw new AssertionError(name);
    }

    /**
     * Presses OK on the latest dialog; this assumes it is an androidx AlertDialog.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void freezeAppsListsAppsAndReportsMissingRoot() throws Exception {
        // The sizes 1000 and 2000 put Beta ahead of Alpha in the size order.
        AppTestSupport.install("org.p7test.alpha", "Alpha", apk("alpha", 1000));
        AppTestSupport.install("org.p7test.beta", "Beta", apk("beta", 2000));
        FreezeAppActivity a = Robolectric.buildActivity(FreezeAppActivity.class).setup().get();
        AppTestSupport.await(() -> a.fragments != null && !a.fragments.isEmpty());
        // no shell "pm" here: the disabled-app query fails, so every app is unfrozen
        assertEquals("操作有误", ShadowToast.getTextOfLatestToast());
        FileItem alpha = named(a.unfrozenApps, "Alpha");
        assertTrue(a.frozenApps.isEmpty());
        // the default order is by size: the APK files' lengths, the largest first
        assertTrue(a.unfrozenApps.indexOf(named(a.unfrozenApps, "Beta")) < a.unfrozenApps.indexOf(alpha));
        // the cleaner never offers to freeze itself
        for (FileItem i : a.unfrozenApps) assertFalse(i.packageName.equals("com.elderex.cleaner"));
        AppTestSupport.layOut(a);

        FreezeAppFragment unfrozenTab = a.fragments.get(0);
        // confirmToggle only opens a dialog; nothing is attempted until confirm() presses OK.
        unfrozenTab.confirmToggle(alpha);
        confirm();
        // The result comes back as a toast, so the test waits for it instead of reading it at
        // once.
        AppTestSupport.await(() -> "操作失败：需要Root权限".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the app stays unfrozen and stays in the unfrozen list.
        assertFalse(alpha.frozen);
        assertTrue(a.unfrozenApps.contains(alpha));
    }

    @Test
    public void freezeComponentsListsAnAppsComponentsAndReportsMissingRoot() {
        // The app is installed without an APK. Its activity and service are added below, and the
        // package is installed again through the shadow.
        PackageInfo pi = AppTestSupport.install("org.p7test.alpha", "Alpha", null);
        ActivityInfo main = new ActivityInfo();
        main.packageName = "org.p7test.alpha";
        main.name = "org.p7test.alpha.MainActivity";
        main.applicationInfo = pi.applicationInfo;
        ServiceInfo sync = new ServiceInfo();
        sync.packageName = "org.p7test.alpha";
        sync.name = "org.p7test.alpha.SyncService";
        sync.applicationInfo = pi.applicationInfo;
        pi.activities = new ActivityInfo[]{main};
        pi.services = new ServiceInfo[]{sync};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
        // Disabling SyncService through the PackageManager makes it show as frozen; setting this
        // state needs no root.
        RuntimeEnvironment.getApplication().getPackageManager().setComponentEnabledSetting(
                new ComponentName("org.p7test.alpha", "org.p7test.alpha.SyncService"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);

        FreezeComponentActivity a = Robolectric.buildActivity(FreezeComponentActivity.class).setup().get();
        AppTestSupport.await(() -> a.progressBar.getVisibility() == View.GONE);
        a.openApp(named(a.apps, "Alpha"));
        // The app's components load in the background; openApp is set once they are in.
        AppTestSupport.await(() -> a.openApp != null);
        assertEquals(2, a.components.size());
        FileItem activity = named(a.components, "MainActivity");
        assertFalse(activity.frozen);
        assertTrue(named(a.components, "SyncService").frozen);
        AppTestSupport.layOut(a);

        a.confirmToggle(activity);
        confirm();
        AppTestSupport.await(() -> "操作失败：需要Root权限".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.frozen);
        // With an app open, goBack closes only that app's list and not the screen.
        a.goBack();
        assertEquals(null, a.openApp);
        assertFalse(a.isFinishing());
    }
}
