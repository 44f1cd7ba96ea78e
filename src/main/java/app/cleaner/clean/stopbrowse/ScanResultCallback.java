/*
 * Receives the result of a FileOperator folder creation. It empties the shown list and, when a
 * DocumentFile came back, builds a folder entry and puts it first in FileOperator.rootItems. The
 * entry has type 10, size 0, and a time formatted from lastModified. The current view is then
 * reloaded, and cancel does nothing.
 */
package app.cleaner.clean.stopbrowse;

import androidx.documentfile.provider.DocumentFile;

import app.launch.DateUtils;
import app.cleaner.listeners.FileOperator;
import app.cleaner.core.model.FileItem;

import com.elderex.cleaner.clean.stopFile.stopBrowseActivity;

import java.util.Date;

public class ScanResultCallback implements FileOperator.ResultCallback {
    public final stopBrowseActivity activity;

    public ScanResultCallback(stopBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreated(String prefix, DocumentFile documentFile) {
        activity.fileItems.clear();
        activity.fileAdapter.notifyDataSetChanged();
        // A null document adds no entry, but the list is still cleared and reloaded.
        if (documentFile != null) {
            FileItem fileItem = new FileItem();
            fileItem.name = documentFile.getName();
            fileItem.type = 10;
            fileItem.lastModified = documentFile.lastModified();
            fileItem.size = 0L;
            fileItem.mark = "";
            fileItem.description = "";
            fileItem.path = prefix;
            fileItem.time = DateUtils.formatDate(new Date(fileItem.lastModified), "yyyy-MM-dd HH:mm:ss");
            fileItem.documentFile = documentFile;
            // Index 0 puts the new folder ahead of the existing roots.
            FileOperator.rootItems.add(0, fileItem);
        }
        activity.reloadCurrent();
    }

    @Override
    public void cancel() {
    }
}
