package common.app.core.ui.browse;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elderex.cleaner.R;
import com.elderex.cleaner.UI.Browse.Clean_Browse_My_File;
import com.elderex.cleaner.UI.Browse.Picture_Browse;
import com.elderex.cleaner.UI.Browse.VideoViewer_Activity;

import app.common.android.support.utils.StatusBarUtils;
import c.l.a.StringDecoder;
import app.cleaner.core.data.ScanState;
import common.cleaner.app.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * The list of Clean_Browse_My_File: one row per file (icon or thumbnail, name, size) with a check
 * box that adds the path to ScanState.selectedPaths or takes it out; a tap on a picture or a
 * video opens it in Picture_Browse or VideoViewer_Activity. selectedCount counts the checked
 * rows, which the screen compares with the list's size for its select-all box.
 */
public class BrowseFileAdapter extends RecyclerView.Adapter<BrowseFileAdapter.ViewHolder> {
    public Clean_Browse_My_File context;
    public ArrayList<String> list;
    /** The mode the screen was opened with (from its bundle). */
    public int mode;
    /** How many of the list's files are checked. */
    public int selectedCount = 0;

    public BrowseFileAdapter(Clean_Browse_My_File context, ArrayList<String> list, int mode) {
        this.context = context;
        this.list = list;
        this.mode = mode;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public TextView sizeView;
        public CheckBox checkBox;

        public ViewHolder(View v) {
            super(v);
            iconView = v.findViewById(R.id.icon);
            nameView = v.findViewById(R.id.name);
            sizeView = v.findViewById(R.id.size);
            checkBox = v.findViewById(R.id.check);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_browse_my_file, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final String path = list.get(position);
        final int type = FileUtils.getFileType(path);
        File file = new File(path);
        holder.nameView.setText(file.getName());
        // file.length() is 0 for a missing file, so such a row shows a zero size.
        holder.sizeView.setText(StatusBarUtils.formatSize(file.length()));
        // Types 4 and 5 (image and video, from FileUtils.getFileType) get a Glide thumbnail. Every
        // other type gets the folder icon.
        if (type == 4 || type == 5) {
            Glide.with(context).load(file).centerCrop().into(holder.iconView);
        } else {
            // Clears any load still aimed at this recycled view, so a thumbnail from an earlier
            // row can't land over the icon.
            Glide.with(context).clear(holder.iconView);
            holder.iconView.setImageResource(R.drawable.ic_file_folder);
        }
        // Only click listeners react below, and setChecked doesn't fire them. Restoring the state
        // from the selection therefore changes neither the selection nor the count.
        holder.checkBox.setOnCheckedChangeListener(null);
        // The box follows ScanState.selectedPaths, which outlives this screen.
        holder.checkBox.setChecked(ScanState.selectedPaths.contains(path));
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.checkBox.isChecked()) {
                    // The path is added only if absent, so it appears once.
                    if (!ScanState.selectedPaths.contains(path)) {
                        ScanState.selectedPaths.add(path);
                    }
                    selectedCount++;
                    // The screen checks its select-all box once every file is checked.
                    context.handler.sendEmptyMessage(0);
                } else {
                    // A loop, because remove(Object) takes out only the first copy of the path.
                    while (ScanState.selectedPaths.contains(path)) {
                        ScanState.selectedPaths.remove(path);
                    }
                    selectedCount--;
                    Clean_Browse_My_File.selectAllBox.setChecked(false);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 4) {
                    Intent intent = new Intent(context, Picture_Browse.class);
                    intent.putExtra(StringDecoder.decode(""), path);
                    context.startActivity(intent);
                } else if (type == 5) {
                    Intent intent = new Intent(context, VideoViewer_Activity.class);
                    intent.putExtra(StringDecoder.decode("SVNNWg=="), path);
                    context.startActivity(intent);
                } else {
                    // Other files have no viewer. A tap on the row toggles its box and runs the
                    // same click handler as a tap on the box.
                    holder.checkBox.performClick();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return list == null ? 0 : list.size();
    }
}
