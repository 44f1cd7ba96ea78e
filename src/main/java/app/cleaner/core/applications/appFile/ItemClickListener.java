package app.cleaner.core.applications.appFile;

import android.content.Intent;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import app.cleaner.core.model.FileItem;

import com.elderex.cleaner.R;
import com.elderex.cleaner.applications.appFile.appFileBrowseActivity;
import com.elderex.cleaner.browse.folderBrowseActivity;
import com.tencent.mmkv.MMKV;

import java.io.File;

/**
 * A tap on a recorded folder opens it in the folder browser; a folder that no longer exists only
 * gets a notice.
 */
public class ItemClickListener implements View.OnClickListener {
    public final appFileBrowseActivity activity;
    public final FileItem item;
    public final int position;

    public ItemClickListener(appFileBrowseActivity activity, FileItem item, int position) {
        this.activity = activity;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Checked again at tap time, because the folder may have gone since the list was read.
        if (!new File(item.path).exists()) {
            Snackbar.make(activity.fab, "该目录不存在", Snackbar.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(activity, folderBrowseActivity.class);
        intent.putExtra("path", item.path);
        activity.startActivity(intent);
        // The animation plays unless activity_animal is set to false, the same rule the other
        // screens follow.
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            activity.overridePendingTransition(R.anim.activity_open_enter, 0);
        }
    }
}
