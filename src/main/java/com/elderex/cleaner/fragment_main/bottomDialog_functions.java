package com.elderex.cleaner.fragment_main;

import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elderex.cleaner.R;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import app.launch.AppLauncher;
import app.main.core.data.FunctionsData;
import app.main.core.functions.adapter.FunctionsGridAdapter;
import app.main.core.functions.tab.UsuallyItemListener;
import app.main.core.model.item.FunctionsModel;
import app.model.FunctionGroup;
import common.data.storage.DocumentUtils;

import java.util.ArrayList;

/**
 * The lite home's bottom dialog of every function, by group: a tap opens the function, a long
 * press adds it to or takes it from the user's list ("myList"); the home's list is reloaded when
 * the dialog closes.
 */
public class bottomDialog_functions extends BottomPopupView implements FunctionsGridAdapter.OnItemListener {

    public final MainActivity_Lite activity;
    public FunctionsGridAdapter adapter;

    public bottomDialog_functions(MainActivity_Lite activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getMaxHeight() {
        return (int) (XPopupUtils.getScreenHeight(getContext()) * 0.85f);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_item_chose2;
    }

    @Override
    public void onCreate() {
        ((TextView) findViewById(R.id.title)).setText(R.string.lite_functions_title);
        // An item counts as added when its stringXML appears anywhere in the saved "myList" text,
        // so the grid opens with the user's current picks marked.
        String saved = DocumentUtils.getString(activity, "myList", "");
        ArrayList<FunctionsModel> list = new ArrayList<>();
        for (FunctionGroup group : AppLauncher.getCategories()) {
            // Each group starts with a header row: type 2 makes it span the whole width, and ids
            // -1 keeps it apart from real functions.
            FunctionsModel header = new FunctionsModel();
            header.title = group.title;
            header.type = 2;
            header.ids = -1;
            list.add(header);
            for (FunctionsModel function : group.functions) {
                function.add = saved.contains(function.stringXML);
                list.add(function);
            }
        }
        adapter = new FunctionsGridAdapter(activity, list, this);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers fill all four columns and every function takes one cell, so each group
                // starts on a fresh row.
                return adapter.list.get(position).type == 2 ? 4 : 1;
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(FunctionsModel item, int position) {
        // Closing first also runs onDismiss, so the home list is reloaded before the function
        // opens.
        dismiss();
        AppLauncher.openFeature(activity, FunctionsData.keyOf(item.ids));
    }

    @Override
    public void onItemLongClick(FunctionsModel item, int position) {
        boolean added = UsuallyItemListener.toggle(activity, item);
        Toast.makeText(activity, added ? R.string.a4_usually_added : R.string.a4_usually_removed, Toast.LENGTH_SHORT).show();
        // Only the pressed cell is redrawn to show its new added state.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onDismiss() {
        // Reloaded on every close so long-press changes made here appear on the home screen.
        activity.loadList();
    }
}
