package app.cleaner.listeners;

import android.content.Intent;

import app.cleaner.core.model.FileItem;

import com.elderex.cleaner.browse.folderBrowseActivity;

/**
 * Result of the details screen opened from a folder row's menu. The details screen reports a
 * deleted file with the "delete" extra (its result code is always 0), and the row then leaves the
 * list; otherwise the row is drawn again.
 */
public final class FileDetailsResultCallback implements common.result.ResultCallback {
    private final folderBrowseActivity.FileAdapter host;
    private final int position;
    private final FileItem item;

    public FileDetailsResultCallback(folderBrowseActivity.FileAdapter host, int position, FileItem item) {
        this.host = host;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onResult(Object resultCode, Object data) {
        Intent intent = (Intent) data;
        if (intent != null && intent.getBooleanExtra("delete", false)) {
            // The row is removed by identity, not by the saved position, because the list may have
            // shifted while the details screen was open.
            host.activity.files.remove(item);
            host.notifyDataSetChanged();
        } else if (position < host.getItemCount()) {
            host.notifyItemChanged(position);
        }
    }
}
