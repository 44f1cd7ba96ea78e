package common.cleaner.app.ui.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.common.android.support.utils.StatusBarUtils;

import com.elderex.cleaner.R;

import common.cleaner.app.model.CleanItem;

import java.util.ArrayList;

/**
 * The rows of the chat-app clean lists (QQ and WeChat): each row shows two kinds of files with
 * their icon, name, size and a check box (layouts item_qq_clean / item_wechat_clean). Checking a
 * kind selects it for cleaning through the listener; a row whose second icon is 0 hides its
 * second half.
 */
public class CleanAdapter extends RecyclerView.Adapter<CleanAdapter.CleanHolder> {
    public final Context context;
    public final ArrayList<CleanItem> items;
    public final int layoutId;
    public CleanItemListener listener;

    public CleanAdapter(Context context, ArrayList<CleanItem> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    @NonNull
    @Override
    public CleanHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // layoutId picks the QQ or WeChat row layout. Either one must carry every chat_clean_* id
        // that CleanHolder looks up.
        return new CleanHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CleanHolder holder, int position) {
        CleanItem item = items.get(position);
        bindHalf(holder.firstLayout, holder.firstIcon, holder.firstName, holder.firstSize, holder.firstCheck,
                item.icon, item.title, item.size);
        if (item.childIcon == 0) {
            // INVISIBLE, not GONE, so the empty half keeps its space and the first half keeps its
            // width.
            holder.secondLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.secondLayout.setVisibility(View.VISIBLE);
            bindHalf(holder.secondLayout, holder.secondIcon, holder.secondName, holder.secondSize, holder.secondCheck,
                    item.childIcon, item.childTitle, item.childSize);
        }
    }

    private void bindHalf(View layout, ImageView icon, TextView name, TextView size, CheckBox check,
                          int iconId, String title, long bytes) {
        icon.setImageResource(iconId);
        name.setText(title);
        size.setText(StatusBarUtils.formatSize(bytes));
        // The previous listener is dropped before setChecked. Otherwise restoring a recycled box
        // would report a check change for the kind of the row it showed before.
        check.setOnCheckedChangeListener(null);
        // With no listener set, every box starts unchecked.
        check.setChecked(listener != null && listener.isSelected(title));
        // The lambda captures this bind's title and size. It is replaced on every bind, so a
        // recycled box always reports its current kind.
        check.setOnCheckedChangeListener((button, checked) -> {
            if (listener != null) {
                listener.onItemChecked(title, bytes, checked);
            }
        });
        // A tap anywhere on the half toggles the box, and the change goes through the listener
        // above.
        layout.setOnClickListener(v -> check.toggle());
    }

    @Override
    public int getItemCount() {
        // items must not be null.
        return items.size();
    }

    public static class CleanHolder extends RecyclerView.ViewHolder {
        public final View firstLayout;
        public final ImageView firstIcon;
        public final TextView firstName;
        public final TextView firstSize;
        public final CheckBox firstCheck;
        public final View secondLayout;
        public final ImageView secondIcon;
        public final TextView secondName;
        public final TextView secondSize;
        public final CheckBox secondCheck;

        public CleanHolder(@NonNull View itemView) {
            super(itemView);
            firstLayout = itemView.findViewById(R.id.chat_clean_first);
            firstIcon = itemView.findViewById(R.id.chat_clean_first_icon);
            firstName = itemView.findViewById(R.id.chat_clean_first_name);
            firstSize = itemView.findViewById(R.id.chat_clean_first_size);
            firstCheck = itemView.findViewById(R.id.chat_clean_first_check);
            secondLayout = itemView.findViewById(R.id.chat_clean_second);
            secondIcon = itemView.findViewById(R.id.chat_clean_second_icon);
            secondName = itemView.findViewById(R.id.chat_clean_second_name);
            secondSize = itemView.findViewById(R.id.chat_clean_second_size);
            secondCheck = itemView.findViewById(R.id.chat_clean_second_check);
        }
    }
}
