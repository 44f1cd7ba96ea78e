package app.layout;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.elderex.cleaner.R;

/**
 * View binding of the mark-files dialog's layout (R.layout.dialog_layout): a pager and its page
 * dots.
 */
public final class DialogLayoutBinding {
    public final View root;
    public final ViewPager viewPager;
    public final DotIndicatorView indicator;

    private DialogLayoutBinding(View root) {
        this.root = root;
        // findViewById gives null when the layout lacks the id.
        this.viewPager = root.findViewById(R.id.viewPager);
        this.indicator = root.findViewById(R.id.indicator);
    }

    public static DialogLayoutBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the root's layout params are not applied until the caller
        // attaches it.
        return new DialogLayoutBinding(inflater.inflate(R.layout.dialog_layout, null, false));
    }

    public View getRoot() {
        return root;
    }
}
