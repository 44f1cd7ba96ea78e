package app.cleaner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.elderex.cleaner.R;

/** View binding of layout water (the water-ejection screen). */
public final class WaterBinding {
    private final LinearLayout rootView;
    public final ProgressBar downloadProgress;
    public final ImageView phoneImage;
    public final TextView progressText;
    /**
     * The same view as the root; inflate passes it twice.
     */
    public final LinearLayout rootLayout;
    public final ImageView spreadView;
    public final Button startButton;
    public final Toolbar toolbar;

    private WaterBinding(LinearLayout rootView, ProgressBar downloadProgress, ImageView phoneImage,
                         TextView progressText, LinearLayout rootLayout, ImageView spreadView,
                         Button startButton, Toolbar toolbar) {
        this.rootView = rootView;
        this.downloadProgress = downloadProgress;
        this.phoneImage = phoneImage;
        this.progressText = progressText;
        this.rootLayout = rootLayout;
        this.spreadView = spreadView;
        this.startButton = startButton;
        this.toolbar = toolbar;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static WaterBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller adds the root itself.
        View rootView = inflater.inflate(R.layout.water, null, false);
        // The cast requires the layout's root to be a LinearLayout, or inflate throws
        // ClassCastException.
        LinearLayout root = (LinearLayout) rootView;
        // The root is given twice, so rootLayout and getRoot() return the same view. An id missing
        // from the layout leaves that field null.
        return new WaterBinding(root,
                rootView.findViewById(R.id.downloadProgress),
                rootView.findViewById(R.id.phoneImage),
                rootView.findViewById(R.id.progressText),
                root,
                rootView.findViewById(R.id.spreadView),
                rootView.findViewById(R.id.startButton),
                rootView.findViewById(R.id.toolbar));
    }
}
