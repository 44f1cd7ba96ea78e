package tasks;

import androidx.documentfile.provider.DocumentFile;

import com.elderex.cleaner.fastClean.ScanFinishThread;
import com.elderex.cleaner.fastClean.ScanService;
import com.elderex.cleaner.fastClean.ScanThread;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.cleaner.core.data.AppSettings;
import app.launch.DocumentFileUtils;
import scanner.CacheScanItem;
import scanner.ScanHelper;
import scanner.ScanItem;

/**
 * Main-thread step of the background scan, posted by ScanThread with an event number. Event 17
 * (the top-level index is queued) starts the second half: the preset app folders are checked, and
 * a pool of workers walks every queued folder, recording each entry, queuing sub-folders and
 * sorting junk into the result queues (installers, logs, temporary files, thumbnails, empty
 * folders, and Android/data folders of apps no longer installed). The pool is shut down at once,
 * so ScanFinishThread sees it end when the walk is done.
 */
public class ScanEventRunnable implements Runnable {
    public static final int EVENT_INDEX_READY = 17;
    public final int event;
    public final ScanThread thread;

    public ScanEventRunnable(int event, ScanThread thread) {
        this.event = event;
        this.thread = thread;
    }

    @Override
    public void run() {
        ScanService service = thread.owner;
        // Other events, and a scan that has already stopped, are ignored.
        if (event != EVENT_INDEX_READY || !service.scanning) {
            return;
        }
        service.sendPathBroadcast("title", 7, "扫描文件中");
        // The set is a copy, so the cached list is never changed. An empty list means it is not
        // loaded yet, and the package manager is asked instead.
        Set<String> installed = new HashSet<>(AppSettings.packageNames);
        if (installed.isEmpty()) {
            for (android.content.pm.PackageInfo info : service.packageManager.getInstalledPackages(0)) {
                installed.add(info.packageName);
            }
        }
        // There are at least two walkers even on one core. For example, 8 cores give 8 walkers
        // plus one thread for the presets.
        int workers = Math.max(2, Runtime.getRuntime().availableProcessors());
        // Counts the walkers that hold a folder. All walkers share it to tell when the walk is
        // done.
        AtomicInteger busy = new AtomicInteger(0);
        service.executor = Executors.newFixedThreadPool(workers + 1);
        service.executor.submit(() -> checkPresets(service));
        for (int i = 0; i < workers; i++) {
            service.executor.submit(() -> walk(service, busy, installed));
        }
        // The submitted tasks still run after shutdown, but no more are accepted, so the pool ends
        // when they finish.
        service.executor.shutdown();
        // Started after shutdown, so it can wait for the pool to end.
        new ScanFinishThread(thread).start();
    }

    /** Preset folders that exist become "other" results; a "wechatID" folder is tried for each WeChat account. */
    public static void checkPresets(ScanService service) {
        // Found presets are numbered from 1 in order, across accounts as well.
        long id = 0;
        for (CacheScanItem preset : service.presetItems) {
            if (!service.scanning || service.abortFlag.get()) {
                return;
            }
            if (preset.path.contains("wechatID")) {
                // Each account in wechatCacheDirs gets its own result from the same preset.
                for (String account : service.wechatCacheDirs) {
                    id = addPreset(service, preset, preset.path.replace("wechatID", account), id);
                }
            } else {
                id = addPreset(service, preset, preset.path, id);
            }
        }
        // Skipped when the scan stops early, because the loop returns before reaching it.
        service.sendActionBroadcast(2, 5, "completeFunctions");
    }

    private static long addPreset(ScanService service, CacheScanItem preset, String path, long id) {
        service.reportPath(path);
        if (!ScanHelper.isScannable(service, path)) {
            return id;
        }
        String icon = ScanHelper.resolveName(preset.packageName);
        // A missing icon file gives null, not "".
        CacheScanItem item = new CacheScanItem(id + 1, preset.title, new File(icon).exists() ? icon : null, path);
        item.selected = true;
        ScanService.otherResults.offer(item);
        service.reportRubbishCount();
        return id + 1;
    }

