package com.elderex.cleaner.security;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.elderex.cleaner.R;

/**
 * Toolbar menu of the safety step: "说明" explains what the step is for.
 */
public final class MenuItemListener implements Toolbar.OnMenuItemClickListener {
    /**
     * The safety screen whose explanation dialog the "说明" item opens.
     */
    public final securityActivity activity;

    public MenuItemListener(securityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_security_help) {
            activity.showConfirmDialog();
            return true;
        }
        // Other items stay unhandled, so the toolbar may pass them on.
        return false;
    }
}
