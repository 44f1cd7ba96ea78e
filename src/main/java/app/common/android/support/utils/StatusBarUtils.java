package app.common.android.support.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.elderex.cleaner.application;
import com.google.android.material.snackbar.Snackbar;

import app.cleaner.core.dialog.LoginDialog;

import app.launch.SizeFormatter;

/** Status bar set-up for the full-screen headers, memory sizes, the locked-feature and membership notices. */
public class StatusBarUtils {

    /** 1536 gives "1.50KB". A negative size keeps its sign: -2048 gives "-2.00KB". */
    public static String formatSize(long size) {
        return SizeFormatter.format(size);
    }

    /** The device's total memory in bytes. */
    public static long getTotalMemory(Context context) {
        return getMemoryInfo(context).totalMem;
    }

    /** The device's total memory in bytes, read through the application's context. */
    public static long getTotalMemory() {
        return getTotalMemory(application.appContext);
    }

    /** The memory the system reports as available, in bytes. */
    public static long getAvailableMemory(Context context) {
        return getMemoryInfo(context).availMem;
    }

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        // The MemoryInfo is filled in place by getMemoryInfo and returned fresh on each call.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    /** A transparent status bar with the content laid out under it, so the header reaches the top. */
    public static void applyImmersive(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag is cleared so the system draws no scrim of its own;
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // This call replaces all system UI flags, so applyStatusBarIcons must run after it, or its
        // light-icon flag is lost.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** Dark status bar icons, for a light header; the other system UI flags stay. */
    public static void applyStatusBarIcons(Activity activity) {
        // The light status bar flag exists from API 23 (Android 6); older versions keep their
        // light icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** Tells the user the feature is still locked; the caller has already refused the action. */
    public static void showLockedDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("功能未解锁")
                .setMessage("使用本应用的天数还不够，此功能暂时无法使用。")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * The older screens' refusal when the membership has ended: the current version's membership
     * prompt (sign-in or purchase). The caller has already stopped the paid job.
     */
    public static void showVipDialog(Activity activity) {
        new LoginDialog().show(activity);
    }

    /**
     * Puts the layout layoutRes (buttons such as R.id.no) into the snackbar, after its message, so
     * the caller can find its views in snackbar.getView().
     */
    public static void setCustomLayout(Snackbar snackbar, int layoutRes) {
        ViewGroup snackbarView = (ViewGroup) snackbar.getView();
        // The snackbar's content layout is its first child; the custom layout joins it to sit
        // beside the message, or goes on the snackbar view when there is no such child.
        ViewGroup content = snackbarView.getChildCount() > 0 && snackbarView.getChildAt(0) instanceof ViewGroup
                ? (ViewGroup) snackbarView.getChildAt(0) : snackbarView;
        // Inflated against the parent without attaching, so layout params come from content and
        // addView places it last.
        View custom = LayoutInflater.from(snackbarView.getContext()).inflate(layoutRes, content, false);
        content.addView(custom);
    }

    /** True when no network is connected: the older screens then skip their downloads. */
    public static boolean isOffline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No active network, or one not yet connected, both count as offline.
        return info == null || !info.isConnected();
    }
}
