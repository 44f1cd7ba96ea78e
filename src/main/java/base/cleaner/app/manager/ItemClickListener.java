package base.cleaner.app.manager;

import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.view.View;

import app.launch.ConfirmDialog;

import com.elderex.cleaner.apps.PermissionBrowse;

/**
 * A tap on a permission in the permission list shows what it is: its label and description as
 * the system gives them, or only its name for a permission the system does not know.
 */
public class ItemClickListener implements View.OnClickListener {
    public final PermissionBrowse.PermissionAdapter adapter;
    public final int position;

    public ItemClickListener(PermissionBrowse.PermissionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // position must still be inside adapter.items when the tap happens.
        String name = adapter.items[position];
        PackageManager packageManager = adapter.context.getPackageManager();
        // The name and the no-description text stay unless the system gives a non-empty label or
        // description.
        String title = name;
        String message = "没有说明";
        try {
            // Flags 0: only the permission's basic info is asked for.
            PermissionInfo info = packageManager.getPermissionInfo(name, 0);
            CharSequence label = info.loadLabel(packageManager);
            CharSequence description = info.loadDescription(packageManager);
            // An empty label would leave a blank title, so the name is kept instead.
            if (label != null && label.length() > 0) {
                title = label.toString();
            }
            if (description != null && description.length() > 0) {
                message = description.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown permission is shown by its name only.
        }
        ConfirmDialog confirmDialog = new ConfirmDialog();
        // The name always heads the message, so it stays visible even when the title is the label.
        confirmDialog.showNotice(adapter.context, title, name + "\n\n" + message, "知道了", new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                confirmDialog.dialog.dismiss();
            }
        });
    }
}
