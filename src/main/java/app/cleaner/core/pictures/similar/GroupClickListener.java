package app.cleaner.core.pictures.similar;

import android.content.Intent;
import android.view.View;

import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.group.FileGroup;

import com.elderex.cleaner.R;
import com.elderex.cleaner.browse.fileBrowseActivity;
import com.elderex.cleaner.pictures.similarPicture.similarPictureBrowseActivity;
import com.tencent.mmkv.MMKV;

/**
 * A tap on a group lists its pictures in the file browser, where single pictures can be looked at
 * and deleted; when the screen comes back, onResume checks that group again.
 */
public class GroupClickListener implements View.OnClickListener {
    public final similarPictureBrowseActivity activity;
    public final FileGroup group;
    public final int position;

    public GroupClickListener(similarPictureBrowseActivity activity, FileGroup group, int position) {
        this.activity = activity;
        this.group = group;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The position is remembered so onResume knows which group to check again when the browser
        // returns.
        activity.pendingPosition = position;
        activity.pendingRefresh = true;
        // The group's own list is handed over through a static field, not copied into the intent.
        AppSettings.browseFiles = group.items;
        Intent intent = new Intent(activity, fileBrowseActivity.class);
        intent.putExtra("title", group.title);
        activity.startActivity(intent);
        // The open animation plays unless the activity_animal setting is off; it defaults to on.
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            activity.overridePendingTransition(R.anim.activity_open_enter, 0);
        }
    }
}
