package app.cleaner.core.databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

/**
 * View binding of the super clean screen (R.layout.activity_super_clean), built by hand in
 * superCleanActivity.onCreate from the views it has checked.
 */
public final class ActivitySuperCleanBinding {
    /**
     * Binding root; rootLayout is filled from the same root layout.
     */
    public final ConstraintLayout rootView;
    /** Back arrow (onClick back). */
    public final ImageView back;
    /** "标记文件" button (onClick mark_file). */
    public final MaterialButton scanButton;
    /** "开始清理" button (onClick start). */
    public final MaterialButton cleanButton;
    /**
     * Screen icon, kept as found.
     */
    public final ImageView icon;
    /** The root layout again, for its layout animation. */
    public final ConstraintLayout rootLayout;
    /** Animation shown while the clean runs. */
    public final LottieAnimationView progressView;
    /** Last clean time. */
    public final TextView cleanTimeView;
    /**
     * Screen title text.
     */
    public final TextView title;
    /** Elapsed seconds of the running clean. */
    public final TextView elapsedView;

    /**
     * Views are taken in field order. Two MaterialButtons and three TextViews share types, so a
     * swapped argument compiles and binds to the wrong view.
     */
    public ActivitySuperCleanBinding(ConstraintLayout rootView, ImageView back, MaterialButton scanButton,
                                     MaterialButton cleanButton, ImageView icon, ConstraintLayout rootLayout,
                                     LottieAnimationView progressView, TextView cleanTimeView, TextView title,
                                     TextView elapsedView) {
        this.rootView = rootView;
        this.back = back;
        this.scanButton = scanButton;
        this.cleanButton = cleanButton;
        this.icon = icon;
        this.rootLayout = rootLayout;
        this.progressView = progressView;
        this.cleanTimeView = cleanTimeView;
        this.title = title;
        this.elapsedView = elapsedView;
    }

    /**
     * Returns the root passed to the constructor.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
