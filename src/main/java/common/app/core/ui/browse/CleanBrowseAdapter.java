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
import com.elderex.cleaner.UI.Browse.Clean_Browse;
import com.elderex.cleaner.UI.Browse.Picture_Browse;
import com.elderex.cleaner.UI.Browse.VideoViewer_Activity;

import c.l.a.StringDecoder;
import app.cleaner.core.data.ScanState;
import common.cleaner.app.util.FileUtils;
import common.cleaner.app.util.Haptics;

import java.io.File;
import java.util.ArrayList;

/**
 * The grid of Clean_Browse: one cell per file of the list it is given, a thumbnail and a check
 * box. The check box adds the path to ScanState.selectedPaths or takes it out; a tap on a picture
 * or a video opens it in Picture_Browse or VideoViewer_Activity. selectCount counts the checked
 * cells, which the screen compares with the list's size for its select-all box.
 */
public class CleanBrowseAdapter extends RecyclerView.Adapter<CleanBrowseAdapter.ViewHolder> {
    public Clean_Browse context;
    public ArrayList<String> list;
    /** The mode the screen was opened with (from its bundle). */
    public int mode;
    /** How many of the list's files are checked. */
    public int selectCount = 0;

    public CleanBrowseAdapter(Clean_Browse context, ArrayList<String> list, int mode) {
        this.context = context;
        this.list = list;
        this.mode = mode;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView nameView;
        public CheckBox checkBox;

        public ViewHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.image);
            nameView = v.findViewById(R.id.name);
            checkBox = v.findViewById(R.id.check);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_clean_browse, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final String path = list.get(position);
        final int type = FileUtils.getFileType(path);
        holder.nameView.setText(new File(path).getName());
        // Types 4 and 5 (image and video, from FileUtils.getFileType) load through Glide. Every
        // other type gets the folder icon.
        if (type == 4 || type == 5) {
            // Pictures and videos show their own picture (a video's first frame).
            Glide.with(context).load(new File(path)).centerCrop().into(holder.imageView);
        } else {
            // Clears any load still aimed at this recycled view, so an earlier cell's picture
            // can't land over the icon.
            Glide.with(context).clear(holder.imageView);
            holder.imageView.setImageResource(R.drawable.ic_file_folder);
        }
        // Only click listeners react below, and setChecked doesn't fire them. Restoring the state
        // from the selection leaves the selection and selectCount untouched.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(ScanState.selectedPaths.contains(path));
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.checkBox.isChecked()) {
                    // The path is added only if absent, so it appears once.
                    if (!ScanState.selectedPaths.contains(path)) {
                        ScanState.selectedPaths.add(path);
                    }
                    selectCount++;
                    // The screen checks its select-all box once every file is checked.
                    context.handler.sendEmptyMessage(1);
                } else {
                    // A loop, because remove(Object) takes out only the first copy of the path.
                    while (ScanState.selectedPaths.contains(path)) {
                        ScanState.selectedPaths.remove(path);
                    }
                    selectCount--;
                    Clean_Browse.selectAllBox.setChecked(false);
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
                    // Other files have no viewer. A tap on the cell toggles its box through the
                    // same click handler.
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

    /**
     * Deletes the checked files of the list, takes them out of the list and of the selection, and
     * then refreshes the grid (the empty view when nothing is left), as Clean_Browse_My_File's
     * delete does.
     */
    public class CleanThread extends Thread {
        @Override
        public void run() {
            // The paths are collected first and the files deleted off the UI thread. The list and
            // the selection themselves are changed only on the UI thread below, where the adapter
            // reads them.
            final ArrayList<String> cleanList = new ArrayList<>();
            for (String path : list) {
                if (ScanState.selectedPaths.contains(path)) {
                    cleanList.add(path);
                }
            }
            for (String path : cleanList) {
                new File(path).delete();
            }
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (String path : cleanList) {
                        list.remove(path);
                        // A loop, because remove(Object) takes out only the first copy.
                        while (ScanState.selectedPaths.contains(path)) {
                            ScanState.selectedPaths.remove(path);
                        }
                    }
                    // Every checked file of this list has just been taken out, so none is checked
                    // now.
                    selectCount = 0;
                    Clean_Browse.selectAllBox.setChecked(false);
                    notifyDataSetChanged();
                    // An empty list swaps the grid for the empty view. A non-empty list keeps the
                    // grid.
                    if (list.size() == 0) {
                        Clean_Browse.recyclerView.setVisibility(View.INVISIBLE);
                        Clean_Browse.emptyLayout.setVisibility(View.VISIBLE);
                    }
                    // Vibrates only when ScanState.vibrateEnabled is set.
                    if (ScanState.vibrateEnabled) {
                        Haptics.vibrate(0);
                    }
                }
            });
        }
    }
}
