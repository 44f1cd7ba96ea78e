package app.cleaner.core.listeners;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;

import app.cleaner.core.model.FileItem;
import app.cleaner.listeners.DeleteDialogCallback;
import app.cleaner.listeners.FileMoveCallback;
import app.cleaner.listeners.FileOperator;
import app.cleaner.listeners.FolderDialogCallback;
import app.launch.ConfirmDialog;

import com.elderex.cleaner.R;
import com.elderex.cleaner.browse.fileBrowseActivity;
import com.elderex.cleaner.browse.folderBrowseActivity;
import com.elderex.cleaner.browse.pathPickActivity;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;

/**
 * The selection bar's menu of folderBrowseActivity (select all or none, copy, remark, mark as
 * junk or important, delete) or of fileBrowseActivity (select all or none, move, delete). Copy and
 * move pick the target folder in pathPickActivity.
 */
public final class SelectionMenuListener implements Toolbar.OnMenuItemClickListener {
    /**
     * Exactly one of the two is non-null, set by the constructor used.
     */
    private final folderBrowseActivity folderActivity;
    private final fileBrowseActivity browseActivity;

    public SelectionMenuListener(folderBrowseActivity activity) {
        this.folderActivity = activity;
        this.browseActivity = null;
    }

    public SelectionMenuListener(fileBrowseActivity activity) {
        this.folderActivity = null;
        this.browseActivity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return folderActivity != null ? onFolderItem(item.getItemId()) : onBrowseItem(item.getItemId());
    }

    private boolean onFolderItem(int id) {
        folderBrowseActivity activity = folderActivity;
        // Collected for every item id, from files: the rows on screen, which are the filtered ones
        // while searching.
        ArrayList<FileItem> selected = new ArrayList<>();
        for (FileItem file : activity.files) {
            if (file.selected) {
                selected.add(file);
            }
        }
        if (id == R.id.add) {
            // Only a full selection switches to none. For example, 3 of 5 selected selects all 5.
            if (activity.selectedCount == activity.files.size()) {
                activity.unselectAll();
            } else {
                activity.selectAll();
            }
        } else if (id == R.id.copy) {
            Intent intent = new Intent(activity, pathPickActivity.class);
            intent.putExtra("title", "复制到此处");
            // Nothing is copied here. SelectionCopyCallback copies once a folder comes back.
            activity.activityHelper.launch(intent, new SelectionCopyCallback(activity, selected));
            // The "activity_animal" setting defaults to on. Called right after launching, the
            // slide applies to the picker's opening.
            if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                activity.overridePendingTransition(R.anim.pic_open, 0);
            }
        } else if (id == R.id.remark) {
            ConfirmDialog dialog = new ConfirmDialog();
            dialog.showInput(activity, "文件备注", "", "请输入文件备注", "确定", "取消", null, "", 1, new FolderDialogCallback(activity, dialog));
        } else if (id == R.id.markJunk || id == R.id.markImportant) {
            boolean junk = id == R.id.markJunk;
            for (FileItem file : selected) {
                // Each row's description is updated in memory, and setItemsType gets type 1 for
                // junk and 0 for important.
                file.description = junk ? "垃圾文件" : "重要文件";
            }
            FileOperator.setItemsType(selected, junk ? 1 : 0);
            Snackbar.make(activity.fab, "已标记 " + selected.size() + " 个文件", Snackbar.LENGTH_SHORT).show();
            activity.unselectAll();
        } else if (id == R.id.delete) {
            ConfirmDialog dialog = new ConfirmDialog();
            // Deletion waits for DeleteDialogCallback, after the user confirms.
            dialog.showConfirm(activity, "删除文件", "是否删除选择的文件", "删除", "取消", new DeleteDialogCallback(activity, dialog));
        } else {
            // false leaves unknown ids to other handlers.
            return false;
        }
        return true;
    }

    private boolean onBrowseItem(int id) {
        fileBrowseActivity activity = browseActivity;
        if (id == R.id.action_select_all) {
            if (activity.selectedCount == activity.files.size()) {
                activity.deselectAll();
            } else {
                activity.selectAll();
            }
        } else if (id == R.id.action_move) {
            // Rows are collected only for move, from files, the rows on screen.
            ArrayList<FileItem> selected = new ArrayList<>();
            for (FileItem file : activity.files) {
                if (file.selected) {
                    selected.add(file);
                }
            }
            Intent intent = new Intent(activity, pathPickActivity.class);
            intent.putExtra("title", "移动到此处");
            // The target folder comes back through FileMoveCallback with the rows collected now.
            activity.menuHelper.launch(intent, new FileMoveCallback(activity, selected));
            if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                activity.overridePendingTransition(R.anim.pic_open, 0);
            }
        } else if (id == R.id.action_delete) {
            activity.deleteSelected();
        } else {
            return false;
        }
        return true;
    }
}
