package app.cleaner.core.main;

import android.content.Intent;
import android.view.View;

import com.elderex.cleaner.R;

/** The fast home drawer's "分享" item: recommends the app through the system share sheet. */
public class ShareClickListener implements View.OnClickListener {

    /**
     * The listener holds no state, so one shared instance serves every view.
     */
    public static final ShareClickListener INSTANCE = new ShareClickListener();

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The text template takes two arguments: the app name, then the package name.
        intent.putExtra(Intent.EXTRA_TEXT, view.getContext().getString(R.string.a4_share_app_text,
                view.getContext().getString(R.string.app_name), view.getContext().getPackageName()));
        // The chooser lets the user pick the target app each time.
        view.getContext().startActivity(Intent.createChooser(intent, view.getContext().getString(R.string.share_to)));
    }
}
