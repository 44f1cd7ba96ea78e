package app.main.core.functions.tab;

import android.content.Context;
import android.widget.Toast;

import com.elderex.cleaner.R;
import com.elderex.cleaner.fragment_functions.tab.Functions_usually;

import app.launch.AppLauncher;
import app.main.core.data.FunctionsData;
import app.main.core.functions.adapter.FunctionsGridAdapter;
import app.main.core.model.item.FunctionsModel;
import common.data.storage.DocumentUtils;

import java.util.ArrayList;

/**
 * "常用" tab: a tap opens the function, a long press adds it to or removes it from the user's list
 * ("myList": the functions' "<title>…<id>…<type>…" entries joined by "|"), then the tab reloads.
 */
public class UsuallyItemListener implements FunctionsGridAdapter.OnItemListener {

    public final Functions_usually fragment;

    public UsuallyItemListener(Functions_usually fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(FunctionsModel item, int position) {
        // A fragment that is no longer attached has no activity, and the tap is then ignored.
        if (fragment.getActivity() == null) {
            return;
        }
        AppLauncher.openFeature(fragment.getActivity(), FunctionsData.keyOf(item.ids));
    }

    @Override
    public void onItemLongClick(FunctionsModel item, int position) {
        // When the fragment is detached, nothing is saved or shown.
        if (fragment.getContext() == null) {
            return;
        }
        boolean added = toggle(fragment.getContext(), item);
        Toast.makeText(fragment.getContext(), added ? R.string.a4_usually_added : R.string.a4_usually_removed, Toast.LENGTH_SHORT).show();
        // Reloads the tab so the changed list shows at once.
        fragment.initList();
    }

    /**
     * Adds item's entry to "myList" when it is not there, else removes it; returns whether it is
     * in the list now. item.add follows.
     */
    public static boolean toggle(Context context, FunctionsModel item) {
        String saved = DocumentUtils.getString(context, "myList", "");
        ArrayList<String> entries = new ArrayList<>();
        // A saved "空" counts as no entries at all.
        if (!saved.equals("空")) {
            for (String entry : saved.split("\\|")) {
                // The leading and trailing "|" leave empty pieces, which are skipped.
                if (!entry.isEmpty()) {
                    entries.add(entry);
                }
            }
        }
        String entry = FunctionsData.entryOf(item.ids);
        // remove takes out only the first equal entry. When it finds none, the entry is added at
        // the end.
        boolean added = !entries.remove(entry);
        if (added) {
            entries.add(entry);
        }
        StringBuilder builder = new StringBuilder();
        for (String kept : entries) {
            builder.append('|').append(kept);
        }
        // Written back with a bar at both ends, for example "|a|b|", or as "" when no entry is
        // left.
        DocumentUtils.putString(context, "myList", entries.isEmpty() ? "" : builder.append('|').toString());
        item.add = added;
        return added;
    }
}
