package app.main.core.functions.tab;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.elderex.cleaner.fragment_functions.tab.Functions_type;

import app.main.core.functions.adapter.FunctionsGridAdapter;
import app.main.core.model.item.FunctionsModel;

import java.util.ArrayList;

/**
 * Takes the list TypeLoadThread built (message 0, the list in obj) into the grid's list on the
 * main thread, so the grid only changes there.
 */
public class TypeRefreshHandler extends Handler {

    public final Functions_type fragment;
    public final FunctionsGridAdapter adapter;
    public final ArrayList<FunctionsModel> list;

    public TypeRefreshHandler(Functions_type fragment, FunctionsGridAdapter adapter, ArrayList<FunctionsModel> list) {
        // Bound to the main looper, so a list sent from the loading thread reaches the adapter
        // only on the main thread.
        super(Looper.getMainLooper());
        this.fragment = fragment;
        this.adapter = adapter;
        this.list = list;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        // Any other message code, or a message without a list, leaves the grid unchanged.
        if (msg.what == 0 && msg.obj != null) {
            list.clear();
            list.addAll((ArrayList<FunctionsModel>) msg.obj);
            // The span lookup reads adapter.list, so the adapter must point at these same items.
            adapter.list = list;
            adapter.notifyDataSetChanged();
        }
    }
}
