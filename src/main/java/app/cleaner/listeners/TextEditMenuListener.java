/*
 * Routes the text editor's toolbar actions to its undo helper, to file writes of the edit text, or
 * to the share chooser. Save writes only when the activity's modified flag is set. After writing
 * it copies the text into savedText, clears the flag and shows a toast. Save-and-exit writes
 * unconditionally and then finishes the activity.
 */
package app.cleaner.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import app.ui.util.UiUtils;
import common.cleaner.app.util.FileUtils;

import com.elderex.cleaner.R;
import com.elderex.cleaner.browse.textEditActivity;

import java.io.File;

/**
 * Text-edit Activity 菜单监听器
 * 处理撤销、重做、保存、保存并退出、分享等菜单项
 */
public final class TextEditMenuListener implements Toolbar.OnMenuItemClickListener {

    private final textEditActivity activity;

    public TextEditMenuListener(textEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        textEditActivity activity = this.activity;
        switch (item.getItemId()) {
            case R.id.toolbar_undo:
                activity.undoHelper.undo();
                break;
            case R.id.toolbar_redo:
                activity.undoHelper.redo();
                break;
            case R.id.toolbar_save:
                // Unmodified text skips the write, and no toast is shown.
                if (activity.modified) {
                    FileUtils.writeText(activity.filePath, activity.editText.getText().toString());
                    activity.savedText = activity.editText.getText().toString();
                    activity.modified = false;
                    Toast.makeText(activity, R.string.save_success, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.toolbar_saveexit:
                // Writes even when nothing changed, and leaves modified and savedText untouched
                // because the activity finishes next.
                FileUtils.writeText(activity.filePath, activity.editText.getText().toString());
                activity.finish();
                break;
            case R.id.share:
                Intent intent;
                // Same sharing logic as the folder item menu: the file is attached directly below
                // API 24, and from 24 on a FileProvider content URI with a read grant is used.
                if (Build.VERSION.SDK_INT < 24) {
                    intent = new Intent(Intent.ACTION_SEND);
                    UiUtils.putFileExtraAndSetType(new File(activity.filePath), intent, Intent.EXTRA_STREAM, "*/*");
                } else {//绕过7.0限制
                    intent = UiUtils.createTypedIntent(Intent.ACTION_SEND, "*/*");
                    Uri contentUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", new File(activity.filePath));
                    intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    // setFlags comes first because it replaces all flags, and addFlags then keeps
                    // the grant.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
                break;
            default:
                break;
        }
        // Returns false for every item id, handled or not.
        return false;
    }
}
