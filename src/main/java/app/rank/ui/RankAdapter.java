/*
 * Binds rank rows to a RecyclerView from a RankItem list that callers assign to items before
 * notifying. Type 1 items are ranked entries coloured by their place. Any other type wires the
 * row's upload button to UploadClickListener. That listener stores a loading popup here, and
 * RankCallbackHandler later posts the result to this adapter's handler. The handler then dismisses
 * the popup and toasts failure (what 0) or success (what 1).
 */
package app.rank.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.color.MaterialColors;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.elderex.cleaner.R;
import com.elderex.cleaner.MyView.CircleImageView;

import java.util.ArrayList;

/**
 * Its fields are public and shared: UploadClickListener writes loadingPopup and reads context, and
 * ShowListRunnable assigns items.
 */
public class RankAdapter extends RecyclerView.Adapter {
    public Context context;
    public String nickname;
    public int textColor;

    public static class RankViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView, timeView, rankView, countView;
        public ImageView selfMark;
        public CircleImageView avatarView;
        public ImageView badgeView;
        public Button actionButton;

        public RankViewHolder(View view, int viewType) {
            super(view);
            this.nameView = view.findViewById(R.id.name);
            this.timeView = view.findViewById(R.id.time);
            this.rankView = view.findViewById(R.id.rank);
            this.countView = view.findViewById(R.id.count);
            TextView textView = view.findViewById(R.id.action);
            this.selfMark = view.findViewById(R.id.is_me);
            // The adapter does not override getItemViewType, so RecyclerView passes 0 here and the
            // upload button is always looked up.
            if (viewType == 0) {
                this.actionButton = view.findViewById(R.id.btn_post);
            }
            this.avatarView = view.findViewById(R.id.icon);
            this.badgeView = view.findViewById(R.id.rank_badge);
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the adapter. Results
     * posted from the HTTP callback's thread are therefore handled there.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // The popup is dismissed before the result is checked. UploadClickListener stores it
            // before sending the request, so it is set by the time a message arrives.
            RankAdapter.this.loadingPopup.dismiss();
            int what = message.what;
            // what 0 means the request failed and what 1 means a response arrived. Any other value
            // only dismisses the popup, with no toast.
            if (what != 0) {
                if (what != 1) {
                    return;
                }
            } else {
                Context context = RankAdapter.this.context;
                Toast.makeText(context, context.getText(R.string.rank_upload_failed), Toast.LENGTH_SHORT).show();
                return;
            }
            Context context2 = RankAdapter.this.context;
            Toast.makeText(context2, context2.getText(R.string.rank_upload_note), Toast.LENGTH_SHORT).show();
        }
    };
    public LoadingPopupView loadingPopup;
    public ArrayList<RankItem> items;

    public RankAdapter(Context context) {
        this.context = context;
        String string = context.getString(R.string.default_nickname);
        // The nickname comes from the preferences file, falling back to the localized default. It
        // is read once, so a rename made later does not change which row gets the self mark.
        this.nickname = context.getSharedPreferences("com.elderex.cleaner_preferences", 0).getString("nickname", string);
        // This is the theme text colour used for places after third, with a fixed fallback if the
        // attribute is missing.
        this.textColor = MaterialColors.getColor(context, R.attr.textColor, -16777216);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RankViewHolder rankViewHolder = (RankViewHolder) holder;
        RankItem rankItem = this.items.get(position);
        rankViewHolder.nameView.setText(rankItem.name);
        // count and position are Strings, so these calls use setText(CharSequence), not the
        // resource-id overload.
        rankViewHolder.countView.setText(rankItem.count);
        rankViewHolder.rankView.setText(rankItem.position);
        // The prefix joins the days text built by RankResponseCallback, giving for example prefix
        // plus "35天".
        rankViewHolder.timeView.setText(this.context.getString(R.string.rank_days_prefix) + rankItem.days);
        Glide.with(this.context).asDrawable().load(rankItem.iconUrl).error(R.drawable.rank_avatar_error).into(rankViewHolder.avatarView);
        // A matching name shows the mark unless the row is first, and a non-matching name hides
        // it. A matching first row keeps whatever visibility the recycled holder had.
        if (this.nickname.equals(rankItem.name)) {
            if (position != 0) {
                rankViewHolder.selfMark.setVisibility(View.VISIBLE);
            }
        } else {
            rankViewHolder.selfMark.setVisibility(View.INVISIBLE);
        }
        // The medal colour follows the adapter position, not RankItem.position. Positions 0, 1 and
        // 2 get gold, silver and bronze.
        if (rankItem.type == 1) {
            // The first three places get their own colours
            if (position == 0) {
                rankViewHolder.nameView.setTextColor(this.context.getResources().getColor(R.color.rank_gold));
                rankViewHolder.rankView.setTextColor(this.context.getResources().getColor(R.color.rank_gold));
                rankViewHolder.countView.setTextColor(this.context.getResources().getColor(R.color.rank_gold));
                // Only first place shows the badge. Every other branch hides it, because holders
                // are recycled.
                rankViewHolder.badgeView.setVisibility(View.VISIBLE);
                return;
            } else if (position == 1) {
                rankViewHolder.badgeView.setVisibility(View.INVISIBLE);
                rankViewHolder.nameView.setTextColor(this.context.getResources().getColor(R.color.rank_silver));
                rankViewHolder.rankView.setTextColor(this.context.getResources().getColor(R.color.rank_silver));
                rankViewHolder.countView.setTextColor(this.context.getResources().getColor(R.color.rank_silver));
            } else if (position == 2) {
                rankViewHolder.badgeView.setVisibility(View.INVISIBLE);
                rankViewHolder.nameView.setTextColor(this.context.getResources().getColor(R.color.rank_bronze));
                rankViewHolder.rankView.setTextColor(this.context.getResources().getColor(R.color.rank_bronze));
                rankViewHolder.countView.setTextColor(this.context.getResources().getColor(R.color.rank_bronze));
            } else {
                // Places after third reset to the theme colour, so a recycled holder does not keep
                // a medal colour.
                rankViewHolder.badgeView.setVisibility(View.INVISIBLE);
                rankViewHolder.nameView.setTextColor(this.textColor);
                rankViewHolder.rankView.setTextColor(this.textColor);
                rankViewHolder.countView.setTextColor(this.textColor);
            }

        } else {
            // A new listener is attached on every bind of a non-ranked row.
            rankViewHolder.actionButton.setOnClickListener(new UploadClickListener(this));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new RankViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_rank, viewGroup, false), viewType);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
