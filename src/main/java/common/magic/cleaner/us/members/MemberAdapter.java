package common.magic.cleaner.us.members;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elderex.cleaner.R;
import com.elderex.cleaner.us.members.membersActivity;

import java.util.ArrayList;

/**
 * The rows of the members list (item_member.xml): name, type, number and note of each member.
 */
public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MemberHolder> {
    public final membersActivity activity;
    /**
     * The adapter does not watch this list, so notifyDataSetChanged must follow every change to
     * it.
     */
    public ArrayList<MemberItem> items = new ArrayList<>();

    public MemberAdapter(membersActivity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public MemberHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false the RecyclerView adds the row itself, while parent still
        // supplies the row's layout params.
        return new MemberHolder(LayoutInflater.from(activity).inflate(R.layout.item_member, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MemberHolder holder, int position) {
        MemberItem item = items.get(position);
        holder.nameText.setText(item.name);
        holder.typeText.setText(item.type);
        holder.numberText.setText(item.number);
        holder.infoText.setText(item.info);
        // Rows are reused, so the note's visibility is set on every bind. A null or empty note
        // hides the note view.
        holder.infoText.setVisibility(item.info == null || item.info.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class MemberHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final TextView typeText;
        public final TextView numberText;
        public final TextView infoText;

        public MemberHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.member_name);
            typeText = itemView.findViewById(R.id.member_type);
            numberText = itemView.findViewById(R.id.member_number);
            infoText = itemView.findViewById(R.id.member_info);
        }
    }
}
