/*
 * Holds the shared, static scan state and the entry points that start each background job.
 * startScan indexes the storage root into items and hands directory walks to a thread pool.
 * calculateSizes fills sizeCache for top-level entries, and loadInstalledApps builds the package,
 * label and icon maps. Each job guards itself with static flags and signals completion through
 * flags that the scan tasks poll. scanFiles and scanShallow start per-instance tasks that report
 * through ScanListener, and reset clears the flags so the jobs can run again.
 */
package app.clean.scan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;

import app.cleaner.listeners.FileOperator;
import app.launch.SizeFormatter;
import common.cleaner.app.util.FileUtils;
import app.tools.file.NameFilter;
import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/****
 * 扫描文件
 *
 */
public class FileScanner{
    /**
     * The file index: the top-level entries of the storage root (added by startScan) and every
     * file below them (added by DirectoryScanRunnable), read by ApkScanTask once scanDone is set;
     * startScan replaces the list rather than clearing it.
     */
    public static ArrayList<FileItem> items = new ArrayList<>();//全部的列表
    /**
     * Null until loadInstalledApps runs; keyed by package name, and each value carries the app
     * label, icon and package name.
     */
    public static Map<String, FileItem> appsByPackage = null;
    /**
     * Package name to label; its reverse map below keeps only the last package seen for a label
     * that several apps share.
     */
    public static Map<String, String> labelsByPackage = null;
    public static Map<String, String> packageByLabel = null;
    /**
     * Top-level entry path to byte size, written by calculateSizes and read by ScanTask; reset
     * does not empty it.
     */
    public static Map<String, Long> sizeCache = new HashMap<String, Long>();
    /**
     * listStarted, loadingApps and sizingStarted stop a job from starting twice, while appsLoaded,
     * scanDone and sizesDone are the completion signals that worker threads poll.
     */
    public static boolean listStarted = false;
    public static boolean loadingApps = false;
    public static boolean sizingStarted = false;
    public static boolean appsLoaded = false;
    public static boolean scanDone = false;
    public static boolean sizesDone = false;
    /**
     * Counter that this scanner's tasks increment from their own threads and pass to ScanListener;
     * scanFiles and scanShallow zero it before starting a task.
     */
    public int progress;
    /**
     * Created when the class is initialized and bound to that thread's Looper, so every runnable
     * posted to it runs on that thread.
     */
    public static Handler uiHandler = new Handler();
    /**
     * Directories still to walk; startScan seeds it with the top-level folders and submits the
     * same DirectoryScanRunnable once per seeded folder.
     */
    public static ConcurrentLinkedQueue<File> pendingDirs;
    public Context context;
    /**
     * startScan records 0 for each top-level path; entries are not removed between scans.
     */
    public static Map<String,Integer> pathProgress = new HashMap<>();



