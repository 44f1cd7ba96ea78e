package app.tools.file;

import android.app.Activity;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import app.launch.CommandResult;
import com.elderex.cleaner.application;
import com.tencent.mmkv.MMKV;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The app's small helpers: names and text, installed packages and APK files, opening files,
 * storage sizes, system bars, shell commands and the device's identity.
 */
public class NameFilter {

    /** The standard public folders of the storage (Music, Movies, Documents …). */
    private static final String[] PUBLIC_FOLDERS = {
            Environment.DIRECTORY_MUSIC, Environment.DIRECTORY_PODCASTS, Environment.DIRECTORY_RINGTONES,
            Environment.DIRECTORY_ALARMS, Environment.DIRECTORY_NOTIFICATIONS, Environment.DIRECTORY_PICTURES,
            Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_DOWNLOADS, Environment.DIRECTORY_DCIM,
            Environment.DIRECTORY_DOCUMENTS, "Audiobooks", "Recordings", "Screenshots"
    };

    /** Whether name is one of the storage's standard public folders, whatever its case. */
    public static boolean matches(String name) {
        // Compares with equalsIgnoreCase, so "dcim" and "DCIM" both match, and a null name matches
        // nothing.
        for (String folder : PUBLIC_FOLDERS) {
            if (folder.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The text between start and end: ("a<x>b<x>c", "<x>", "<x>") gives "b". A start marker that is
     * empty or missing means the beginning, an end marker that is empty or missing the end, so with
     * neither found the whole text comes back.
     */
    public static String between(String text, String start, String end) {
        int from = 0;
        if (start != null && !start.isEmpty()) {
            // Only the first occurrence of start counts.
            int index = text.indexOf(start);
            if (index > -1) {
                from = index + start.length();
            }
        }
        // end is searched only after start. So ("<x>a<x>", "<x>", "<x>") finds the second marker
        // and gives "a".
        int to = end == null || end.isEmpty() ? -1 : text.indexOf(end, from);
        if (to < 0) {
            // When no end is found, the text runs to its end: ("a<x>b", "<x>", "<y>") gives "b".
            to = text.length();
        }
        return text.substring(from, to);
    }

    /** Whether text is a whole number made of digits only, for example "1700000000000". */
    public static boolean isNumber(String text) {
        // null and "" are not numbers. A sign, a point or a space also makes the result false.
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // Character.isDigit also accepts decimal digits outside 0–9, such as full-width ones.
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * text with every occurrence of part drawn in color; a style other than 0 (a Typeface style
     * such as Typeface.BOLD) and a size above 0 (in sp) are applied to those parts too.
     */
    public static CharSequence highlight(String text, String part, int color, int style, int sizeSp) {
        SpannableString spannable = new SpannableString(text);
        // With no part given, the text comes back with no spans.
        if (part == null || part.isEmpty()) {
            return spannable;
        }
        int index = text.indexOf(part);
        while (index > -1) {
            int end = index + part.length();
            spannable.setSpan(new ForegroundColorSpan(color), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (style != Typeface.NORMAL) {
                spannable.setSpan(new StyleSpan(style), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (sizeSp > 0) {
                // true makes the size count in sp, scaled by the user's font size, rather than in
                // pixels.
                spannable.setSpan(new AbsoluteSizeSpan(sizeSp, true), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Searching again from end keeps matches from overlapping: "aa" in "aaa" is marked
            // once, at 0.
            index = text.indexOf(part, end);
        }
        return spannable;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 + 0.5, which gives
        // 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The icon of the app inside the APK file at path, or null when the file can't be read as one. */
    public static Drawable getApkIcon(Context context, String path) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(path, 0);
        if (packageInfo == null || packageInfo.applicationInfo == null) {
            return null;
        }
        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
        // An archive's ApplicationInfo has no source paths set. Without them, loadIcon can't read
        // the icon from the file.
        applicationInfo.sourceDir = path;
        applicationInfo.publicSourceDir = path;
        return applicationInfo.loadIcon(packageManager);
    }

    /**
     * The note a list shows for an APK file: the app's name and version inside it, for example
     * "Notes 2.1.0"; "" when the file can't be read as an APK.
     */
    public static String getFileTip(Context context, String path) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(path, 0);
        if (packageInfo == null || packageInfo.applicationInfo == null) {
            return "";
        }
        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
        applicationInfo.sourceDir = path;
        applicationInfo.publicSourceDir = path;
        // loadLabel needs the same source paths set above, or it can't read the label from the
        // file.
        String label = applicationInfo.loadLabel(packageManager).toString();
        // With no version name, only the label comes back, for example "Notes".
        return packageInfo.versionName == null ? label : label + " " + packageInfo.versionName;
    }

    /** The path of an installed app's APK, or "" when the package is not installed. */
    public static String getApkPath(Context context, String packageName) {
        try {
            // sourceDir is the base APK only; split APKs are not included.
            return context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Asks the system to uninstall the package (the user confirms). */
    public static void uninstall(Context context, String packageName) {
        // The "package:" uri names the app that the system's uninstall screen asks about.
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        // NEW_TASK lets this start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the file in an app that shows its type, through the app's file provider. */
    public static void openFile(String path, Context context) {
        File file = new File(path);
        // The extension is taken from the file uri and lowercased: "Photo.JPG" gives "jpg", then
        // "image/jpeg".
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()).toLowerCase(Locale.ROOT);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mimeType == null) {
            // An unknown type lets any app offer to open the file.
            mimeType = "*/*";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority is the app's package name plus ".fileProvider". getUriForFile throws for a
        // path outside the provider's configured folders.
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file), mimeType);
        // The read grant lets the receiving app open the content uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app took the intent directly, a chooser lists what is available.
            context.startActivity(Intent.createChooser(intent, file.getName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** Hands the APK file to the system installer. */
    public static void installApk(Context context, File apk) {
        // The .apk type makes the system installer the app that views it.
        openFile(apk.getPath(), context);
    }

    /** The cache bytes of every installed app together (it needs usage access; 0 without it). */
    public static long getCacheSize(Context context) {
        // StorageStatsManager exists from Android 8.0 on. Older systems report 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return 0;
        }
        StorageStatsManager manager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
        long size = 0;
        List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo app : apps) {
            try {
                // Counts only the default internal storage and the current user.
                StorageStats stats = manager.queryStatsForPackage(StorageManager.UUID_DEFAULT, app.packageName, Process.myUserHandle());
                size += stats.getCacheBytes();
            } catch (PackageManager.NameNotFoundException | IOException | SecurityException e) {
                // An app that can't be measured adds nothing.
            }
        }
        return size;
    }

    /** The storage that holds file: element 0 its free bytes, element 1 its total bytes. */
    public static ArrayList<Long> getStorageSize(File file) {
        // StatFs reports on the whole volume that holds the path, not on the size of the path
        // itself.
        StatFs statFs = new StatFs(file.getPath());
        ArrayList<Long> sizes = new ArrayList<>();
        // Available bytes are what this app may use, which can be less than the raw free space.
        sizes.add(statFs.getAvailableBytes());
        sizes.add(statFs.getTotalBytes());
        return sizes;
    }

    /** Status bar colour of the activity. */
    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // A translucent status bar would ignore the colour. The window must draw bar backgrounds
        // for setStatusBarColor to apply.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static void setNavigationColor(Activity activity, int color) {
        // Only the colour is set; the window flags are left as they are.
        activity.getWindow().setNavigationBarColor(color);
    }

    /** Light status bar icons, for a dark theme; context must be an activity (else nothing changes). */
    public static void setDarkStatusBar(Context context) {
        setLightStatusBarIcons(context, false);
    }

    /** Dark status bar icons, for a light theme; context must be an activity (else nothing changes). */
    public static void setLightStatusBar(Context context) {
        setLightStatusBarIcons(context, true);
    }

    private static void setLightStatusBarIcons(Context context, boolean light) {
        // Light status bar icons exist from Android 6.0 on. A context that is not an activity has
        // no window to change.
        if (!(context instanceof Activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = ((Activity) context).getWindow().getDecorView();
        // Reads the current flags so that the other system UI flags are kept.
        int flags = decorView.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * Runs command in a shell (as root through su when root is true) and gives its exit code and
     * output; a shell that can't be started gives exit code -1.
     */
    public static CommandResult runCommand(String command, boolean root) {
        try {
            // With root, su is started as the shell. If it can't be started, exec throws and the
            // result is -1.
            java.lang.Process process = Runtime.getRuntime().exec(root ? "su" : "sh");
            // stderr is drained on its own thread, so a full error pipe can't stall the shell
            // while stdout is read.
            Thread errorReader = new Thread(() -> {
                try {
                    readAll(process.getErrorStream());
                } catch (IOException ignored) {
                    // The error stream is only drained so the shell never blocks on it.
                }
            });
            // A daemon thread, so a reader left blocked never keeps the process alive.
            errorReader.setDaemon(true);
            errorReader.start();
            // Closing the input after writing lets the shell see the end of its input.
            try (OutputStream in = process.getOutputStream()) {
                // The command goes in through standard input. The trailing exit makes the shell
                // quit, so its output ends and waitFor returns.
                in.write((command + "\nexit\n").getBytes(StandardCharsets.UTF_8));
            }
            // stdout is read to its end before waitFor, so the shell never blocks on a full pipe.
            String output = readAll(process.getInputStream());
            int exitCode = process.waitFor();
            return new CommandResult(exitCode, output);
        } catch (IOException e) {
            return new CommandResult(-1, "");
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller after the wait was cut short.
            Thread.currentThread().interrupt();
            return new CommandResult(-1, "");
        }
    }

    private static String readAll(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Bytes are collected first and decoded once, so a UTF-8 character split across two reads
        // stays whole.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = stream.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The device's identifier sent with the account calls (Android no longer gives apps the IMEI: its Android ID). */
    public static String getImei() {
        // ANDROID_ID can change after a factory reset, and from Android 8.0 it differs by app
        // signing key.
        return Settings.Secure.getString(application.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The account key that signing in keeps ("key"); "" while nobody is signed in. */
    public static String getKey() {
        // "" is the default when no key is stored.
        return MMKV.defaultMMKV().decodeString("key", "");
    }

    /** Whether the device runs Xiaomi's MIUI. */
    public static boolean isMiui() {
        // Only the maker reported in Build.MANUFACTURER is checked, not the system the device
        // runs.
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Opens the screen where the user grants this app its permissions (MIUI's own editor there). */
    public static void openPermissionEditor(Context context) {
        // This action opens a vendor permission editor. Where no activity handles it, the catch
        // below falls back.
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The fallback is the app's own system settings page, where its permissions can be
            // granted.
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
            details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(details);
        }
    }
}
