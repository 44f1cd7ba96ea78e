package common.cleaner.app.splash;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.elderex.cleaner.R;
import com.elderex.cleaner.browse.urlBrowseActivity;

/**
 * The agreement slide's second link, "隐私政策": shows the privacy policy (the page userActivity's
 * permission link opens) in the in-app browser.
 */
public class SecondaryClickListener implements View.OnClickListener {

    public static final String PRIVACY_URL = "https://www.service.example/app/private.html";

    public final Fragment fragment;

    public SecondaryClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // fragment.getString and fragment.startActivity both need the fragment attached to its
        // activity when the link is tapped.
        Intent intent = new Intent(view.getContext(), urlBrowseActivity.class);
        intent.putExtra("title", fragment.getString(R.string.a4_privacy_policy));
        // The title comes from resources, the address is fixed.
        intent.putExtra("url", PRIVACY_URL);
        fragment.startActivity(intent);
    }
}
