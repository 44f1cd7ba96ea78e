package app.cleaner.core.databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

/** The views of activity_stop_file, found once by stopFileCleanActivity. */
public final class ActivityStopFileBinding {
    public final ConstraintLayout rootView;
    public final ImageView back;
    public final MaterialButton button;
    public final MaterialButton button2;
    public final ImageView icon;
    public final ImageView image;
    public final ConstraintLayout rootLayout;
    public final TextView firstText;
    public final TextView secondText;
    public final TextView title;

    /**
     * Views are taken in field order. Two MaterialButtons and three TextViews sit side by side, so
     * a swapped argument compiles and binds the wrong view.
     */
    public ActivityStopFileBinding(ConstraintLayout rootView, ImageView back, MaterialButton button,
                                   MaterialButton button2, ImageView icon, ImageView image,
                                   ConstraintLayout rootLayout, TextView firstText, TextView secondText,
                                   TextView title) {
        this.rootView = rootView;
        this.back = back;
        this.button = button;
        this.button2 = button2;
        this.icon = icon;
        this.image = image;
        this.rootLayout = rootLayout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.title = title;
    }

    /**
     * Returns the root passed to the constructor.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
