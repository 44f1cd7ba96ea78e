package lib.core.app.ui.main;

import android.widget.TextView;

import app.launch.SizeFormatter;

import com.elderex.cleaner.file.typeFile.typeFileActivity;

import java.util.List;

/**
 * Main thread, once typeFileActivity's scan has filled every type: each type shows its size and
 * file count, and the type lists can be opened.
 */
public final class ScanCompleteTask implements Runnable {
    private final typeFileActivity activity;

    public ScanCompleteTask(typeFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Must run on the main thread because it writes to views.
        show(activity.binding.documentSize, activity.documentSize, activity.documents);
        show(activity.binding.zipSize, activity.zipSize, activity.zips);
        show(activity.binding.videoSize, activity.videoSize, activity.videos);
        show(activity.binding.musicSize, activity.audioSize, activity.music);
        show(activity.binding.pictureSize, activity.imageSize, activity.pictures);
        show(activity.binding.downloadSize, activity.downloadSize, activity.downloads);
        // Set last, after every line is written, so a refresh or a type list never sees half the
        // results.
        activity.dataLoaded = true;
    }

    private static void show(TextView view, long size, List<?> files) {
        // For example, three files read as the formatted size followed by " · 3 个文件".
        view.setText(SizeFormatter.format(size) + " · " + files.size() + " 个文件");
    }
}
