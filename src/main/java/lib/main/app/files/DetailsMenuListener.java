package lib.main.app.files;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import app.launch.ConfirmDialog;
import app.launch.SizeFormatter;

import com.elderex.cleaner.R;
import com.elderex.cleaner.browse.filedetailsInfoActivity;

/**
 * filedetailsInfoActivity's toolbar menu: share the file, or delete it after a confirm; a delete
 * closes the screen with the "delete" extra, which the list that opened it reads.
 */
public final class DetailsMenuListener implements Toolbar.OnMenuItemClickListener {
    private final filedetailsInfoActivity activity;

    public DetailsMenuListener(filedetailsInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.share) {
            activity.share(activity.findViewById(R.id.toolbar));
            return true;
        } else if (id == R.id.delete) {
            ConfirmDialog dialog = new ConfirmDialog();
            dialog.showConfirm(activity, "删除文件", "是否删除选择的文件", "删除", "取消", new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    // The dialog is dismissed first, so it does not outlive the finishing
                    // activity.
                    dialog.dialog.dismiss();
                    SizeFormatter.deleteFile(activity.fileInfo);
                    Intent intent = new Intent();
                    intent.putExtra("delete", true);
                    // Code 0 is RESULT_CANCELED, so the caller must check the "delete" extra
                    // rather than the code.
                    activity.setResult(0, intent);
                    activity.finish();
                }

                @Override
                public void cancel() {
                    dialog.dialog.dismiss();
                }
            });
            return true;
        }
        // Other items are not consumed and go on to the activity's own handling.
        return false;
    }
}
