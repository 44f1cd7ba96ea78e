package app.cleaner.core.main;

import android.view.View;

import app.launch.HttpClient;

/** The fast home drawer's "意见反馈" item: opens the feedback page settings also links to. */
public class FeedbackClickListener implements View.OnClickListener {

    /**
     * Keeps no state, so one shared instance serves every drawer view.
     */
    public static final FeedbackClickListener INSTANCE = new FeedbackClickListener();

    public static final String FEEDBACK_URL = "https://support.qq.com/product/PRODUCT_ID";

    @Override
    public void onClick(View view) {
        HttpClient.openUrl(FEEDBACK_URL, view.getContext());
    }
}
