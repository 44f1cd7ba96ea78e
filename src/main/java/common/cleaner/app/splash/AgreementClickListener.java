package common.cleaner.app.splash;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.elderex.cleaner.R;
import com.elderex.cleaner.browse.urlBrowseActivity;

/** The agreement slide's "用户协议" link: shows the user agreement in the in-app browser. */
public class AgreementClickListener implements View.OnClickListener {

    public static final String AGREEMENT_URL = "https://www.service.example/app/agreement.html";

    public final Fragment fragment;

    public AgreementClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // fragment.getString and fragment.startActivity both need the fragment attached to its
        // activity when the link is tapped.
        Intent intent = new Intent(view.getContext(), urlBrowseActivity.class);
        intent.putExtra("title", fragment.getString(R.string.a4_user_agreement));
        // The title comes from resources, the address is fixed.
        intent.putExtra("url", AGREEMENT_URL);
        fragment.startActivity(intent);
    }
}
