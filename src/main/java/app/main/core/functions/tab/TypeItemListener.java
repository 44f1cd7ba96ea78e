package app.main.core.functions.tab;

import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.elderex.cleaner.R;
import com.elderex.cleaner.fragment_functions.tab.Functions_type;

import app.launch.AppLauncher;
import app.main.core.data.FunctionsData;
import app.main.core.functions.adapter.FunctionsGridAdapter;
import app.main.core.model.item.FunctionsModel;

/** "分类" tab: a tap opens the function, a long press adds it to or removes it from "常用". */
public class TypeItemListener implements FunctionsGridAdapter.OnItemListener {

    public final Functions_type fragment;

    public TypeItemListener(Functions_type fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(FunctionsModel item, int position) {
        // A click can land after the fragment has detached.
        if (fragment.getActivity() == null) {
            return;
        }
        // item.ids is the function id, not the openFeature key; id 8 opens key 25.
        AppLauncher.openFeature(fragment.getActivity(), FunctionsData.keyOf(item.ids));
    }

    @Override
    public void onItemLongClick(FunctionsModel item, int position) {
        if (fragment.getContext() == null) {
            return;
        }
        // The result is taken as "now in the list" and picks the toast.
        boolean added = UsuallyItemListener.toggle(fragment.getContext(), item);
        Toast.makeText(fragment.getContext(), added ? R.string.a4_usually_added : R.string.a4_usually_removed, Toast.LENGTH_SHORT).show();
        RecyclerView recyclerView = Functions_type.rootView.findViewById(R.id.functions_list);
        if (recyclerView.getAdapter() != null) {
            // Rebinds only the pressed cell, so its mark is redrawn.
            recyclerView.getAdapter().notifyItemChanged(position);
        }
    }
}
