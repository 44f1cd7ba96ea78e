/*
 * Turns user-defined rules stored in the LitePal rule table into FileItems for paths that still
 * exist. Only rows with type 3 whose mark and mark_diy both differ from '重要文件' are read.
 * Android/data paths are checked through DocumentFile, and all other paths through File. Each
 * surviving item is appended to results and announced on the UI handler. After the loop, results
 * is copied into allItems and onFinished is posted.
 */
package app.clean.scan;

import app.cleaner.listeners.FileOperator;
import app.launch.DateUtils;
import app.launch.DocumentFileUtils;
import common.cleaner.app.util.FileUtils;
import app.cleaner.core.model.FileItem;

import com.elderex.cleaner.database.rule;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

public class CustomRuleScanTask extends Thread {
    public final ArrayList results;
    public final FileScanner.ScanListener callback;
    public final FileScanner scanner;
    public final ArrayList allItems;

    public CustomRuleScanTask(FileScanner scanner, ArrayList results, FileScanner.ScanListener callback, ArrayList allItems) {
        this.scanner = scanner;
        this.results = results;
        this.callback = callback;
        this.allItems = allItems;
    }

    @Override
    public void run() {
        super.run();

        //自定义规则中的非重要文件
        List<rule> rules = LitePal.where("type=3 and mark<>'重要文件' and mark_diy<>'重要文件'").find(rule.class);
        // The database query runs on this worker thread; with no matching rows, allItems is still
        // updated and onFinished still posted.
        for (rule model : rules) {
            String path = model.getPath();
            FileItem item = new FileItem();

            if (FileOperator.isAndroidDataPath(path)) {
                // Existence is tested on a DocumentFile resolved from the path alone, while the
                // stored documentFile is resolved again with the scanner's context.
                DocumentFile file = DocumentFileUtils.getDocumentFile(path);
                if (!file.exists()) {
                    continue;
                }
                item.documentFile = DocumentFileUtils.getDocumentFile(scanner.context, path);
                item.lastModified = file.lastModified();
                item.time = DateUtils.formatDate(new Date(item.lastModified), "yyyy-MM-dd HH:mm:ss");
            } else {
                if (!new File(path).exists()) {
                    continue;
                }

                item.lastModified = new File(path).lastModified();
                item.time = DateUtils.formatDate(new Date(item.lastModified), "yyyy-MM-dd HH:mm:ss");
            }

            item.path = path;
            item.description = FileOperator.getTypeName(path);
            item.mark = FileOperator.getMark(path);

            item.name = model.getTitle();
            // A stored title of the literal text NULL stands for no title: the mark becomes the
            // display name and the mark field is emptied.
            if (item.name.equals("NULL")) {
                item.name = item.mark;
                item.mark = "";
            }
            item.packageName = "";
            item.type = FileUtils.getFileType(path);
            results.add(item);
            scanner.progress++;
            scanner.uiHandler.post(new CustomRuleAddedRunnable(this,callback,item));
        }
        // Adds the whole results list, including any entries it already held before this task
        // began.
        allItems.addAll(results);
        scanner.uiHandler.post(callback::onFinished);
    }
}
