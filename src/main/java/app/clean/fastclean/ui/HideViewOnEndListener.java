package app.clean.fastclean.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.elderex.cleaner.clean.fastClean.fastCleanActivity;

/**
 * 隐藏视图的动画结束监听器
 * 主要作用：在动画结束后隐藏扫描动画视图，并调用其 f() 方法。
 */
public class HideViewOnEndListener extends AnimatorListenerAdapter {
    public final fastCleanActivity activity;

    public HideViewOnEndListener(fastCleanActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Hides the scan view once its fade-out ends, then cancels its animation.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        activity.cleanAnimView.setVisibility(View.INVISIBLE);
        activity.cleanAnimView.cancelAnimation();
    }

}
