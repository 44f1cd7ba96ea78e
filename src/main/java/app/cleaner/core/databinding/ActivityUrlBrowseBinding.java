package app.cleaner.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.elderex.cleaner.R;

/** The views of layout activity_url_browse (urlBrowseActivity). */
public final class ActivityUrlBrowseBinding {
    private final ConstraintLayout rootView;
    public final ImageView back;
    public final ProgressBar progressBar;
    public final TextView title;
    public final WebView webView;

    /**
     * Private, so instances only come from inflate().
     */
    private ActivityUrlBrowseBinding(ConstraintLayout rootView, ImageView back, ProgressBar progressBar, TextView title, WebView webView) {
        this.rootView = rootView;
        this.back = back;
        this.progressBar = progressBar;
        this.title = title;
        this.webView = webView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityUrlBrowseBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached. The root gets no layout params from a parent
        // here.
        View root = inflater.inflate(R.layout.activity_url_browse, null, false);
        // findViewById gives null for an id the layout lacks, and that field then stays null.
        return new ActivityUrlBrowseBinding((ConstraintLayout) root,
                root.findViewById(R.id.back),
                root.findViewById(R.id.progressBar),
                root.findViewById(R.id.title),
                root.findViewById(R.id.webView));
    }
}
