package app.cleaner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.elderex.cleaner.R;

/** View binding of layout vibrator (the vibrator test screen). */
public final class VibratorBinding {
    /**
     * Private; callers reach the root through getRoot.
     */
    private final LinearLayout rootView;
    public final TextView hintText;
    public final SeekBar intervalSeekBar;
    public final SwitchCompat repeatSwitch;
    public final LinearLayout settingsLayout;
    public final SwitchCompat shakeSwitch;
    public final Toolbar toolbar;

    private VibratorBinding(LinearLayout rootView, TextView hintText, SeekBar intervalSeekBar,
                            SwitchCompat repeatSwitch, LinearLayout settingsLayout,
                            SwitchCompat shakeSwitch, Toolbar toolbar) {
        this.rootView = rootView;
        this.hintText = hintText;
        this.intervalSeekBar = intervalSeekBar;
        this.repeatSwitch = repeatSwitch;
        this.settingsLayout = settingsLayout;
        this.shakeSwitch = shakeSwitch;
        this.toolbar = toolbar;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static VibratorBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller adds the root itself; the root's
        // layout params from XML are not applied.
        View rootView = inflater.inflate(R.layout.vibrator, null, false);
        // The cast requires the layout's root to be a LinearLayout; any other root throws
        // ClassCastException here. An id missing from the layout leaves that field null.
        return new VibratorBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.hintText),
                rootView.findViewById(R.id.intervalSeekBar),
                rootView.findViewById(R.id.repeatSwitch),
                rootView.findViewById(R.id.settingsLayout),
                rootView.findViewById(R.id.shakeSwitch),
                rootView.findViewById(R.id.toolbar));
    }
}
