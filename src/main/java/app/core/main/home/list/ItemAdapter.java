package app.core.main.home.list;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elderex.cleaner.R;
import com.elderex.cleaner.fragment_main.MainFragment;

import app.cleaner.core.model.FileItem;
import app.launch.AppLauncher;
import app.main.core.data.FunctionsData;
import app.tools.file.NameFilter;
import app.ui.util.UiUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * The home list: the recent-files card (type 100: the newest pictures in a row, then the newest
 * documents, audio, video and archives) and function cards (type is the function's id), which
 * open their function.
 */
public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only the recent-files card (type FunctionsData.RECENT_FILES) has its own layout; every other
     * item is a function card.
     */
    static final int TYPE_FUNCTION = 0;
    static final int TYPE_RECENT = 1;

    public final Context context;
    public ArrayList<FileItem> items;

    public ItemAdapter(Context context, ArrayList<FileItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type == FunctionsData.RECENT_FILES ? TYPE_RECENT : TYPE_FUNCTION;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_RECENT) {
            return new RecentHolder(inflater.inflate(R.layout.item_home_recent, parent, false));
        }
        return new FunctionHolder(inflater.inflate(R.layout.item_home_function, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FileItem item = items.get(position);
        if (holder instanceof RecentHolder) {
            bindRecent((RecentHolder) holder, item);
            return;
        }
        FunctionHolder card = (FunctionHolder) holder;
        card.icon.setImageDrawable(item.icon);
        card.title.setText(item.title);
        // A tap opens the function whose key matches the card's type, if the view still belongs to
        // an activity.
        card.itemView.setOnClickListener(v -> {
            Activity activity = UiUtils.activityOf(v.getContext());
            if (activity != null) {
                AppLauncher.openFeature(activity, FunctionsData.keyOf(item.type));
            }
        });
    }

    /**
     * Holders are reused, so the old rows are removed before the card is filled again from the
     * current path lists.
     */
    final void bindRecent(RecentHolder card, FileItem item) {
        card.title.setText(item.title);
        card.images.removeAllViews();
        card.files.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        // A copy is iterated, so the shared list may change while the rows are added.
        for (String path : new ArrayList<>(MainFragment.imagePaths)) {
            ImageView image = (ImageView) inflater.inflate(R.layout.item_recent_image, card.images, false);
            // Glide decodes the file off the main thread and crops it to fill the thumbnail.
            Glide.with(context).load(new File(path)).centerCrop().into(image);
            image.setOnClickListener(v -> NameFilter.openFile(path, context));
            card.images.addView(image);
        }
        for (String path : new ArrayList<>(MainFragment.filePaths)) {
            View row = inflater.inflate(R.layout.item_recent_file, card.files, false);
            File file = new File(path);
            ((TextView) row.findViewById(R.id.recent_file_name)).setText(file.getName());
            ((TextView) row.findViewById(R.id.recent_file_folder)).setText(file.getParent());
            row.setOnClickListener(v -> NameFilter.openFile(path, context));
            card.files.addView(row);
        }
        // Reads the live lists: the empty note shows only when both are empty, and the picture row
        // hides whenever there are no pictures.
        boolean empty = MainFragment.imagePaths.isEmpty() && MainFragment.filePaths.isEmpty();
        card.empty.setVisibility(empty ? View.VISIBLE : View.GONE);
        card.imagesScroll.setVisibility(MainFragment.imagePaths.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Views of a function card, found once per holder.
     */
    static class FunctionHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        FunctionHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.home_item_icon);
            title = view.findViewById(R.id.home_item_title);
        }
    }

    /**
     * Views of the recent card, found once per holder and refilled on every bind.
     */
    static class RecentHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final View imagesScroll;
        final LinearLayout images;
        final LinearLayout files;
        final TextView empty;

        RecentHolder(View view) {
            super(view);
            title = view.findViewById(R.id.recent_title);
            imagesScroll = view.findViewById(R.id.recent_images_scroll);
            images = view.findViewById(R.id.recent_images);
            files = view.findViewById(R.id.recent_files);
            empty = view.findViewById(R.id.recent_empty);
        }
    }
}
