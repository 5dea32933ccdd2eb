/*
 * Turns upload progress callbacks into a percentage on the add-comment view's progress bar.
 */
package i.a.a.a.d.a.commentsui;

import com.evsanor.pressreader.android.reading.seltanix.comments.AddCommentView;

import app.utils.http.HttpUpload;

public class AddCommentProgressListener implements HttpUpload.ProgressListener {

    public final AddCommentView view;
    public int bytesUploaded;

    public AddCommentProgressListener(AddCommentView view) {
        this.view = view;
    }

    @Override
    public void onProgress(int bytesCount, int totalBytes) {
        // bytesCount is summed as a chunk size and never reset, so each upload needs a new
        // listener. Example: three chunks of 250 out of 1000 bytes show 75.
        this.bytesUploaded += bytesCount;
        view.uploadProgress.setProgress((int)(bytesUploaded * 100f / totalBytes));
    }
}
