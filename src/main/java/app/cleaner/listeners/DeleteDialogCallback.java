/*
 * Deletes the folder browser's selected files after the user confirms. Confirm dismisses the
 * dialog and gathers the selected items. For each one it calls SizeFormatter.deleteItem, clears
 * its flag and drops it from activity.files. It then gives the gathered list to a FileDeleteTask
 * thread and redraws the whole adapter.
 */
package app.cleaner.listeners;

import app.cleaner.core.model.FileItem;
import app.launch.ConfirmDialog;
import app.launch.FileDeleteTask;
import app.launch.SizeFormatter;

import com.elderex.cleaner.browse.folderBrowseActivity;

import java.util.ArrayList;

/**
 * 文件夹浏览页面的删除确认对话框回调监听器
 * <p>
 * 实现 {@link ConfirmDialog.ConfirmCallback} 接口：确认时从列表中移除所有选中的文件，
 * 并在后台线程中删除；取消时关闭对话框。
 */
public class DeleteDialogCallback implements ConfirmDialog.ConfirmCallback {

    private final folderBrowseActivity activity;
    private final ConfirmDialog dialog;

    /**
     * 使用引用其所属 Activity 和对话框的字段构造一个新的 DeleteDialogCallback。
     *
     * @param activity 拥有此监听器的 {@link folderBrowseActivity} 实例。
     * @param dialog   拥有此监听器的 {@link ConfirmDialog} 实例，用于关闭 UI。
     */
    public DeleteDialogCallback(folderBrowseActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        dialog.dialog.dismiss();
        // Selected items are copied out first because removing from activity.files inside a
        // for-each loop over that same list would break the iteration.
        ArrayList<FileItem> itemsToDelete = new ArrayList<>();
        for (FileItem item : activity.files) {
            if (item.selected) {
                itemsToDelete.add(item);
            }
        }
        for (FileItem item : itemsToDelete) {
            SizeFormatter.deleteItem(item);
            item.selected = false;
            activity.files.remove(item);
        }
        ArrayList<String> pathsToRemove = SizeFormatter.paths;
        // The task gets the same items already removed from the list, so the rows disappear before
        // the files are deleted on disk.
        FileDeleteTask deleteTask = new FileDeleteTask(itemsToDelete);
        deleteTask.start();
        activity.unselectAll();
        activity.fileAdapter.notifyDataSetChanged();
    }

    @Override
    public void cancel() {
        dialog.dialog.dismiss();
    }
}
