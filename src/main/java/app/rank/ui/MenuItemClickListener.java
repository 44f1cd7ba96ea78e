/*
 * Toolbar menu handler for the rank screen. Any menu item click builds a fresh ConfirmDialog with
 * a fixed title, message and confirm label, and a DialogCallback that dismisses it.
 */
package app.rank.ui;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import app.launch.ConfirmDialog;

import com.elderex.cleaner.rules.rank.rankActivity;

public final class MenuItemClickListener implements Toolbar.OnMenuItemClickListener {
    public final rankActivity activity;

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        rankActivity activity = this.activity;
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.show(activity, "贡献排行榜", "本排行榜记录全体用户已审核通过的规则条数，感谢你的努力付出！", "确定", new DialogCallback(activity, confirmDialog));
        // Returns false, so the toolbar treats the click as not handled.
        return false;
    }

    public MenuItemClickListener(rankActivity activity) {
        this.activity = activity;
    }
}
