package lib.core.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.elderex.cleaner.R;

/**
 * The views of layout type_file (typeFileActivity): the toolbar, the snackbar anchor and the size
 * line of each file type.
 */
public final class TypeFileBinding {
    private final CoordinatorLayout rootView;
    public final View anchor;
    public final Toolbar toolbar;
    public final TextView documentSize;
    public final TextView zipSize;
    public final TextView videoSize;
    public final TextView musicSize;
    public final TextView pictureSize;
    public final TextView downloadSize;

    /**
     * Private, so instances come only from inflate.
     */
    private TypeFileBinding(CoordinatorLayout rootView, View anchor, Toolbar toolbar, TextView documentSize, TextView zipSize, TextView videoSize, TextView musicSize, TextView pictureSize, TextView downloadSize) {
        this.rootView = rootView;
        this.anchor = anchor;
        this.toolbar = toolbar;
        this.documentSize = documentSize;
        this.zipSize = zipSize;
        this.videoSize = videoSize;
        this.musicSize = musicSize;
        this.pictureSize = pictureSize;
        this.downloadSize = downloadSize;
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static TypeFileBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the root's layout parameters apply only once it is
        // attached.
        View root = inflater.inflate(R.layout.type_file, null, false);
        // The root must be a CoordinatorLayout or the cast throws. A missing id leaves that field
        // null instead of failing here.
        return new TypeFileBinding((CoordinatorLayout) root,
                root.findViewById(R.id.anchor),
                root.findViewById(R.id.toolbar),
                root.findViewById(R.id.size_document),
                root.findViewById(R.id.size_zip),
                root.findViewById(R.id.size_video),
                root.findViewById(R.id.size_music),
                root.findViewById(R.id.size_picture),
                root.findViewById(R.id.size_download));
    }
}
