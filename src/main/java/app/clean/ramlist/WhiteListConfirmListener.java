/*
 * Confirms removing one package from the app whitelist shown in appWhiteListActivity. It dismisses
 * the dialog, strips the matching entry from the app_whiteList string in the default MMKV store,
 * removes the row at the stored position and shows a snackbar. When the last row goes, the list is
 * hidden and the empty view is shown.
 */
package app.clean.ramlist;

import com.elderex.cleaner.R;
import android.view.View;

import app.launch.ConfirmDialog;
import app.cleaner.core.model.FileItem;
import app.ui.util.UiUtils;

import com.google.android.material.snackbar.Snackbar;
import com.elderex.cleaner.clean.ramClean.appWhiteListActivity;
import com.tencent.mmkv.MMKV;

import java.util.regex.Pattern;

public class WhiteListConfirmListener implements ConfirmDialog.ConfirmCallback {
    public final appWhiteListActivity activity;
    public final ConfirmDialog dialog;
    public final int position;

    public WhiteListConfirmListener(appWhiteListActivity activity, ConfirmDialog dialog, int position) {
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        dialog.dialog.dismiss();
        // The item is read before it is removed, because the package name is needed to build the
        // pattern.
        FileItem item = activity.adapter.items.get(position);
        // Pattern.quote makes the dots in a package name literal. Example: "|p.a|p.ab" with
        // package p.a becomes "|p.ab".
        String oldList = MMKV.defaultMMKV().decodeString("app_whiteList", "");
        // Deletes every "|"+package entry that ends at the next "|" or at the end of the list, so
        // longer entries sharing the same prefix stay whole.
        String newList = oldList.replaceAll(Pattern.quote(UiUtils.builderOf("|").append(item.packageName).toString()) + "(?=\\||$)", "");
        MMKV.defaultMMKV().encode("app_whiteList", newList);
        // The range notify rebinds the rows after position, so their listeners receive the shifted
        // indices.
        activity.adapter.items.remove(position);
        activity.adapter.notifyItemRemoved(position);
        activity.adapter.notifyItemRangeChanged(position, activity.adapter.items.size());
        Snackbar.make(activity.listView, R.string.white_list_removed, Snackbar.LENGTH_SHORT).show();
        // Checked after removal; at size 0 the empty view replaces the list.
        if (activity.adapter.items.size() == 0) {
            activity.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
            activity.listView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void cancel() {
        dialog.dialog.dismiss();
    }
}
