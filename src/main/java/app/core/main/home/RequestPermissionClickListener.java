package app.core.main.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.DocumentsContract;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.elderex.cleaner.R;
import com.elderex.cleaner.fragment_main.MainFragment;

import app.launch.DocumentFileUtils;

/**
 * The permission tip's "授权" button: from Android 11 on it asks the user to grant the
 * Android/data folder (MainActivity keeps the grant, request 20); before, it asks for the storage
 * permission. The tip then closes.
 */
public class RequestPermissionClickListener implements View.OnClickListener {

    /**
     * MainActivity matches this request code when the folder grant comes back, so the two must
     * stay the same.
     */
    public static final int REQUEST_ANDROID_DATA = 20;

    public final MainFragment fragment;

    public RequestPermissionClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A detached fragment has no activity, and the tap then does nothing.
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        // From API 30 (Android 11) the folder is reached through a document-tree grant instead of
        // the storage permission.
        if (Build.VERSION.SDK_INT >= 30) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            // The picker opens at primary:Android/data, so the user only has to confirm that
            // folder.
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI,
                    DocumentsContract.buildDocumentUri(DocumentFileUtils.EXTERNAL_STORAGE_AUTHORITY, "primary:Android/data"));
            // Asks for a read and write grant that can be kept and that covers the files under the
            // tree.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
            activity.startActivityForResult(intent, REQUEST_ANDROID_DATA);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        // The tip closes whatever the user answers; the answer arrives later in the activity.
        MainFragment.rootView.findViewById(R.id.permission_tip).setVisibility(View.GONE);
    }
}
