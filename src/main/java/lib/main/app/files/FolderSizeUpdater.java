package lib.main.app.files;

import android.view.View;
import android.widget.TextView;

import app.launch.SizeFormatter;

import com.elderex.cleaner.R;
import com.elderex.cleaner.browse.filedetailsInfoActivity;

/**
 * Main thread, once filedetailsInfoActivity has summed a folder's size: the size is shown and the
 * progress circle goes away.
 */
public final class FolderSizeUpdater implements Runnable {
    private final filedetailsInfoActivity activity;
    private final TextView sizeText;

    public FolderSizeUpdater(filedetailsInfoActivity activity, TextView sizeText) {
        this.activity = activity;
        this.sizeText = sizeText;
    }

    @Override
    public void run() {
        // INVISIBLE rather than GONE keeps the circle's space, so the size text does not shift.
        activity.findViewById(R.id.progressBar).setVisibility(View.INVISIBLE);
        // fileSize is read when this runs, so post it only after the sum is final.
        sizeText.setText(SizeFormatter.format(activity.fileSize));
    }
}
