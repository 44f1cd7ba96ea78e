/*
 * Animator update listener that paints the activity's bottom view with each animated color value,
 * once per animation frame.
 */
package app.clean.fastclean.ui;

import android.animation.ValueAnimator;

import com.elderex.cleaner.clean.fastClean.fastCleanActivity;

/**
 * 背景颜色变化监听器
 * 主要作用：监听动画值的变化，并将计算出的颜色值应用到 Activity 的背景视图（backgroundView）上，以实现背景的动态颜色过渡。
 */
public final class BackgroundColorListener implements ValueAnimator.AnimatorUpdateListener {
    public final fastCleanActivity activity;

    public BackgroundColorListener(fastCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must be built with int color values, because a Float animated value fails
        // this cast on the first frame.
        int animatedValue = (int) valueAnimator.getAnimatedValue();
        activity.bottomView.setBackgroundColor(animatedValue);

    }
}
