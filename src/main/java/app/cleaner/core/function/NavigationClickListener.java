package app.cleaner.core.function;

import android.view.View;

import com.elderex.cleaner.file.MultiFunctionFileActivity;

/** The toolbar's back arrow on MultiFunctionFileActivity: closes the screen. */
public final class NavigationClickListener implements View.OnClickListener {
    private final MultiFunctionFileActivity activity;

    public NavigationClickListener(MultiFunctionFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only finish is called here; a scan still running checks activity.finished before it
        // shows anything.
        activity.finish();
    }
}
