package app.main.core.functions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elderex.cleaner.R;

import app.launch.AppLauncher;
import app.main.core.data.FunctionsData;
import app.main.core.model.item.FunctionsModel;

import java.util.ArrayList;

/**
 * The "实验室" tab's list: type 1 entries are section headers, the others rows with icon, title
 * and subtitle. A row opens the function of the same title.
 */
public class FunctionsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static final int TYPE_ROW = 0;
    static final int TYPE_HEADER = 1;

    public final Context context;
    public final ArrayList<FunctionsModel> list;

    public FunctionsListAdapter(Context context, ArrayList<FunctionsModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        // Here type 1 is a header, unlike FunctionsGridAdapter, where it is a function cell.
        return list.get(position).type == 1 ? TYPE_HEADER : TYPE_ROW;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.item_function_header, parent, false));
        }
        return new RowHolder(inflater.inflate(R.layout.item_function_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FunctionsModel item = list.get(position);
        if (holder instanceof HeaderHolder) {
            HeaderHolder header = (HeaderHolder) holder;
            header.title.setText(item.title);
            // Section headers here never show a subtitle, even in a recycled holder.
            header.subtitle.setVisibility(View.GONE);
            return;
        }
        RowHolder row = (RowHolder) holder;
        row.icon.setImageDrawable(item.icon);
        row.title.setText(item.title);
        row.subtitle.setText(item.subtitle);
        // The item is captured at bind time; a rebind sets a new listener.
        row.itemView.setOnClickListener(v -> open(item));
    }

    /** Opens the function whose title the row shows. */
    void open(FunctionsModel item) {
        // Goes by title: "快速清理" gives id 8 and key 25. A title absent from FunctionsData gives id
        // -1, then key -1.
        int key = FunctionsData.keyOf(FunctionsData.idOfTitle(item.title));
        if (key < 0) {
            Toast.makeText(context, R.string.a4_function_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }
        AppLauncher.openFeature(context, key);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subtitle;

        HeaderHolder(View view) {
            super(view);
            title = view.findViewById(R.id.header_title);
            subtitle = view.findViewById(R.id.header_subtitle);
        }
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView subtitle;

        RowHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.function_icon);
            title = view.findViewById(R.id.function_title);
            subtitle = view.findViewById(R.id.function_subtitle);
        }
    }
}
