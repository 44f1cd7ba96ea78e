/*
 * Reads rule rows that have type 1 or the mark '垃圾文件', and reports each one whose path still
 * exists as a FileItem. The flow matches CustomRuleScanTask: Android/data paths are checked via
 * DocumentFile and others via File. Items are appended to results and announced through
 * RuleAddedRunnable on the UI handler. Then results is copied into allItems and onFinished is
 * posted.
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

public class RuleScanTask extends Thread {
    public final ArrayList results;
    public final FileScanner.ScanListener callback;
    public final FileScanner scanner;
    public final ArrayList allItems;

    public RuleScanTask(FileScanner scanner, ArrayList results, FileScanner.ScanListener callback, ArrayList allItems) {
        this.scanner = scanner;
        this.results = results;
        this.callback = callback;
        this.allItems = allItems;
    }

    @Override
    public void run() {
        super.run();

        //规则库中的垃圾文件
        List<rule> rules = LitePal.where("type=1 or mark=?", "垃圾文件").find(rule.class);
        // The mark is bound as a query argument; a row meeting both conditions is returned once.
        for (rule model : rules) {
            String path = model.getPath();
            FileItem item = new FileItem();
            if (FileOperator.isAndroidDataPath(path)) {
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
            // Unlike CustomRuleScanTask, the title is used as stored and the package name comes
            // from the rule's application field.
            item.name = model.getTitle();
            item.packageName = model.getApplication();
            item.type = FileUtils.getFileType(path);
            results.add(item);
            scanner.progress++;
            scanner.uiHandler.post(new RuleAddedRunnable(this,callback,item));
        }
        // Copies all of results into allItems, including entries present before this run.
        allItems.addAll(results);
        scanner.uiHandler.post(callback::onFinished);
    }
}
