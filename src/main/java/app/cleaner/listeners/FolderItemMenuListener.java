/*
 * Handles the popup menu for one row of the folder browser list. Each menu id maps to an action on
 * the stored FileItem: showing details, toggling the junk or important mark, setting or clearing
 * the remark, renaming, copying its path, copying or moving it, deleting it, or sharing it.
 * Actions that need more input open a dialog or another activity. They pass a callback that holds
 * the adapter, the row position and the item, so the result can be tied back to that row.
 */
package app.cleaner.listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;

import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.FileItem;
import app.launch.ConfirmDialog;
import app.ui.util.UiUtils;

import com.google.android.material.snackbar.Snackbar;
import com.elderex.cleaner.R;
import com.elderex.cleaner.browse.filedetailsInfoActivity;
import com.elderex.cleaner.browse.folderBrowseActivity;
import com.elderex.cleaner.browse.pathPickActivity;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;

public final class FolderItemMenuListener implements PopupMenu.OnMenuItemClickListener {

    private final folderBrowseActivity.FileAdapter host;
    private final FileItem item;
    private final boolean inSelection;
    private final int position;
    /**
     * junkFlag and importantFlag state whether the item already has that mark, so the same entry
     * clears it or sets it. inSelection chooses between clearing the remark and asking for a new
     * one.
     */
    private final boolean junkFlag;
    private final boolean importantFlag;

