package app.databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

/** The views of activity_cache_clean, found once by cacheCleanActivity. */
public final class ActivityCacheCleanBinding {
    /**
     * Every field is final and set once by the constructor; the binding never looks views up
     * again.
     */
    public final ConstraintLayout rootView;
    public final ImageView back;
    public final ExtendedFloatingActionButton scanButton;
    public final ConstraintLayout layout;
    public final LottieAnimationView animationView;
    public final TextView statusText;
    public final TextView titleText;

    public ActivityCacheCleanBinding(ConstraintLayout rootView, ImageView back,
                                     ExtendedFloatingActionButton scanButton, ConstraintLayout layout,
                                     LottieAnimationView animationView, TextView statusText,
                                     TextView titleText) {
        this.rootView = rootView;
        this.back = back;
        this.scanButton = scanButton;
        this.layout = layout;
        this.animationView = animationView;
        this.statusText = statusText;
        this.titleText = titleText;
    }

    /**
     * The layout's top view, the one given to the activity as its content.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
