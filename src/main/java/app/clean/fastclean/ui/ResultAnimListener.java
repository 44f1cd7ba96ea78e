package app.clean.fastclean.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.elderex.cleaner.clean.fastClean.fastCleanActivity;

import app.launch.SizeFormatter;

/**
 * Listens to the result (done) animation: when it ends, the status line tells how much was
 * freed.
 */
public final class ResultAnimListener extends AnimatorListenerAdapter {
    public final fastCleanActivity activity;

    public ResultAnimListener(fastCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // diffSize is read when the animation ends; DelayedResultTask reads it again later for the
        // history.
        activity.statusText.setText("本次释放 " + SizeFormatter.format(activity.diffSize));
    }
}