    public FolderItemMenuListener(folderBrowseActivity.FileAdapter host, FileItem item, boolean inSelection, int position, boolean junkFlag, boolean importantFlag) {
        this.host = host;
        this.item = item;
        this.inSelection = inSelection;
        this.position = position;
        this.junkFlag = junkFlag;
        this.importantFlag = importantFlag;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        folderBrowseActivity.FileAdapter host = this.host;
        FileItem item_i = this.item;
        // The parameter named item is the clicked MenuItem and shadows the field, so the FileItem
        // field is read into item_i.
        switch (item.getItemId()) {
            case com.elderex.cleaner.R.id.info:
                Intent intent_files = new Intent(host.activity, filedetailsInfoActivity.class);
                // The item is placed in the static AppSettings.selectedFile before the details
                // screen is launched. The launch callback also gets the row position and the item.
                AppSettings.selectedFile = item_i;
                host.activity.activityHelper.launch(intent_files, new FileDetailsResultCallback(host, position, item_i));
                // The opening animation runs unless the MMKV "activity_animal" setting is false,
                // and it defaults to true when never stored.
                if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                    host.activity.overridePendingTransition(R.anim.pic_open, 0);
                }
                break;
            case R.id.markJunk:
                ArrayList<FileItem> files = UiUtils.listOf(item_i);
                // When the mark is present, the description is blanked and clearMarks runs.
                // Otherwise the description becomes the junk label and setItemsType gets type 1;
                // the important branch below uses type 0.
                if (junkFlag) {
                    item_i.description = "";
                    FileOperator.clearMarks(files);
                    // notifyItemRangeChanged(position, 1, null) redraws only this row.
                    host.notifyItemRangeChanged(position, 1, null);
                } else {
                    item_i.description = "垃圾文件";
                    FileOperator.setItemsType(files, 1);
                    host.notifyItemRangeChanged(position, 1, null);
                }
                break;
            case R.id.markImportant:
                ArrayList<FileItem> important_files = UiUtils.listOf(item_i);
                if (importantFlag) {
                    item_i.description = "";
                    FileOperator.clearMarks(important_files);
                    host.notifyItemRangeChanged(position, 1, null);
                } else {
                    item_i.description = "重要文件";
                    FileOperator.setItemsType(important_files, 0);
                    host.notifyItemRangeChanged(position, 1, null);
                }
                break;
            case R.id.remark:
                // If true, the remark is cleared in memory and on a RemarkClearThread, and the row
                // is redrawn. If false, an input dialog opens and its result goes to
                // ItemRemarkCallback.
                if (inSelection) {
                    ArrayList<FileItem> list = (ArrayList<FileItem>) UiUtils.listOf(item_i);
                    item_i.mark = "";
                    FileOperator fileOperator = host.activity.fileOperator;
                    ArrayList<FileItem> cachedItems = FileOperator.rootItems;
                    new RemarkClearThread(list).start();
                    host.notifyItemRangeChanged(position, 1, null);
                } else {
                    ConfirmDialog inputDialog = new ConfirmDialog();
                    inputDialog.showInput(host.activity, "文件备注", "", "请输入文件备注", "确定", "取消", null,"", 1, new ItemRemarkCallback(host, inputDialog, item_i, position));
                }
                break;
            case R.id.rename:
                // Every name in the current listing is collected, this item's own name included,
                // and handed to the rename dialog together with the duplicate-name message.
                String[] existingNames = new String[host.activity.files.size()];
                for (int i = 0; i < host.activity.files.size(); i++) {
                    existingNames[i] = host.activity.files.get(i).name;
                }
                ConfirmDialog renameDialog = new ConfirmDialog();
                renameDialog.showInput(host.activity, "重命名", item_i.name, "请输入文件名", "确定", "取消", existingNames,"文件名相同", 1, new ItemRenameCallback(host, renameDialog, item_i, position));
                break;
            case R.id.copyPath:
                ClipboardManager clipboard = (ClipboardManager) host.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("标题", item_i.path);
                clipboard.setPrimaryClip(clip);
                Snackbar.make(host.activity.fab, host.activity.getResources().getText(R.string.copy_success_info), Snackbar.LENGTH_SHORT).show();
                break;
            case R.id.copy:
                // When FileOperator.isAndroidDataPath accepts the path, no picker opens:
                // openParentFolder runs and the method returns false instead of true. The move
                // entry below does the same.
                if (FileOperator.isAndroidDataPath(item_i.path)) {
                    host.activity.fileOperator.openParentFolder(host.activity, item_i.path);
                    return false;
                } else {
                    Intent intent_a = new Intent(host.activity, pathPickActivity.class);
                    intent_a.putExtra("title", "复制到此处");
                    host.activity.activityHelper.launch(intent_a, new CopyPathCallback(host, item_i));
                    if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                        host.activity.overridePendingTransition(R.anim.pic_open, 0);
                    }
                }
                break;
            case R.id.move:
                if (FileOperator.isAndroidDataPath(item_i.path)) {
                    host.activity.fileOperator.openParentFolder(host.activity, item_i.path);
                    return false;
                } else {
                    // Uses the same picker as copy with a move title, and PathPickMoveCallback
                    // receives the chosen directory.
                    Intent intent = new Intent(host.activity, pathPickActivity.class);
                    intent.putExtra("title", "移动到此处");
                    host.activity.activityHelper.launch(intent, new PathPickMoveCallback(host, item_i));
                    if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                        host.activity.overridePendingTransition(R.anim.pic_open, 0);
                    }
                }
                break;
            case R.id.delete:
                ConfirmDialog deleteDialog = new ConfirmDialog();
                // ItemDeleteCallback gets the dialog, the row position and the item.
                deleteDialog.showConfirm(host.activity, "删除文件", "是否删除选择的文件", "删除", "取消", new ItemDeleteCallback(host, deleteDialog, position, item_i));
                break;
            case R.id.share:
                Intent intent_share;
                // Below API 24 the file is attached directly. From 24 on, file URIs passed to
                // other apps fail, so a FileProvider content URI is used, with the package name
                // plus ".fileProvider" as authority.
                if (Build.VERSION.SDK_INT < 24) {
                    intent_share = new Intent(Intent.ACTION_SEND);
                    UiUtils.putFileExtraAndSetType(new File(item_i.path), intent_share, Intent.EXTRA_STREAM, "*/*");
                } else {//绕过7.0限制
                    intent_share = UiUtils.createTypedIntent(Intent.ACTION_SEND, "*/*");
                    android.net.Uri uri = FileProvider.getUriForFile(
                            host.activity,
                            host.activity.getPackageName() + ".fileProvider",
                            new File(item_i.path));
                    intent_share.putExtra(Intent.EXTRA_STREAM, uri);
                    // setFlags replaces every flag, so the read-permission grant has to be added
                    // after it.
                    intent_share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent_share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                host.activity.startActivity(Intent.createChooser(intent_share, host.activity.getString(R.string.share)));
                break;
            default:
                break;
        }
        // Every entry ends here, including unknown ids; only copy and move on Android data paths
        // return false earlier.
        return true;
    }
}
