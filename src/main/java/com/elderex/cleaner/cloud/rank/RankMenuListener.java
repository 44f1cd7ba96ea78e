package com.elderex.cleaner.cloud.rank;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import app.launch.ConfirmDialog;

/**
 * Toolbar menu handler of the cleaned-size rank: explains how the list is ranked.
 */
public final class RankMenuListener implements Toolbar.OnMenuItemClickListener {
    public final rankActivity activity;

    public RankMenuListener(rankActivity activity) {
        this.activity = activity;
    }

    /**
     * Every menu item shows the same notice, and both of its buttons only close it.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.showNotice(activity, "清理排行榜", "本排行榜按用户累计清理的空间大小排名。在第一行点“上传”可以更新你的成绩。", "确定", new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                dialog.dialog.dismiss();
            }

            @Override
            public void cancel() {
                dialog.dialog.dismiss();
            }
        });
        // Reports the click as handled.
        return true;
    }
}
