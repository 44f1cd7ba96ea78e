package app.cleaner.listeners;

import com.google.android.material.snackbar.Snackbar;

import app.cleaner.core.model.FileItem;
import app.launch.ConfirmDialog;

import com.elderex.cleaner.browse.folderBrowseActivity;

import java.io.File;

/**
 * The new name typed for one folder row: the file or folder is renamed (through its document
 * under Android/data) and the row shows the new name and path; a failed rename is reported.
 */
public final class ItemRenameCallback implements ConfirmDialog.InputCallback {
    private final folderBrowseActivity.FileAdapter host;
    private final ConfirmDialog dialog;
    private final FileItem item;
    private final int position;

    public ItemRenameCallback(folderBrowseActivity.FileAdapter host, ConfirmDialog dialog, FileItem item, int position) {
        this.host = host;
        this.dialog = dialog;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onConfirm(String name) {
        // Invalid names return before the dismiss, so the dialog stays open for another try.
        if (name.isEmpty() || name.contains("/")) {
            Snackbar.make(host.activity.fab, "文件名无效", Snackbar.LENGTH_SHORT).show();
            return;
        }
        dialog.inputDialog.dismiss();
        // The target stays in the same parent folder, and it also gives the new path when the
        // document branch is used.
        File target = new File(new File(item.path).getParent(), name);
        boolean renamed;
        if (item.documentFile != null) {
            renamed = item.documentFile.renameTo(name);
        } else {
            renamed = new File(item.path).renameTo(target);
        }
        if (!renamed) {
            Snackbar.make(host.activity.fab, "重命名失败", Snackbar.LENGTH_SHORT).show();
            return;
        }
        // The name and path change only after a rename succeeds, so a failure leaves the row as it
        // was.
        item.name = name;
        item.path = target.getPath();
        host.notifyItemRangeChanged(position, 1, null);
    }

    @Override
    public void cancel() {
        dialog.inputDialog.dismiss();
    }
}
