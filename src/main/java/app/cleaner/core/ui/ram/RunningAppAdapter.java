package app.cleaner.core.ui.ram;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cleaner.core.model.RunningApp;
import app.cleaner.core.data.ScanState;

import com.elderex.cleaner.R;
import com.elderex.cleaner.clean.ramClean.ramCleanActivity;

import java.util.ArrayList;

/**
 * The memory-clean screen's list of running apps: icon, name, a tick that chooses the app for the
 * next clean (a tap on the row toggles it) and, once the clean has ended its processes, "已清理".
 */
public class RunningAppAdapter extends RecyclerView.Adapter<RunningAppAdapter.AppHolder> {
    public final ramCleanActivity activity;
    /**
     * The adapter shares ScanState.runningApps, so apps kept by LoadAppsThread show with their
     * ticks and cleaned marks.
     */
    public ArrayList<RunningApp> items = ScanState.runningApps;

    public RunningAppAdapter(ramCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppHolder(LayoutInflater.from(activity).inflate(R.layout.item_ram_app, parent, false));
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        RunningApp app = items.get(position);
        holder.iconView.setImageDrawable(app.icon);
        holder.nameView.setText(app.name);
        holder.checkBox.setChecked(app.checked);
        // INVISIBLE rather than GONE keeps the row's layout the same before and after a clean.
        holder.stateView.setVisibility(app.cleaned ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            // No choice changes while a clean is running.
            if (activity.cleaning) {
                // A click on the box has already toggled it, so setting it back undoes that.
                holder.checkBox.setChecked(app.checked);
                return;
            }
            app.checked = !app.checked;
            holder.checkBox.setChecked(app.checked);
        });
        // A click on the box goes through the row, so both obey the same cleaning check and
        // app.checked stays the single source.
        holder.checkBox.setOnClickListener(v -> holder.itemView.performClick());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class AppHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView nameView;
        public final CheckBox checkBox;
        public final TextView stateView;

        public AppHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.title);
            checkBox = itemView.findViewById(R.id.check_box);
            stateView = itemView.findViewById(R.id.status);
        }
    }
}
