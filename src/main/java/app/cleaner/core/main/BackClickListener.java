package app.cleaner.core.main;

import android.content.Intent;
import android.view.View;

import com.elderex.cleaner.R;
import com.elderex.cleaner.browse.urlBrowseActivity;

import common.cleaner.app.splash.SecondaryClickListener;

/** The fast home drawer's "隐私政策" item: shows the privacy policy in the in-app browser. */
public class BackClickListener implements View.OnClickListener {

    /**
     * Keeps no state, so one shared instance serves every drawer.
     */
    public static final BackClickListener INSTANCE = new BackClickListener();

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(view.getContext(), urlBrowseActivity.class);
        intent.putExtra("title", view.getContext().getString(R.string.a4_privacy_policy));
        // The same address SecondaryClickListener holds, so both places show one policy page.
        intent.putExtra("url", SecondaryClickListener.PRIVACY_URL);
        view.getContext().startActivity(intent);
    }
}
