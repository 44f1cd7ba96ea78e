/*
 * Applies the text from the remark input dialog to the folder browser's selected items. One pass
 * stores the text in each item's mark, clears its selected flag and collects it. After that the
 * adapter redraws and FileOperator.markItems gets the same list and text.
 */
package app.cleaner.listeners;

import app.cleaner.core.model.FileItem;
import app.launch.ConfirmDialog;

import com.elderex.cleaner.browse.folderBrowseActivity;

import java.util.ArrayList;

/**
 * 文件夹浏览页面的备注输入对话框回调：为所有选中的文件设置备注
 */
public class FolderDialogCallback implements ConfirmDialog.InputCallback {

    private final folderBrowseActivity activity;
    private final ConfirmDialog dialog;

    public FolderDialogCallback(folderBrowseActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(String selection) {
        dialog.dialog.dismiss();
        ArrayList<FileItem> selectedItems = new ArrayList<>();
        for (FileItem item : activity.files) {
            if (item.selected) {
                // Clearing the flag inside the loop only changes the elements, not activity.files
                // itself, so iteration is unaffected.
                item.selected = false;
                item.mark = selection;
                selectedItems.add(item);
            }
        }
        activity.fileAdapter.notifyDataSetChanged();
        activity.unselectAll();
        // With nothing selected, the list passed on is empty.
        FileOperator.markItems(selectedItems, selection);
    }

    @Override
    public void cancel() {
        dialog.dialog.dismiss();
    }
}
