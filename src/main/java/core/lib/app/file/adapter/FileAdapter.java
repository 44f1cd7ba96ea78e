package core.lib.app.file.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elderex.cleaner.R;

import app.cleaner.core.model.FileItem;
import app.launch.SizeFormatter;

import java.util.ArrayList;

/**
 * The rows of the new-files-of-an-app list: the app's icon, the file's name, its date and size, and
 * a check box that ticks the file for deletion.
 */
public class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileHolder> {
    public final Context context;
    /**
     * The adapter reads this list directly; whoever changes it must notify the adapter.
     */
    public ArrayList<FileItem> list = new ArrayList<>();

    public FileAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public FileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FileHolder(LayoutInflater.from(context).inflate(R.layout.item_app_new_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FileHolder holder, int position) {
        FileItem item = list.get(position);
        // Both branches set an image, so a recycled row never keeps the previous file's icon.
        if (item.icon != null) {
            holder.icon.setImageDrawable(item.icon);
        } else {
            holder.icon.setImageResource(R.drawable.file_document);
        }
        holder.name.setText(item.name);
        holder.info.setText(item.time + "  " + SizeFormatter.format(item.size));
        // The listener is cleared before setChecked, or the recycled row's old listener would
        // write this state into the previous item.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(item.selected);
        // The lambda captures this item, so a tick lands on the file bound now, even after
        // scrolling.
        holder.checkBox.setOnCheckedChangeListener((button, isChecked) -> item.selected = isChecked);
        // A tap anywhere on the row toggles the box, which in turn runs the listener above.
        holder.itemView.setOnClickListener(v -> holder.checkBox.toggle());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class FileHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;
        public final TextView info;
        public final CheckBox checkBox;

        public FileHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            info = itemView.findViewById(R.id.info);
            checkBox = itemView.findViewById(R.id.check_box);
        }
    }
}
