package app.cleaner.core.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.elderex.cleaner.R;

/** The fast home drawer's "给个好评" item: opens the app's page in the app store. */
public class RateClickListener implements View.OnClickListener {

    public static final RateClickListener INSTANCE = new RateClickListener();

    @Override
    public void onClick(View view) {
        // The market scheme is handled by an installed app store. With none,
        // ActivityNotFoundException is caught and a toast is shown instead.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + view.getContext().getPackageName()));
        try {
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(view.getContext(), R.string.a4_no_app_store, Toast.LENGTH_SHORT).show();
        }
    }
}
