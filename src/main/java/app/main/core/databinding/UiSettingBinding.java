package app.main.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.elderex.cleaner.R;

/**
 * The views of the appearance and sound settings screen (layout ui_setting.xml): its toolbar above
 * the preference list (uiSettingActivity.SettingFragment, named in the layout).
 */
public final class UiSettingBinding {
    public final LinearLayout rootView;
    public final Toolbar toolbar;

    private UiSettingBinding(LinearLayout root) {
        rootView = root;
        // Only the toolbar is bound; the preference list comes from the layout itself.
        toolbar = root.findViewById(R.id.toolbar);
    }

    public static UiSettingBinding inflate(LayoutInflater inflater) {
        // The layout's root must be a LinearLayout, or the cast throws.
        return new UiSettingBinding((LinearLayout) inflater.inflate(R.layout.ui_setting, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
