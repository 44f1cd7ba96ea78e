package com.elderex.cleaner.us;

import android.animation.ValueAnimator;

import app.tools.file.NameFilter;

/**
 * Moves the header and status bar of the "our apps" screen to the colour the page change is
 * animating through.
 */
public final class ColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ourAppsActivity activity;

    public ColorUpdateListener(ourAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int color = (int) animation.getAnimatedValue();
        activity.binding.header.setBackgroundColor(color);
        // The status bar is set on every frame so it stays the same colour as the header.
        NameFilter.setStatusBarColor(activity, color);
    }
}
