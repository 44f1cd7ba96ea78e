/*
 * Runs a 300 ms circular reveal of the header view, using the center and radii from the launching
 * intent. When the reveal ends, it fades the reveal view in over 300 ms. It colors the status bar
 * from StatusBarBuilder and the bar from AlertDialogFactory with the theme's cardBackground color,
 * then shows the reveal view. The fade and the bar colors only start after the reveal has
 * finished, because they live in the end listener.
 */
package app.clean.fastclean.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateInterpolator;

import app.launch.AppLauncher;
import app.ui.util.UiUtils;
import common.ui.res.theme.ColorUtils;
import app.system.ui.bars.AlertDialogFactory;
import app.ui.bars.StatusBarBuilder;
import app.ui.bars.StatusBarConfig;
import com.elderex.cleaner.R;
import com.elderex.cleaner.clean.fastClean.fastCleanActivity;

/**
 * 揭示动画启动器 (Reveal Animation Starter)
 * <p>
 * 主要作用：启动头部视图的圆形揭示动画，动画结束后
 * 处理 SystemBar 颜色变更，并显示内容视图。
 */
public class RevealAnimStarter implements Runnable {

    public final fastCleanActivity activity;

    public RevealAnimStarter(fastCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The x, y, start_radius and end_radius extras each default to 0 when absent. With
        // end_radius 0, the header stays fully clipped.
        Animator revealAnimator = ViewAnimationUtils.createCircularReveal(
                activity.headerView,
                activity.getIntent().getIntExtra("x", 0),
                activity.getIntent().getIntExtra("y", 0),
                activity.getIntent().getIntExtra("start_radius", 0),
                activity.getIntent().getIntExtra("end_radius", 0));
        revealAnimator.setInterpolator(new AccelerateInterpolator());
        revealAnimator.setDuration(300);
        revealAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The fade starts at alpha 0 and the view becomes visible later in this same
                // callback, so it appears already transparent instead of flashing in.
                ObjectAnimator animator = ObjectAnimator.ofFloat(activity.revealView, "alpha", 0, 1);
                UiUtils.startAnimator(animator, 300);
                StatusBarConfig statusBarDark = new StatusBarBuilder(activity);
                statusBarDark.setColor(ColorUtils.getColor(activity, R.attr.cardBackground, -1));
                statusBarDark.options.fitWindow = true;
                // Dark status-bar icons are used only when the system is not in dark mode.
                statusBarDark.options.darkIcons = !AppLauncher.isSystemDarkMode(activity);
                statusBarDark.apply();
                StatusBarConfig statusBar = AlertDialogFactory.create(activity);
                statusBar.setColor(ColorUtils.getColor(activity, R.attr.cardBackground, -1));
                // This bar always gets dark icons, whatever the system theme.
                statusBar.options.darkIcons = true;
                statusBar.apply();

                activity.revealView.setVisibility(View.VISIBLE);
            }
        });
        revealAnimator.start();
    }
}
