/*
 * Finds per-app cache folders under the Android data directory and reports each one found as a
 * FileItem. The thread polls every 50 ms until loadInstalledApps has filled appsByPackage, so
 * installed apps reuse their loaded entry with its label and icon, while folders of unknown
 * packages get a fresh FileItem. When AppSettings.isAndroid11 is set, the directory is listed
 * through DocumentFile access; otherwise plain File listing is used. Each hit is appended to
 * results and announced through the UI handler, and onFinished is posted last.
 */
package app.clean.scan;

import app.cleaner.listeners.FileOperator;
import app.launch.DateUtils;
import app.launch.DocumentFileUtils;
import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.FileItem;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.util.ArrayList;

public class AppCacheScanTask extends Thread {
    public final FileScanner.ScanListener callback;
    public final ArrayList results;
    public final FileScanner scanner;

    public AppCacheScanTask(FileScanner scanner, FileScanner.ScanListener callback, ArrayList results) {
        super();
        this.scanner = scanner;
        this.callback = callback;
        this.results = results;
    }

    @Override
    public void run() {
        super.run();
        int i;
        scanner.progress++;
        scanner.uiHandler.post(new CacheStartRunnable(this,callback));

        while (true) {
            // loadInstalledApps must have been started for this loop to end, since it exits only
            // once appsLoaded turns true.
            if (!FileScanner.appsLoaded) {
                try {
                    scanner.progress++;
                    scanner.uiHandler.post(new CacheProgressRunnable(this,callback));
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                break;
            }
        }
        // The waiting ticks are discarded so the count below reflects found cache folders only.
        scanner.progress = 0;
        File[] files;
        if (AppSettings.isAndroid11) {//通过DocumentFile访问
            DocumentFile[] files2 = DocumentFileUtils.getDocumentFile(scanner.context, AppSettings.androidDataPath).listFiles();
            int length = files2.length;
            i = 0;
            while (i < length) {
                DocumentFile file = files2[i];
                String name = file.getName();
                // Folder names under Android/data are package names, so a hit returns the shared
                // entry from appsByPackage; it is mutated in place and keeps its loaded label as
                // name.
                FileItem FileItem = FileScanner.appsByPackage.get(name);
                if (FileItem == null) {
                    FileItem = new FileItem();
                    FileItem.name = name;
                }
                FileItem.type = 9;
                FileItem.packageName = name;
                // The SAF URI is turned back into a path, so the isImportant and "/cache"
                // checks work on ordinary paths.
                String path = DocumentFileUtils.uriToPath(file.getUri().toString());

                // 扫描路径
                scanner.uiHandler.post(()->callback.onScanPath(path));

                //缓存
                if (!FileOperator.isImportant(path + "/cache")) {
                    // Reached only when FileOperator does not flag the cache path as important;
                    // the cache subfolder is resolved again through DocumentFileUtils and added
                    // only if it exists.
                    DocumentFile file1 = DocumentFileUtils.getDocumentFile(scanner.context, path + "/cache");
                    if (file1.exists()) {
                        FileItem.documentFile = file1;
                        // The time shown is the app folder's modification time, not the cache
                        // folder's.
                        FileItem.time = DateUtils.formatDate(file.lastModified());
                        FileItem.path = path + "/cache";
                        this.results.add(FileItem);
                        scanner.progress++;
                        // The runnable is given the app folder path, not the path ending in
                        // /cache.
                        scanner.uiHandler.post(new CacheItemRunnable(this,callback,path));
                    }
                }
                i++;
            }
        } else {//传统方式
            // listFiles() returns null when Android/data cannot be read directly, and that case
            // is treated as an empty folder.
            files = new File(AppSettings.androidDataPath).listFiles();
            int length = files == null ? 0 : files.length;
            i = 0;
            while (i < length) {
                File file = files[i];
                FileItem appinfo = FileScanner.appsByPackage.get(file.getName());
                if (appinfo == null) {
                    appinfo = new FileItem();
                }

                //缓存
                String path = file.getPath() + "/cache";//路径
                // 扫描路径
                scanner.uiHandler.post(()->callback.onScanPath(path));

                if (new File(path).exists()) {
                    // Unlike the DocumentFile branch, the name is always replaced by the folder
                    // name, even for an installed app's entry, and no importance check is made.
                    appinfo.name = file.getName();
                    appinfo.path = path;
                    appinfo.type = 9;
                    appinfo.time = DateUtils.formatDate(new File(path).lastModified());
                    appinfo.packageName = file.getName();
                    this.results.add(appinfo);
                    scanner.progress++;
                    // This runnable receives the app folder File rather than the cache path.
                    scanner.uiHandler.post(new ShallowCacheItemRunnable(this,callback,file));
                }

                i++;
            }
        }
        scanner.uiHandler.post(callback::onFinished);
    }
}
