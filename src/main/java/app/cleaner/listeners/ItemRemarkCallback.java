package app.cleaner.listeners;

import app.cleaner.core.model.FileItem;
import app.launch.ConfirmDialog;
import app.ui.util.UiUtils;

import com.elderex.cleaner.browse.folderBrowseActivity;

/**
 * The remark typed for one folder row: it is shown on the row at once and stored (database and
 * cache) on a background thread.
 */
public final class ItemRemarkCallback implements ConfirmDialog.InputCallback {
    private final folderBrowseActivity.FileAdapter host;
    private final ConfirmDialog dialog;
    private final FileItem item;
    private final int position;

    public ItemRemarkCallback(folderBrowseActivity.FileAdapter host, ConfirmDialog dialog, FileItem item, int position) {
        this.host = host;
        this.dialog = dialog;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onConfirm(String text) {
        dialog.inputDialog.dismiss();
        // listOf wraps the single row because markItems takes a list.
        FileOperator.markItems(UiUtils.listOf(item), text);
        // The mark is set on the row at once, so the row shows it without waiting for the stored
        // copy.
        item.mark = text;
        // A null payload makes the adapter rebind the whole row.
        host.notifyItemRangeChanged(position, 1, null);
    }

    @Override
    public void cancel() {
        dialog.inputDialog.dismiss();
    }
}
