/*
 * Polls the crop output file that AvatarEditor found empty. Each tick tries to decode tempFile,
 * and the first success uploads it, cancels the timer and deletes the file. onFinish deletes the
 * file when no decode succeeds in time.
 */
package app.media.avatar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;

public class PhotoPollTimer extends CountDownTimer {
    public final AvatarEditor editor;

    public PhotoPollTimer(AvatarEditor editor, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.editor = editor;
    }

    @Override
    public void onFinish() {
        editor.deleteTempFile();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Bitmap pic = BitmapFactory.decodeFile(editor.tempFile.getAbsolutePath());
        if (pic != null) {
            editor.uploadAvatar(pic);
            cancel();
            editor.deleteTempFile();
        }
    }
    
}
