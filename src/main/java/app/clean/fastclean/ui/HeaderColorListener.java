/*
 * Animator update listener that sets the activity's header background to each animated color. The
 * animator must produce Integer values, or the cast throws on every frame.
 */
package app.clean.fastclean.ui;

import android.animation.ValueAnimator;

import com.elderex.cleaner.clean.fastClean.fastCleanActivity;

public final class HeaderColorListener implements ValueAnimator.AnimatorUpdateListener {
    public final fastCleanActivity activity;

    public HeaderColorListener(fastCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int animatedValue = (int) valueAnimator.getAnimatedValue();
        activity.headerView.setBackgroundColor(animatedValue);

    }
}
