package app.cleaner.core.listeners;

import android.view.View;

import com.elderex.cleaner.browse.urlBrowseActivity;

/**
 * The back button of urlBrowseActivity: the web view goes back a page while it can, then the
 * screen closes.
 */
public final class UrlBrowseBackListener implements View.OnClickListener {
    private final urlBrowseActivity activity;

    public UrlBrowseBackListener(urlBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each tap goes back one page of the web view's history. Only with no history left does
        // the screen close.
        if (activity.binding.webView.canGoBack()) {
            activity.binding.webView.goBack();
        } else {
            activity.finish();
        }
    }
}
