/*
 * Click handler for a row in the mark-file list. A folder opens in the folder browser activity,
 * with its path passed as the "path" extra. Any other item is handed to NameFilter.openFile with
 * the dialog's context.
 */
package app.clean.marking;

import android.content.Intent;
import android.view.View;
import androidx.appcompat.app.AppCompatActivity;

import app.cleaner.core.model.FileItem;
import app.tools.file.NameFilter;

import com.elderex.cleaner.R;
import com.elderex.cleaner.browse.folderBrowseActivity;
import com.tencent.mmkv.MMKV;

import java.util.Objects;

public final class OpenItemListener implements View.OnClickListener {
    public final MarkFileDialog.FileListAdapter holder;
    public final FileItem item;

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(holder);
        // Type 10 is a folder: browse into it instead of opening a file
        if (item.type == 10) {
            Intent intent = new Intent(holder.dialog.context, folderBrowseActivity.class);
            intent.putExtra("path", item.path);
            holder.dialog.context.startActivity(intent);
            // The slide-in animation plays unless "activity_animal" is stored as false; it is on
            // by default. The cast requires the dialog's context to be an AppCompatActivity.
            if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                ((AppCompatActivity) holder.dialog.context).overridePendingTransition(R.anim.animate_slide_right_enter, 0);
            }
            return;
        }
        // Every item whose type isn't 10 ends up here.
        NameFilter.openFile(item.path, holder.dialog.context);
    }

    public OpenItemListener(MarkFileDialog.FileListAdapter fileListAdapter, FileItem fileItem) {
        this.holder = fileListAdapter;
        this.item = fileItem;
    }
}
