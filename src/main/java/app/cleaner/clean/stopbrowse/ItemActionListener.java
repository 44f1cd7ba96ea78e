/*
 * Share and delete actions for one file shown in the image viewer popup of the stop-browse list.
 * Share builds a SEND intent for the file and opens a chooser. Delete asks for confirmation, then
 * removes the entry at the stored position, updates the adapter and deletes the file. Both actions
 * ignore their int argument and use the item and position captured at construction.
 */
package app.cleaner.clean.stopbrowse;

import android.content.Intent;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.launch.ConfirmDialog;
import app.launch.SizeFormatter;
import app.cleaner.core.model.FileItem;
import app.ui.util.UiUtils;

import com.elderex.cleaner.R;
import com.elderex.cleaner.browse.CustomImageViewerPopup;
import com.elderex.cleaner.clean.stopFile.stopBrowseActivity;

import java.io.File;

public class ItemActionListener implements CustomImageViewerPopup.OnActionListener {
    public final FileItem item;
    public final int position;
    public final stopBrowseActivity.FileListAdapter adapter;
    public final CustomImageViewerPopup popup;

    public ItemActionListener(stopBrowseActivity.FileListAdapter fileListAdapter, CustomImageViewerPopup customImageViewerPopup, int i, FileItem fileItem) {
        this.adapter = fileListAdapter;
        this.popup = customImageViewerPopup;
        this.position = i;
        this.item = fileItem;
    }

    @Override
    public void onShare(int i) {
        Intent intent;
        if (Build.VERSION.SDK_INT < 24) {
            intent = new Intent("android.intent.action.SEND");
            File file = new File(this.item.path);
            UiUtils.putFileExtraAndSetType(file, intent, "android.intent.extra.STREAM", "*/*");
        } else {
            intent = UiUtils.createTypedIntent("android.intent.action.SEND", "*/*");
            // The authority is the package name plus ".fileProvider", and it must match a provider
            // declared for the app.
            intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this.adapter.activity, this.adapter.activity.getPackageName() + ".fileProvider", new File(this.item.path)));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The read grant lets the app the user picks open the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        stopBrowseActivity fileBrowseActivity = this.adapter.activity;
        fileBrowseActivity.startActivity(Intent.createChooser(intent, fileBrowseActivity.getString(R.string.share_to)));
    }

    @Override
    public void onDelete(int i) {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.show(adapter.activity, "删除文件", "是否删除选择的文件", "删除", "取消", new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                confirmDialog.dialog.dismiss();
                popup.dismiss();
                // The list entry is removed before the adapter is notified, so the adapter's count
                // already matches the list.
                adapter.activity.fileItems.remove(position);
                adapter.activity.fileAdapter.notifyItemRemoved(position);
                stopBrowseActivity fileBrowseActivity = adapter.activity;
                // Rebinds from the removed position onward so later rows pick up their new
                // positions. For example, removing position 3 from 10 items rebinds from 3 with a
                // count of 9.
                fileBrowseActivity.fileAdapter.notifyItemRangeChanged(position, fileBrowseActivity.fileItems.size());
                // The file on disk is deleted only after the list and the views no longer show it.
                SizeFormatter.deleteFile(item);
            }

            @Override
            public void cancel() {
                confirmDialog.dialog.dismiss();
            }
        });

    }
}
