/*
 * Switches the cleaning screen to its result state; CacheScanThread posts this task on its tenth
 * step. It fades the cleaning animation out over 200 ms, and HideViewOnEndListener hides it when
 * the fade ends. It then shows the result container and plays the done animation while the size
 * text slides down 90 dp and grows to 1.5x. The titles and the rating card fade in over 2 s, and a
 * DelayedResultTask follows 1.5 s later.
 */
package app.clean.fastclean.ui;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.elderex.cleaner.R;
import com.elderex.cleaner.clean.fastClean.fastCleanActivity;

import app.ui.util.UiUtils;
import app.tools.file.NameFilter;

/**
 * 显示结果动画任务
 */
public final class ShowResultAnimTask implements Runnable {
    public final CacheScanThread scanThread;

    public ShowResultAnimTask(CacheScanThread scanThread) {
        this.scanThread = scanThread;
    }

    @Override
    public final void run() {
        fastCleanActivity activity = scanThread.activity;

        final ObjectAnimator scanViewAlpha = ObjectAnimator.ofFloat(activity.cleanAnimView, "alpha", 1, 0);
        scanViewAlpha.setDuration(200);
        scanViewAlpha.setInterpolator(new AccelerateDecelerateInterpolator());
        // Adding the end listener after start() still works, because the animation cannot end
        // before this method returns on the UI thread.
        scanViewAlpha.start();
        scanViewAlpha.addListener(new HideViewOnEndListener(activity));

        // 显示结果容器
        activity.resultContainer.setVisibility(View.VISIBLE);

        // 播放结果动画
        activity.doneAnimView.setVisibility(View.VISIBLE);
        activity.doneAnimView.playAnimation();
        // Registers a listener on the result animation.
        activity.doneAnimView.addAnimatorListener(new ResultAnimListener(activity));
        // 显示回收大小结果区域
        ObjectAnimator alpha = ObjectAnimator.ofFloat(activity.resultContainer, "alpha", 0, 1);
        UiUtils.startAnimator(alpha, 1000);
        // The target is computed from the current y, so running this task a second time would move
        // the text another 90 dp.
        ObjectAnimator y = ObjectAnimator.ofFloat(activity.sizeText, "y", activity.sizeText.getY(), activity.sizeText.getY() + NameFilter.dpToPx(activity, 90f));
        UiUtils.startAnimator(y, 500);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(activity.sizeText, "scaleX", 1f, 1.5f);
        UiUtils.startAnimator(scaleX, 500);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(activity.sizeText, "scaleY", 1f, 1.5f);
        UiUtils.startAnimator(scaleY, 500);

        // 显示结果标题
        activity.resultTitle.setVisibility(View.VISIBLE);
        ObjectAnimator alpha3 = ObjectAnimator.ofFloat(activity.resultTitle, "alpha", (float) 0.0, (float) 1.0);
        alpha3.setDuration(2000);
        alpha3.start();

        // 显示副标题
        activity.resultSubtitle.setVisibility(View.VISIBLE);
        ObjectAnimator alpha4 = ObjectAnimator.ofFloat(activity.resultSubtitle, "alpha", (float) 0.0, (float) 1.0);
        alpha4.setDuration(2000);
        alpha4.start();

        activity.uiHandler.postDelayed(new DelayedResultTask(activity), 1500);

        activity.findViewById(R.id.ratingCard).setVisibility(View.VISIBLE);
        ObjectAnimator alpha6 = ObjectAnimator.ofFloat(activity.findViewById(R.id.ratingCard), "alpha", (float) 0.0, (float) 1.0);
        alpha6.setDuration(2000);
        alpha6.start();
    }
}
