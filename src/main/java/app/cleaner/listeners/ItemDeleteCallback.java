package app.cleaner.listeners;

import com.google.android.material.snackbar.Snackbar;

import app.cleaner.core.model.FileItem;
import app.launch.ConfirmDialog;
import app.launch.SizeFormatter;

import com.elderex.cleaner.browse.folderBrowseActivity;

/**
 * "删除" on one folder row, after the confirm dialog: the file or folder is deleted (through its
 * document under Android/data) and its row leaves the list.
 */
public final class ItemDeleteCallback implements ConfirmDialog.ConfirmCallback {
    private final folderBrowseActivity.FileAdapter host;
    private final ConfirmDialog dialog;
    private final int position;
    private final FileItem item;

    public ItemDeleteCallback(folderBrowseActivity.FileAdapter host, ConfirmDialog dialog, int position, FileItem item) {
        this.host = host;
        this.dialog = dialog;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onConfirm() {
        dialog.dialog.dismiss();
        SizeFormatter.deleteFile(item);
        // The index is taken before removal. Only when it still matches the bound position is the
        // removal animated, and the later rows are rebound so their stored positions shift down.
        int index = host.activity.files.indexOf(item);
        host.activity.files.remove(item);
        if (index == position) {
            host.notifyItemRemoved(position);
            host.notifyItemRangeChanged(position, host.getItemCount() - position);
        } else {
            // A row that moved since binding gets a full redraw, because animating a stale
            // position would drop the wrong row.
            host.notifyDataSetChanged();
        }
        Snackbar.make(host.activity.fab, "已删除 " + item.name, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void cancel() {
        dialog.dialog.dismiss();
    }
}
