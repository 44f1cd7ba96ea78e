package common.data.storage;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.os.storage.StorageManager;

import app.cleaner.core.model.FileItem;
import app.main.core.data.FunctionsData;
import app.tools.common.XmlUtils;
import base.cleaner.app.manager.AppSizeCallback;
import base.cleaner.app.manager.AppSizeStats;
import com.elderex.cleaner.application;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/** The app's settings, kept in the "Preferences" shared preferences, and storage sizes. */
public class DocumentUtils {

    public static final String PREFS_NAME = "Preferences";

    /**
     * Every read and write goes to this one private preferences file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply() writes to disk in the background, but a read right after already sees the new
        // value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** The home list's entry of the function id (FunctionsData): its title and icon, the id in type. */
    public static FileItem createItem(int id) {
        FileItem item = new FileItem();
        item.type = id;
        item.title = FunctionsData.titleOf(id);
        // application.appContext must be set before this is called. The title and the icon both
        // come from the same id.
        item.icon = application.appContext.getDrawable(XmlUtils.getIconRes(id));
        return item;
    }

    /** Whole days since the first start ("frist_load", written by SplashActivity); 0 before it. */
    public static long getUsageDays(Context context) {
        String first = getString(context, "frist_load", "");
        if (first.isEmpty()) {
            return 0;
        }
        // 86400000 ms is one day and the division rounds down, so 47 hours after the first start
        // gives 1. The stored text must be a number or parseLong throws.
        return (System.currentTimeMillis() - Long.parseLong(first)) / 86400000L;
    }

    /** Size in bytes of the internal data storage. */
    public static long getTotalInternalSize() {
        // Measured at the data directory, whereas the free size below is measured at the app's
        // files folder.
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }

    /** Free bytes on the internal storage that holds the app's files. */
    public static long getAvailableInternalSize(Context context) {
        return new StatFs(context.getFilesDir().getPath()).getAvailableBytes();
    }

    /** The storage that holds file: element 0 its total bytes, element 1 its free bytes. */
    public static ArrayList<Long> getSpaceInfo(File file) {
        StatFs statFs = new StatFs(file.getPath());
        ArrayList<Long> sizes = new ArrayList<>();
        sizes.add(statFs.getTotalBytes());
        sizes.add(statFs.getAvailableBytes());
        return sizes;
    }

    /**
     * Reads an installed app's code, data and cache sizes from the system's storage statistics
     * (this needs usage access) and hands them to callback, on the calling thread.
     */
    public static void getAppSize(Context context, String packageName, AppSizeCallback callback) {
        AppSizeStats stats = new AppSizeStats();
        try {
            StorageStatsManager manager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
            // UUID_DEFAULT is the internal shared storage, and only the current user's figures are
            // read. This call needs Android O.
            StorageStats storageStats = manager.queryStatsForPackage(StorageManager.UUID_DEFAULT, packageName, Process.myUserHandle());
            stats.codeSize = storageStats.getAppBytes();
            // The data bytes include the cache, so the cache is taken out to keep the two sizes
            // apart. For example, 50 MB of data with 20 MB of cache gives a dataSize of 30 MB.
            stats.dataSize = storageStats.getDataBytes() - storageStats.getCacheBytes();
            stats.cacheSize = storageStats.getCacheBytes();
        } catch (PackageManager.NameNotFoundException e) {
            // When the query fails, stats goes back as it was before any size was set.
            callback.onFailure(stats, AppSizeCallback.ERROR_NOT_FOUND);
            return;
        } catch (IOException | SecurityException e) {
            callback.onFailure(stats, AppSizeCallback.ERROR_NO_ACCESS);
            return;
        }
        callback.onSuccess(stats);
    }

    /**
     * When the membership ends, in ms (0 if never paid). The older screens compare it with
     * AppUtils.currentTime() and refuse their paid jobs once it has passed. It is the record the
     * current version keeps and extends on payment (MMKV "times", AppLauncher.extendVipIfPaid), so
     * both generations answer the same.
     */
    public static long getVipExpireTime(Context context) {
        return MMKV.defaultMMKV().decodeLong("times", 0L);
    }
}
