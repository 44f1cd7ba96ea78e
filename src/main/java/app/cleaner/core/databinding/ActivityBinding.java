package app.cleaner.core.databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

/**
 * The views of layout activity_file (MultiFunctionFileActivity), found once and kept; the root
 * layout is both the binding root and contentLayout.
 */
public final class ActivityBinding {
    /**
     * The binding root; contentLayout holds the same layout.
     */
    public final ConstraintLayout rootView;
    public final ImageView typeIcon;
    public final ExtendedFloatingActionButton scanButton;
    public final ImageView icon;
    /**
     * The same object as rootView, so a change made through either acts on the root.
     */
    public final ConstraintLayout contentLayout;
    public final LottieAnimationView scanAnimation;
    public final TextView statusText;
    public final TextView extraText;
    public final Toolbar toolbar;

    /**
     * Views arrive already found and are kept as given. Several share a type, so swapped arguments
     * still compile.
     */
    public ActivityBinding(ConstraintLayout rootView, ImageView typeIcon, ExtendedFloatingActionButton scanButton, ImageView icon, ConstraintLayout contentLayout, LottieAnimationView scanAnimation, TextView statusText, TextView extraText, Toolbar toolbar) {
        this.rootView = rootView;
        this.typeIcon = typeIcon;
        this.scanButton = scanButton;
        this.icon = icon;
        this.contentLayout = contentLayout;
        this.scanAnimation = scanAnimation;
        this.statusText = statusText;
        this.extraText = extraText;
        this.toolbar = toolbar;
    }

    /**
     * Returns the layout root passed in.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
