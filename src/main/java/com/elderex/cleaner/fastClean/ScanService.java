/*
 * Android Service that holds the shared state of a storage scan and reports its progress. Creating
 * the service starts a ScanThread, which resets this state, runs the static scanRuleDatabase and
 * scanAppCaches passes, and queues the first level of paths into pendingFiles and pendingDirs.
 * Results go into static per-category queues. Progress goes out as ScanFiles broadcasts whose
 * action extra tells listeners what happened, and both send helpers drop the message once scanning
 * is false. The throttling counters are plain ints, unlike the atomic fileCount and rubbishCount.
 */
package com.elderex.cleaner.fastClean;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.DocumentsContract;

import com.elderex.cleaner.database.rule;

import scanner.CacheScanItem;
import scanner.ScanHelper;
import scanner.ScanItem;

import app.ui.util.UiUtils;
import utils.StringUtils;
import documents.DocumentUris;
import app.launch.SizeFormatter;
import converter.TextConverter;
import app.cleaner.core.data.AppSettings;
import saf.SafUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.litepal.LitePal;

public class ScanService extends Service {
    /**
     * Result queues are static, so they outlive any one service instance. ScanThread.run clears
     * most of them at the start of a run, but not otherResults or scannedRootPaths.
     */
    public static final ConcurrentLinkedQueue<CacheScanItem> adResults = new ConcurrentLinkedQueue<>();
    /**
     * Filled by ScanThread with every direct child of the storage root, Android included.
     */
    public static final ConcurrentLinkedQueue<String> scannedRootPaths = new ConcurrentLinkedQueue<>();
    public static final ConcurrentLinkedQueue<CacheScanItem> thumbnailResults = new ConcurrentLinkedQueue<>();
    public static final ConcurrentLinkedQueue<CacheScanItem> installerResults = new ConcurrentLinkedQueue<>();
    public static final ConcurrentLinkedQueue<CacheScanItem> tempFileResults = new ConcurrentLinkedQueue<>();
    /**
     * Receives one item for each rule that scanRuleDatabase accepts.
     */
    public static final ConcurrentLinkedQueue<CacheScanItem> rubbishResults = new ConcurrentLinkedQueue<>();
    public static final ConcurrentLinkedQueue<CacheScanItem> leftoverResults = new ConcurrentLinkedQueue<>();
    public static final ConcurrentLinkedQueue<CacheScanItem> emptyFolderResults = new ConcurrentLinkedQueue<>();
    /**
     * Receives one item for each package folder that scanAppCaches accepts.
     */
    public static final ConcurrentLinkedQueue<CacheScanItem> appCacheResults = new ConcurrentLinkedQueue<>();
    public static final ConcurrentLinkedQueue<CacheScanItem> otherResults = new ConcurrentLinkedQueue<>();
    public static final ConcurrentLinkedQueue<CacheScanItem> logResults = new ConcurrentLinkedQueue<>();
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes.
     */
    public final long maxFileSize = 5 * 1024 * 1024L;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the service, which Android does on the main thread. ScanThread uses it to hand
     * its final event back there.
     */
    public final Handler mainHandler = new Handler();
    /**
     * Total number of results reported through reportRubbishCount; ScanThread resets it to 0.
     */
    public final AtomicInteger rubbishCount = new AtomicInteger(0);
    /**
     * Number of paths passed to recordScannedPath; read for the number and completion broadcasts.
     */
    public final AtomicInteger fileCount = new AtomicInteger(0);
    public final AtomicBoolean abortFlag = new AtomicBoolean(false);
    public final AtomicBoolean doneFlag = new AtomicBoolean(false);
    /**
     * Every path recorded by recordScannedPath, after optional conversion.
     */
    public final ConcurrentLinkedQueue<String> scannedPaths = new ConcurrentLinkedQueue<>();
    /**
     * Index entries for both files and folders; directories are also queued in pendingDirs.
     */
    public final ConcurrentLinkedQueue<ScanItem> pendingFiles = new ConcurrentLinkedQueue<>();
    public final ConcurrentLinkedDeque<PendingDir> pendingDirs = new ConcurrentLinkedDeque<>();
    public final ConcurrentLinkedQueue<CacheScanItem> presetItems = new ConcurrentLinkedQueue<>();
    /**
     * Names of the 32-character child folders that ScanThread finds in the MicroMsg folder.
     */
    public final ArrayList<String> wechatCacheDirs = new ArrayList<>();
    public ExecutorService executor;
    /**
     * Plain int counters used only to throttle broadcasts. They are not atomic, so each one relies
     * on being updated from one thread at a time.
     */
    public int pathUpdateCount = 0;
    public int resultCount = 0;
    public int batchCount = 0;
    /**
     * Gates every broadcast, and makes the two static passes return early when false; ScanThread
     * sets it to true.
     */
    public boolean scanning = false;
    public long startTime = 0;
    /**
     * Together these choose the throttle rates in reportPath and reportRubbishCount; with
     * quickScan false nothing is throttled.
     */
    public boolean quickScan = false;
    public boolean deepScan = false;
    /**
     * Assigned by ScanThread before the static passes run, because loadAppIcon and scanAppCaches
     * call methods on it.
     */
    public PackageManager packageManager;

