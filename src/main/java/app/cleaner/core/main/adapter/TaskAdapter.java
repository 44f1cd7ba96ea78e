package app.cleaner.core.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.elderex.cleaner.R;
import com.elderex.cleaner.config.AppConfig;

import app.cleaner.core.model.TaskItem;
import common.data.storage.DocumentUtils;

import java.util.ArrayList;

/**
 * The fast home page's task grid: each task with its icon, title and switch. Turning a task on
 * or off (the switch, a tap on the card, or a sideways swipe when swiping is on) saves it under
 * the task's key.
 */
public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskHolder> {

    public final Context context;
    public final ArrayList<TaskItem> list;
    /**
     * This is set on attach; SwipeHelper.attach does nothing while it is null.
     */
    public RecyclerView recyclerView;
    public final SwipeHelper swipeHelper = new SwipeHelper();

    public TaskAdapter(Context context, ArrayList<TaskItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public TaskHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TaskHolder(LayoutInflater.from(context).inflate(R.layout.item_task, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TaskHolder holder, int position) {
        TaskItem item = list.get(position);
        holder.icon.setImageDrawable(item.icon);
        holder.title.setText(item.title);
        // Clear the listener first. A recycled holder still has the previous task's listener, and
        // setChecked would save this task's state under that task's key.
        holder.toggle.setOnCheckedChangeListener(null);
        holder.toggle.setChecked(item.enabled);
        holder.toggle.setOnCheckedChangeListener((button, checked) -> setEnabled(item, checked));
        // A tap on the card goes through the switch, so the switch's listener does the saving.
        holder.itemView.setOnClickListener(v -> holder.toggle.setChecked(!holder.toggle.isChecked()));
    }

    /** Turns the task on or off and saves it. */
    public final void setEnabled(TaskItem item, boolean enabled) {
        // The clean service reads the same key, so the saved value decides the next clean.
        item.enabled = enabled;
        DocumentUtils.putBoolean(context, item.key, enabled);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /** Sideways swipes on the grid, which switch the swiped task; only while swiping is on. */
    public class SwipeHelper extends ItemTouchHelper.Callback {

        /** Attaches to the grid the adapter is shown in, when the swipe setting is on. */
        public void attach() {
            // The swipe setting is read only here, so turning it on later has no effect until
            // attach runs again.
            if (recyclerView != null && AppConfig.slideEnabled) {
                new ItemTouchHelper(this).attachToRecyclerView(recyclerView);
            }
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // There are no drag directions; a left or a right swipe both toggle the task.
            return makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            // Tasks cannot be reordered.
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            int position = viewHolder.getAdapterPosition();
            // The holder may no longer belong to the adapter, and then there is no task to toggle.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            TaskItem item = list.get(position);
            setEnabled(item, !item.enabled);
            // The swiped card comes back, showing the task's new state.
            notifyItemChanged(position);
        }
    }

    static class TaskHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final SwitchCompat toggle;

        TaskHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.task_icon);
            title = view.findViewById(R.id.task_title);
            toggle = view.findViewById(R.id.task_switch);
        }
    }
}
