package com.elderex.cleaner.cloud.sycn;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import app.launch.ConfirmDialog;

/**
 * Toolbar menu handler of the sync screen: its one item explains what cloud sync keeps.
 */
public final class SyncMenuListener implements Toolbar.OnMenuItemClickListener {
    public final sycnActivity activity;

    public SyncMenuListener(sycnActivity activity) {
        this.activity = activity;
    }

    /**
     * Whatever item is tapped, the same notice appears, and both buttons only dismiss it.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.showNotice(activity, "云同步", "同步到云端会保存你标记的文件规则和备注，换手机后登录同一账号即可恢复到本机。", "知道了", new ConfirmDialog.ConfirmCallback() {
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