    /** One worker: takes folders from the queue until it is empty and no other worker is still listing one. */
    public static void walk(ScanService service, AtomicInteger busy, Set<String> installed) {
        while (service.scanning && !service.abortFlag.get()) {
            // A worker counts itself busy before polling, so a folder being taken never looks like
            // an empty, idle queue to the others.
            busy.incrementAndGet();
            ScanService.PendingDir dir = service.pendingDirs.poll();
            if (dir == null) {
                // A worker leaves only when no one holds a folder and the queue is still empty,
                // since a busy worker may still queue sub-folders.
                if (busy.decrementAndGet() == 0 && service.pendingDirs.isEmpty()) {
                    return;
                }
                try {
                    // A short wait for the other workers to queue more folders.
                    TimeUnit.MILLISECONDS.sleep(10);
                } catch (InterruptedException e) {
                    // An interrupted worker stops without listing more.
                    return;
                }
                continue;
            }
            try {
                listFolder(service, dir, installed);
            } catch (Exception e) {
                // A failing folder is logged and skipped, and the worker goes on.
                e.printStackTrace();
            } finally {
                // This decrement pairs with the increment at the top of the loop on every path.
                busy.decrementAndGet();
            }
        }
    }

    private static void listFolder(ScanService service, ScanService.PendingDir dir, Set<String> installed) {
        // One trailing slash is dropped so getName gives the folder's own name: "/a/b/" becomes
        // "/a/b".
        String folder = dir.path.endsWith("/") ? dir.path.substring(0, dir.path.length() - 1) : dir.path;
        String parentName = new File(folder).getName();
        // A folder right under Android/data whose app is gone is what the app left behind.
        String dataRoot = AppSettings.rootPath.endsWith("/") ? AppSettings.rootPath : AppSettings.rootPath + "/";
        // Only direct children count. With rootPath /x/Android/data, the folder
        // /x/Android/data/pkg matches but /x/Android/data/pkg/cache does not.
        if ((folder + "/").startsWith(dataRoot) && folder.length() > dataRoot.length()
                && !folder.substring(dataRoot.length()).contains("/") && !installed.contains(parentName)) {
            offer(service, ScanService.leftoverResults, parentName, folder);
        }
        // Tree listing is used only for tree entries on Android 11 and later without conversion;
        // everything else is listed as plain files.
        if (dir.isFuture && AppSettings.isAndroid11 && !AppSettings.convertPaths) {
            DocumentFile[] children = DocumentFileUtils.getDocumentFile(service, folder).listFiles();
            for (DocumentFile child : children) {
                String path = folder + "/" + child.getName();
                boolean isDir = child.isDirectory();
                // A folder counts as empty when its tree listing has no children.
                add(service, path, child.getName(), isDir, child.length(), isDir && child.listFiles().length == 0, parentName, true);
            }
            return;
        }
        File[] children = new File(folder).listFiles();
        // An unreadable folder lists as null and is passed over.
        if (children == null) {
            return;
        }
        for (File child : children) {
            boolean isDir = child.isDirectory();
            // An unreadable folder lists as null and is not counted as empty.
            String[] names = isDir ? child.list() : null;
            add(service, child.getPath(), child.getName(), isDir, child.length(), names != null && names.length == 0, parentName, false);
        }
    }

    private static void add(ScanService service, String path, String name, boolean isDir, long size, boolean emptyDir, String parentName, boolean isFuture) {
        service.recordScannedPath(path);
        service.maybeReportNumber();
        if (isDir) {
            // Every folder is recorded. Empty ones become results, and only non-empty ones are
            // walked further.
            service.pendingFiles.offer(new ScanItem(path, isFuture, true, 0));
            if (emptyDir) {
                offer(service, ScanService.emptyFolderResults, name, path);
            } else {
                service.pendingDirs.offer(service.new PendingDir(path, isFuture));
            }
            return;
        }
        service.pendingFiles.offer(new ScanItem(path, isFuture, false, size));
        // Extensions match in any case, so A.APK counts as an installer.
        String lower = name.toLowerCase();
        if (lower.endsWith(".apk")) {
            offer(service, ScanService.installerResults, name, path);
        } else if (lower.endsWith(".log") || lower.endsWith(".xlog")) {
            offer(service, ScanService.logResults, name, path);
        } else if (lower.endsWith(".tmp") || lower.endsWith(".temp")) {
            offer(service, ScanService.tempFileResults, name, path);
        } else if (parentName.equalsIgnoreCase(".thumbnails")) {
            offer(service, ScanService.thumbnailResults, name, path);
        }
    }

    private static void offer(ScanService service, java.util.Queue<CacheScanItem> queue, String title, String path) {
        // The id is the file count at the moment the entry is found.
        CacheScanItem item = new CacheScanItem(service.fileCount.get(), title, null, path);
        item.selected = true;
        queue.offer(item);
        service.reportRubbishCount();
    }
}
