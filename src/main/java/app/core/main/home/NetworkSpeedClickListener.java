package app.core.main.home;

import android.view.View;

import app.launch.HttpClient;

/** The home page's "网络测速" button: opens a speed test page in the browser. */
public class NetworkSpeedClickListener implements View.OnClickListener {

    /**
     * One shared, stateless instance; the URL opens with the clicked view's context.
     */
    public static final NetworkSpeedClickListener INSTANCE = new NetworkSpeedClickListener();

    public static final String SPEED_TEST_URL = "https://www.speedtest.cn/";

    @Override
    public void onClick(View view) {
        HttpClient.openUrl(SPEED_TEST_URL, view.getContext());
    }
}
