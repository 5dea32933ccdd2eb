/*
 * Runnable that switches a progress bar to determinate mode with a given maximum and progress.
 */
package app.viewcontroller;

import android.widget.ProgressBar;

public class ProgressUpdater implements Runnable {

    public final ProgressBar progressBar;
    public final int max;
    public final int progress;

    public ProgressUpdater(CreatePostController controller, ProgressBar progressBar, int max, int progress) {
        this.progressBar = progressBar;
        this.max = max;
        this.progress = progress;
    }

    @Override
    public void run() {
        progressBar.setIndeterminate(false);
        // The maximum is set before the progress so the value isn't clamped to the old maximum.
        progressBar.setMax(max);
        progressBar.setProgress(progress);
    }
}