    /**
     * Runs at most once until reset() clears listStarted and scanDone; a second call returns
     * without notifying the listener. listFiles() returns null when the root cannot be read, and
     * the scan then finishes with no items.
     */
    public  static void startScan(final FileScanner.ScanListener listener) {
        // Bound to the caller's Looper, so startScan must be called on a thread that has one; the
        // finish runnable is delivered there.
        final Handler handler=new Handler();
        long startTime = System.currentTimeMillis();
        if (listStarted || scanDone) {
            return;
        }
        listStarted = true;
        scanDone = false;
        items = new ArrayList<>();
        pendingDirs = new ConcurrentLinkedQueue<>();
        File rootFile = new File(AppSettings.storageRoot);
        File[] files = rootFile.listFiles();
        if (files == null) {
            files = new File[0];
        }
        final ArrayList<Runnable> taskList = new ArrayList<Runnable>();
        for (final File file : files) {
            if (file == null) {
                continue;
            }
            //顶层节点
            FileItem fileItem = new FileItem();
            fileItem.name = file.getName();
            fileItem.path = file.getPath();
            pathProgress.put(file.getPath(),0);
            // The timestamp is the storage root's, not the entry's, so every top-level item gets
            // the same lastModified.
            fileItem.lastModified = rootFile.lastModified();
            items.add(fileItem);

            //扫描深层
            if (file.isDirectory()) {
                // Only folders are queued; plain top-level files stay in items without a walk.
                pendingDirs.offer(file);
                taskList.add(DirectoryScanRunnable.INSTANCE);
            }
        }
        // One thread per available processor, so with more folders than processors the extra walk
        // tasks wait in the pool's queue.
        final ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        for (Runnable r : taskList) {
            executor.submit(r);
        }
        // shutdown lets the queued tasks finish and makes isTerminated true once all have ended,
        // which the watcher thread relies on; with no folders the pool terminates at once.
        executor.shutdown();
        new Thread() {
            @Override
            public void run() {
                super.run();
                while (true) {
                    // Polls every 100 ms, so the listener is told only after every walk task has
                    // ended.
                    if (!executor.isTerminated()) {
                        try {
                            TimeUnit.MILLISECONDS.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        //执行结束
                        handler.post(new ScanFinishedRunnable(listener));

                        break;
                    }
                }

            }
        }.start();
    }

    // 所有顶级文件夹的大小
    public static void calculateSizes() {
        // Runs once until reset clears sizingStarted; sizesDone is cleared so ScanTask waits for
        // this pass.
        if (sizingStarted) {
            return;
        }
        sizingStarted = true;
        sizesDone = false;

        new Thread() {
            @Override
            public void run() {
                super.run();
                File rootFile = new File(AppSettings.storageRoot);
                File[] files = rootFile.listFiles();
                // A root that cannot be listed counts as empty, so sizesDone is still set.
                if (files == null) {
                    files = new File[0];
                }
                for (File file : files) {
                    String path = file.getPath();
                    // Besides ScanTask's own exclusions, junk-typed or junk-marked entries are
                    // skipped too, so these paths get no cached size.
                    if (FileOperator.isImportant(path) || FileOperator.isSystemFolder(path) || FileOperator.getTypeName(path).equals("垃圾文件") || FileOperator.getMark(path).equals("垃圾文件") || NameFilter.matches(file.getName())) {
                        continue;
                    }
                    long size=0;
                    if (file.isFile()){
                        size=file.length();
                    }else {
                        try {
                            // A folder whose measurement throws is cached with size 0.
                            size = FileUtils.getFolderSize(file);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    sizeCache.put(file.getPath(), size);
                }
                sizesDone = true;
            }
        }.start();
    }

    // 已安装的应用
    public static void loadInstalledApps(final Context ctx) {
        // A call made while apps are loading, or after they have loaded, returns at once; reset is
        // needed to reload.
        if (loadingApps || appsLoaded) {
            return;
        }
        loadingApps = true;
        new Thread() {
            @Override
            public void run() {
                super.run();

                PackageManager pm = ctx.getPackageManager();
                appsByPackage = new HashMap<>();
                labelsByPackage = new HashMap<>();
                packageByLabel = new HashMap<>();

                List<PackageInfo> packageInfoList = null;
                // From Android 11 (API R) activity and service details are requested; earlier
                // versions use the flag that also lists uninstalled packages whose data was kept.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
                    packageInfoList=pm.getInstalledPackages(PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
                }else {
                    packageInfoList=pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
                }
                //取得icon位置
                String iconsPath = "/storage/emulated/0/Android/data/com.elderex.cleaner/files/icon/";
                // 判断文件夹跟.nomedia是否存在
                File dir = new File(iconsPath);
                // Icons are cached as PNG files in a fixed folder, and the empty .nomedia file
                // keeps media scanners from indexing them.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File nomediatFile = new File(iconsPath+".nomedia");
                if (!nomediatFile.exists()){
                    FileUtils.writeText(iconsPath+".nomedia","");
                }
                for (PackageInfo packageInfo : packageInfoList) {
                    if (packageInfo == null) {
                        continue;
                    }
                    FileItem item = new FileItem();
                    ApplicationInfo appInfo = packageInfo.applicationInfo;
                    if (appInfo == null) {
                        continue;
                    }

                    item.name = appInfo.loadLabel(pm).toString();
                    try {
                        // If loading the icon throws, a bundled default drawable is used instead.
                        item.icon = appInfo.loadIcon(pm);
                    } catch (Exception e) {
                        item.icon = ctx.getResources().getDrawable(com.elderex.cleaner.R.drawable.ic_defaultapp);
                    }
                    item.packageName = appInfo.packageName;
                    labelsByPackage.put(item.packageName, item.name);
                    packageByLabel.put(item.name, appInfo.packageName);
                    String iconfile = iconsPath+appInfo.packageName+".png";
                    File newFile = new File(iconfile);
                    // An existing PNG is not rewritten, so an app whose icon changes keeps its
                    // older cached file.
                    if (!newFile.exists()){
                        Bitmap icon = SizeFormatter.toBitmap(item.icon);
                        SizeFormatter.saveBitmap(icon,iconfile);
                    }
                    appsByPackage.put(item.packageName, item);
                }
                // appsLoaded is set only after all three maps are filled, which is what
                // AppCacheScanTask waits for; loadingApps is then cleared, but appsLoaded still
                // blocks a rerun.
                appsLoaded = true;
                loadingApps = false;
            }
        }.start();
    }

    /**
     * Clears the flags so startScan, calculateSizes and loadInstalledApps can run again; items,
     * sizeCache, pathProgress and the app maps keep their contents until those jobs replace or add
     * to them.
     */
    public static void reset() {
        new HashMap<>();
        listStarted = false;
        loadingApps = false;
        sizingStarted = false;
        appsLoaded = false;
        scanDone = false;
        sizesDone = false;
    }


    /**
     * ScanTask finishes only after calculateSizes has set sizesDone.
     */
    public void scanFiles(ArrayList<FileItem> fileItems, final FileScanner.ScanListener listener) {
        this.progress = 0;
        new ScanTask(this,listener,fileItems).start();
    }

    /**
     * The tasks post these callbacks to uiHandler, so they run on its thread, and onFinished
     * follows all of a task's item notifications.
     */
    public interface ScanListener {

        void onStep(int progress, String path);

        void onFinished();

        void onItemAdded(int count, String path, String apkPath);

        void onScanPath(String path);
    }

    public FileScanner(Context context) {
        this.context=context;
    }

    public void scanShallow(ArrayList<FileItem> fileItems, final FileScanner.ScanListener listener) {
        this.progress = 0;
        new ScanShallowTask(this,fileItems,listener).start();
    }

}