    /**
     * 扫描垃圾规则库
     */
    public static void scanRuleDatabase(ScanService scanService) {
        // Action 7 with a title string updates the stage label; it is dropped if scanning is
        // already false.
        scanService.sendPathBroadcast("title", 7, "扫描垃圾规则库中");
        // Running id for accepted rules only, so the ids are 1, 2, 3 in the order the accepted
        // rules appear.
        long i = 0;
        // LitePal query that loads, in one go, every rule whose type column is 1 or whose mark
        // equals the bound string.
        List<rule> rules = LitePal.where("type=1 or mark=?", "垃圾文件").find(rule.class);
        for (rule rule : rules) {
            // Checked once per rule, so a cancelled scan stops within one rule and skips the
            // completion broadcast.
            if (!scanService.scanning) return;
            scanService.reportPath(rule.getPath());
            // reportPath runs before this check, so rejected paths are still shown as progress.
            if (!ScanHelper.isScannable(scanService, rule.getPath()))
                continue;
            String title;
            i++;
            // The title falls back to the last path segment when the rule has no description or
            // its title is the literal string NULL. For a path ending in /foo/bar the title is
            // bar.
            if (rule.hasDes()) {
                title = rule.getTitle();
                if ("NULL".equals(title)) {
                    File file = new File(rule.getPath());
                    title = file.getName();
                }
            } else {
                File file = new File(rule.getPath());
                title = file.getName();
            }
            String iconName = null;
            String packageName = null;
            // Rules without a package name keep iconName null. Otherwise, when StringUtils.exists
            // returns false for the resolved app name, the app's icon is loaded, written as a
            // bitmap named after the app, and that name is used; if there is no icon, the name
            // becomes empty.
            if (rule.hasPackageName()) {
                packageName = rule.getPackageName();
                String appName = ScanHelper.resolveName(packageName);
                // With convertPaths set, the name is converted before the exists check and before
                // it is used as the icon file name.
                if (AppSettings.convertPaths) appName = TextConverter.convert(appName);
                boolean exists = StringUtils.exists(appName);
                if (!exists) {
                    Drawable appIcon = scanService.loadAppIcon(packageName);
                    if (appIcon == null) {
                        iconName = "";
                    } else {
                        // The folder and its .nomedia marker are created on demand, and .nomedia
                        // keeps the Android media scanner from indexing the saved icons. A failed
                        // mkdirs is ignored here, unlike in scanAppCaches.
                        String iconFolderPath = "/storage/emulated/0/Android/data/com.elderex.cleaner/files/icon/";
                        if (!StringUtils.exists(iconFolderPath)) {
                            File iconFolder = new File(iconFolderPath);
                            iconFolder.mkdirs();
                        }
                        String nomediaFilePath = iconFolderPath + ".nomedia";
                        if (!StringUtils.exists(nomediaFilePath)) {
                            File nomedia = new File(nomediaFilePath);
                            try {
                                nomedia.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        Bitmap appIconBitmap = SizeFormatter.toBitmap(appIcon);
                        SizeFormatter.saveBitmap(appIconBitmap, appName);

                        iconName = appName;
                    }
                } else {
                    iconName = appName;
                }
            }
            CacheScanItem item = new CacheScanItem(i, title, iconName, rule.getPath());
            // Every rule item starts out selected.
            item.selected = true;
            rubbishResults.offer(item);
            scanService.reportRubbishCount();
        }
        // Completion signal for this pass: value 0 under key completeFunctions with action 5.
        // scanAppCaches sends value 1 for its own pass.
        scanService.sendActionBroadcast(0, 5, "completeFunctions");
    }

    /**
     * 扫描应用缓存
     */
    public static void scanAppCaches(ScanService scanService) {
        scanService.sendPathBroadcast("title", 7, "获取应用缓存中");
        List<String> stringArrayList = new ArrayList<>();
        // Candidate folder names come from one of three sources. On Android 11, when neither
        // appMode nor convertPaths is set, they come from a document-provider query of rootPath.
        // In appMode without convertPaths they come from the installed-package list. In every
        // other case they come from a plain File listing of rootPath.
        if (AppSettings.isAndroid11 && !AppSettings.appMode && !AppSettings.convertPaths) {
            Cursor cursor = null;
            try {
                Uri rootUri = DocumentUris.buildRootUri(AppSettings.rootPath);
                String[] columns = {
                        "document_id",
                        "_display_name"
                };
                cursor = scanService.getContentResolver().query(rootUri, columns, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String filename = cursor.getString(1);
                        // Names starting with # are skipped.
                        if (filename.startsWith("#")) {
                            continue;
                        }
                        stringArrayList.add(filename);
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            if (AppSettings.appMode && !AppSettings.convertPaths) {
                // AppSettings.packageNames is filled only while it is empty. The first caller pays
                // for the package query, and later callers, including ScanThread's index step,
                // reuse the result.
                if (AppSettings.packageNames.isEmpty()) {
                    PackageManager pm = scanService.getPackageManager();
                    List<PackageInfo> packages;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // On R and above the raw flag value 5 is passed; older releases use
                        // GET_UNINSTALLED_PACKAGES.
                        packages = pm.getInstalledPackages(5);
                    } else {
                        packages = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
                    }
                    for (PackageInfo packageInfo : packages) {
                        AppSettings.packageNames.add(packageInfo.applicationInfo.packageName);
                        AppSettings.packageLabels.put(packageInfo.applicationInfo.packageName, packageInfo.applicationInfo.loadLabel(pm).toString());
                    }
                }
                stringArrayList.addAll(AppSettings.packageNames);
            } else {
                // File.list returns null when rootPath is not a readable directory, which leaves
                // the list empty.
                String[] list = new File(AppSettings.rootPath).list();
                if (list != null) {
                    stringArrayList.addAll(Arrays.asList(list));
                }
            }
        }

        for (String filename : stringArrayList) {
            if (!scanService.scanning) return;
            // Plain concatenation, so rootPath must end with a separator: rootPath /a/ and name
            // pkg give /a/pkg/cache.
            String path = AppSettings.rootPath + filename + "/cache";
            scanService.reportPath(path);
            // In appMode the folder's children are joined, each with a %% prefix: cache and files
            // give %%cache%%files. The later contains test is therefore a substring match.
            String cacheDir = "";
            if (AppSettings.appMode && !AppSettings.convertPaths) {
                Cursor cursor = null;
                try {
                    Uri rootUri = SafUtils.toTreeUri(AppSettings.rootPath + filename);
                    Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(rootUri, DocumentsContract.getDocumentId(rootUri));
                    String[] columns = {
                            "document_id",
                            "_display_name"
                    };
                    cursor = scanService.getContentResolver().query(childrenUri, columns, null, null, null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            cacheDir = cacheDir + "%%" + cursor.getString(1);
                        }
                    }
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // && binds tighter than ||. The entry is accepted when appMode is set and the joined
            // child names contain cache, or when ScanHelper.isScannable accepts the path.
            if (AppSettings.appMode && cacheDir.contains("cache") || ScanHelper.isScannable(scanService, path)) {
                String appName = ScanHelper.resolveName(filename);
                boolean exists = StringUtils.exists(appName);
                if (!exists) {
                    Drawable appIcon = scanService.loadAppIcon(filename);
                    if (appIcon == null) {
                        appName = "";
                    } else {
                        String iconFolderPath = "/storage/emulated/0/Android/data/com.elderex.cleaner/files/icon/";
                        if (!StringUtils.exists(iconFolderPath)) {
                            File iconFolder = new File(iconFolderPath);
                            // If the icon folder cannot be created, continue skips this package
                            // entirely, so no cache item is added for it.
                            if (!iconFolder.mkdirs()) {
                                continue;
                            }
                        }
                        String nomediaFilePath = iconFolderPath + ".nomedia";
                        if (!StringUtils.exists(nomediaFilePath)) {
                            File nomedia = new File(nomediaFilePath);
                            try {
                                nomedia.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        Bitmap appIconBitmap = SizeFormatter.toBitmap(appIcon);
                        SizeFormatter.saveBitmap(appIconBitmap, appName);
                    }
                }
                // Ids come from the clock, so items created within the same millisecond share an
                // id.
                long id = System.currentTimeMillis();
                StringBuilder titleBuilder = new StringBuilder();
                String label;
                // The label is the installed app's label for the folder name. An empty name or an
                // unknown package leaves it null before the suffix is appended.
                if (filename != null && !"".equals(filename)) {
                    try {
                        ApplicationInfo appInfo = scanService.getPackageManager().getApplicationInfo(filename, 0);
                        label = scanService.packageManager.getApplicationLabel(appInfo).toString();
                    } catch (PackageManager.NameNotFoundException e) {
                        try {
                            ApplicationInfo appInfo = scanService.getPackageManager().getApplicationInfo(filename, 0);
                            label = scanService.packageManager.getApplicationLabel(appInfo).toString();
                        } catch (PackageManager.NameNotFoundException e1) {
                            label = null;
                        }
                    }
                } else {
                    label = null;
                }
                String title = UiUtils.appendTwoToString(titleBuilder, label, "的缓存");
                // Here the resolved app name, not the label, is stored as the icon name, and the
                // path is the cache folder built above.
                CacheScanItem item = new CacheScanItem(id, title, appName, path);
                item.selected = true;
                appCacheResults.add(item);
                scanService.reportRubbishCount();
            }
        }
        // 应用缓存扫描完成
        scanService.sendActionBroadcast(1, 5, "completeFunctions");
    }

    /**
     * Records one index path: converts it when convertPaths is set, stores it, increments
     * fileCount and passes it to reportPath for throttled display.
     */
    public final void recordScannedPath(String path) {
        if (AppSettings.convertPaths) {
            path = TextConverter.convert(path);
        }
        scannedPaths.offer(path);
        fileCount.incrementAndGet();
        reportPath(path);
    }

    /**
     * Returns null for a null or empty name, or for a package that is not installed. The lookup
     * uses getPackageManager(), but loadIcon uses the packageManager field, which must already be
     * set.
     */
    public final Drawable loadAppIcon(String packageName) {
        if (packageName == null || "".equals(packageName)) return null;
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(packageName, 0);
            return appInfo.loadIcon(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            try {
                ApplicationInfo appInfo = getPackageManager().getApplicationInfo(packageName, 0);
                return appInfo.loadIcon(packageManager);
            } catch (PackageManager.NameNotFoundException e1) {
                return null;
            }
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Each bind returns a new ScanBinder, which exposes no methods.
        return new ScanBinder();
    }

    /**
     * Sends fileCount under the key number with action 11 on every 2000th call. Calls 1 to 1999
     * send nothing; call 2000 sends and restarts the batch.
     */
    public final void maybeReportNumber() {
        if (++batchCount >= 2000) {
            batchCount = 0;
            sendActionBroadcast(fileCount.get(), 11, "number");
        }
    }

    /**
     * 报告路径
     */
    public final void reportPath(String path) {
        // With quickScan false, every path is sent. Otherwise only every 100th call sends the
        // current path with action 3, or every 2000th when deepScan is set, and the count then
        // restarts.
        pathUpdateCount++;
        if (pathUpdateCount >= (deepScan ? 2000 : 100) || !quickScan) {
            pathUpdateCount = 0;
            sendPathBroadcast("path", 3, path);
        }
    }

    /**
     * All progress goes out as implicit broadcasts with the action string ScanFiles. The int value
     * sits under the caller's key, next to an action code.
     */
    public final void sendActionBroadcast(int value, int action, String key) {
        if (!scanning) return;
        Intent intent = new Intent();
        intent.putExtra(key, value);
        intent.putExtra("action", action);
        intent.setAction("ScanFiles");
        sendBroadcast(intent);
    }

    /**
     * Same as sendActionBroadcast, but carries a String value.
     */
    public final void sendPathBroadcast(String key, int action, String value) {
        if (!scanning) return;
        Intent intent = new Intent();
        intent.putExtra(key, value);
        intent.putExtra("action", action);
        intent.setAction("ScanFiles");
        sendBroadcast(intent);
    }

    /**
     * Broadcasts the new total with action 4 while fewer than 500 results exist, whenever
     * quickScan is false, or once resultCount reaches 1 (500 with deepScan). resultCount is not
     * reset here, so after it reaches its threshold every later call sends as well.
     */
    public final void reportRubbishCount() {
        resultCount++;
        rubbishCount.addAndGet(1);
        boolean limitRefresh = rubbishCount.get() < 500;
        boolean deepRefresh = resultCount >= (deepScan ? 500 : 1);
        if (limitRefresh || deepRefresh || !quickScan) {
            sendActionBroadcast(rubbishCount.get(), 4, "rubbish_number");
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        boolean isUIConnectting = intent == null || intent.getBooleanExtra("isUIConnectting", true);
        // Scanning starts in onCreate, not here, so further start commands to a running service do
        // not begin another scan.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        //开启Scan子线程
        ScanThread scanThread = new ScanThread(this);
        scanThread.start();
    }

    /**
     * Empty binder: bound clients receive no interface.
     */
    public final class ScanBinder extends Binder {
    }

    /**
     * 内部类，用于存储待处理的文件夹
     */
    public final class PendingDir {
        /**
         * Directory still to be walked. As an inner class, instances are created as owner.new
         * PendingDir.
         */
        public final String path;
        /**
         * True for entries built from rootPath in document-provider or app mode; false for entries
         * found through java.io.File listings.
         */
        public final boolean isFuture;

        public PendingDir(String path, boolean isFuture) {
            this.path = path;
            this.isFuture = isFuture;
        }

    }

}
