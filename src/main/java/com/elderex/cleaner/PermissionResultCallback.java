package com.elderex.cleaner;

import android.widget.Toast;

import com.permissionx.guolindev.callback.RequestCallback;

import java.util.List;

/** The storage permission request's answer: when it is refused, the user is told what that costs. */
public class PermissionResultCallback implements RequestCallback {

    public static final PermissionResultCallback INSTANCE = new PermissionResultCallback();

    @Override
    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        // The toast needs application.appContext; until it is set, a refusal passes without
        // notice. A full grant needs nothing.
        if (!allGranted && application.appContext != null) {
            Toast.makeText(application.appContext, R.string.a4_permission_storage_denied, Toast.LENGTH_LONG).show();
        }
    }
}
