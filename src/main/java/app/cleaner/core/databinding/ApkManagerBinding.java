package app.cleaner.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import com.elderex.cleaner.R;

/**
 * View binding of apk_manager.xml: the last-scan line, the scan button, the line under it and the
 * result card.
 */
public class ApkManagerBinding {
    public final ConstraintLayout root;
    public final TextView lastScanText;
    public final MaterialButton scanButton;
    public final TextView scanTypeText;
    public final ConstraintLayout resultLayout;
    public final TextView resultText;

    /**
     * Public, so a caller can also bind views it has found itself.
     */
    public ApkManagerBinding(ConstraintLayout root, TextView lastScanText, MaterialButton scanButton, TextView scanTypeText,
                             ConstraintLayout resultLayout, TextView resultText) {
        this.root = root;
        this.lastScanText = lastScanText;
        this.scanButton = scanButton;
        this.scanTypeText = scanTypeText;
        this.resultLayout = resultLayout;
        this.resultText = resultText;
    }

    public static ApkManagerBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached; the caller puts the root on screen.
        View root = inflater.inflate(R.layout.apk_manager, null, false);
        // The cast needs a ConstraintLayout as the layout root. A missing id leaves its field
        // null.
        return new ApkManagerBinding((ConstraintLayout) root,
                root.findViewById(R.id.last_scan_text),
                root.findViewById(R.id.scan_button),
                root.findViewById(R.id.scan_type_text),
                root.findViewById(R.id.result_layout),
                root.findViewById(R.id.result_text));
    }

    /**
     * Typed as View, while the root field keeps the ConstraintLayout type.
     */
    public View getRoot() {
        return root;
    }
}
