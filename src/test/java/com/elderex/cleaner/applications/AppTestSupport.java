package com.elderex.cleaner.applications;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

/** Small shared steps of this area's tests: installed apps, waiting for worker threads. */
public final class AppTestSupport {
    /**
     * Holds only static steps, so there are no instances.
     */
    private AppTestSupport() {
    }

    /** Installs a user app whose APK is the given file. */
    public static PackageInfo install(String pkg, String label, File apk) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.versionName = "1.0";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        // The label is set both as name and as nonLocalizedLabel, so loading the label needs no
        // resources.
        pi.applicationInfo.name = label;
        pi.applicationInfo.nonLocalizedLabel = label;
        // A null apk leaves sourceDir null. It is used for apps that need no APK file.
        pi.applicationInfo.sourceDir = apk == null ? null : apk.getPath();
        pi.applicationInfo.publicSourceDir = pi.applicationInfo.sourceDir;
        // Exactly two permissions. The permission screen test expects 2 rows.
        pi.requestedPermissions = new String[]{"android.permission.INTERNET", "android.permission.CAMERA"};
        Context ctx = RuntimeEnvironment.getApplication();
        shadowOf(ctx.getPackageManager()).installPackage(pi);
        return pi;
    }

    /**
     * Removes the icons the screens cached for the installed test apps (the cache folder is
     * hard-coded under /storage/emulated/0).
     */
    public static void removeIcons() {
        // listFiles gives null when the folder does not exist, which means there is nothing to
        // remove.
        File[] icons = new File("/storage/emulated/0/Android/data/com.elderex.cleaner/files/icon/").listFiles();
        if (icons == null) {
            return;
        }
        for (File icon : icons) {
            // Only the test apps' icons are deleted. Other cached icons stay.
            if (icon.getName().startsWith("org.p7test.")) {
                icon.delete();
            }
        }
    }

    /** Runs the main looper until the condition holds (worker threads post their results). */
    public static void await(BooleanSupplier done) {
        // The deadline is 20 s from now. nanoTime is used because it does not move with clock
        // changes.
        long end = System.nanoTime() + 20_000_000_000L;
        while (!done.getAsBoolean()) {
            // Idle before each check, so results posted by worker threads are applied.
            shadowOf(Looper.getMainLooper()).idle();
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // The short sleep gives worker threads time to make progress between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs anything posted after the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the screen out at phone size. */
    public static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Exact specs fix the screen at 1080 x 1920 px.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
