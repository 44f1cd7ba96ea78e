package app.cleaner.core.main;

import android.view.View;

import app.launch.HttpClient;

/** The fast home drawer's "使用帮助" item: opens the user guide the home page's help offers. */
public class HelpClickListener implements View.OnClickListener {

    public static final HelpClickListener INSTANCE = new HelpClickListener();

    public static final String HELP_URL = "https://www.yuque.com/docs/share/help-guide?#";

    @Override
    public void onClick(View view) {
        // Opens from the tapped view's context. INSTANCE is shared since nothing is stored.
        HttpClient.openUrl(HELP_URL, view.getContext());
    }
}
