/*
 * Animator listener that, when the exit animation ends, hides the header view and finishes the
 * activity after its transition, with no window animation played.
 */
package app.clean.fastclean.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.elderex.cleaner.clean.fastClean.fastCleanActivity;

/**
 * Activity 退出过渡监听器 (Exit Transition Listener)
 * <p>
 * 主要作用：在动画结束后隐藏头部视图，
 * 并完成 Activity 的销毁，同时关闭系统过渡动画效果。
 */
public class ExitTransitionListener extends AnimatorListenerAdapter {
    public final fastCleanActivity activity;

    public ExitTransitionListener(fastCleanActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.headerView.setVisibility(View.INVISIBLE);
        activity.finishAfterTransition();
        // Must follow finishAfterTransition, and zero for both resource IDs means neither an enter
        // nor an exit animation is played.
        activity.overridePendingTransition(0, 0);
    }
}
