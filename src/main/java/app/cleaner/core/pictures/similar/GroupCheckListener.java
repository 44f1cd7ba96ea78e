package app.cleaner.core.pictures.similar;

import android.view.View;

import app.cleaner.core.model.group.FileGroup;

import com.elderex.cleaner.R;
import com.elderex.cleaner.pictures.similarPicture.similarPictureBrowseActivity;

/**
 * The group's check box: checks or unchecks the group for deleting (each group keeps its first
 * picture), shows the selection toolbar while any group is checked and hides it after the last.
 */
public class GroupCheckListener implements View.OnClickListener {
    public final similarPictureBrowseActivity activity;
    public final FileGroup group;
    public final int position;
    public final similarPictureBrowseActivity.PictureAdapter.PictureHolder holder;

    public GroupCheckListener(similarPictureBrowseActivity activity, FileGroup group, int position, similarPictureBrowseActivity.PictureAdapter.PictureHolder holder) {
        this.activity = activity;
        this.group = group;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The group's flag and selectedCount change together; SizeUpdateTask also lowers the count
        // when a checked group leaves.
        group.selected = !group.selected;
        if (group.selected) {
            activity.selectedCount++;
            holder.checkIcon.setImageResource(R.drawable.ic_checked);
        } else {
            activity.selectedCount--;
            holder.checkIcon.setImageResource(R.drawable.ic_unchecked);
        }
        // Unchecking the last group leaves selection mode, and the title and menu are not updated.
        if (activity.selectedCount <= 0) {
            activity.hideSelectionBar();
            return;
        }
        // The bar is shown only on the first check; later checks only update its title.
        if (!activity.selectionMode) {
            activity.showSelectionBar();
        }
        // selectedCount counts groups, so three checked groups show 3 here.
        activity.selectToolbar.setTitle("共选中" + activity.selectedCount + "个文件");
        // With every group checked the menu entry offers to uncheck them all.
        activity.selectToolbar.getMenu().findItem(R.id.select_all)
                .setTitle(activity.selectedCount == activity.groups.size() ? R.string.deselect_all : R.string.select_all);
    }
}
