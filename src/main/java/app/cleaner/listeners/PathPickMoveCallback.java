package app.cleaner.listeners;

import android.content.Intent;

import app.cleaner.core.model.FileItem;
import app.ui.util.UiUtils;

import com.google.android.material.snackbar.Snackbar;
import com.elderex.cleaner.browse.folderBrowseActivity;

import java.io.File;

/**
 * 文件项「移动到此处」的选择结果回调。
 * FileAdapter 作为 host，持有 entry；拿到目标目录后通过 activity 的 fileOperator 移动文件。
 */
public final class PathPickMoveCallback implements common.result.ResultCallback {

    private final folderBrowseActivity.FileAdapter host;
    private final FileItem entry;

    public PathPickMoveCallback(folderBrowseActivity.FileAdapter host, FileItem entry) {
        this.host = host;
        this.entry = entry;
    }

    @Override
    public final void onResult(Object resultCode, Object data) {
        folderBrowseActivity.FileAdapter host = this.host;
        Intent data_i = (Intent) data;
        String newPath = data_i.getStringExtra("path");
        if (!newPath.isEmpty()) {
            // A move into the entry's own parent directory is refused with a snackbar.
            if (newPath.equals(new File(entry.path).getParent())) {
                Snackbar.make(host.activity.fab, "请不要在相同目录下操作", Snackbar.LENGTH_SHORT).show();
                return;
            }
            // Target is the chosen directory plus "/" plus the file name, e.g. "/sdcard/Docs" and
            // "/a/b.txt" give "/sdcard/Docs/b.txt"; the final false selects move, not copy.
            host.activity.fileOperator.transferPath(host.activity, new ItemMoveCallback(host), entry.path, UiUtils.builderOfTwo(newPath, "/").append(new File(entry.path).getName()).toString(), host.activity.fab, false);
        }
    }
}
