package com.elderex.cleaner.security;

import android.view.View;

/**
 * Toolbar back arrow: leaves the safety step without finishing it, so it is offered again.
 */
public final class SecurityNavigationListener implements View.OnClickListener {
    /**
     * The safety screen this arrow closes.
     */
    public final securityActivity activity;

    public SecurityNavigationListener(securityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
