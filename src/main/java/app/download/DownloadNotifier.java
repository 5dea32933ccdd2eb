/*
 * Reports a library item's download progress. Each call refreshes the service's foreground
 * notification, posts a one-time completion notification when the item asks for one, and forwards
 * the progress to every messenger registered with the service. The completion notification shows
 * the title, the formatted date, a thumbnail icon and a wide banner, and opens the issue when
 * tapped. A client whose send fails is dropped from the service's list.
 */
package app.download;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.downloading.DownloadService;

import app.article.util.ArticleUtils;
import app.core.StringResourceIds;
import app.di.providers.PressApp;
import app.library.item.LibraryItem;
import app.notify.DialogHelper;
import app.pdf.thumbnail.transform.TopCropTransformation;

import com.bumptech.glide.Glide;

import java.util.Locale;

public class DownloadNotifier implements LibraryItem.Listener {

    public final DownloadService service;
    public final LibraryItem item;

    public DownloadNotifier(DownloadService service, LibraryItem item) {
        this.service = service;
        this.item = item;
    }

    public void showNotification(int progress) {
        service.updateForegroundNotification();

        // Both flags must be set. notifyOnComplete is cleared at the end, so later progress calls
        // skip this block and the notification is posted once.
        if (item.hasThumbnailFlag()) {
            if (item.notifyOnComplete) {
                PressApp app = PressApp.instance;
                DialogHelper dialogHelper = app.getDialogHelper();
                Context appContext = PressApp.instance.context;
                androidx.core.app.NotificationCompat.Builder builder = dialogHelper.buildNotification(appContext, null, "MyLibraryViewController",
                        item.title,
                        item.formatDate(service.getString(StringResourceIds.date_format_1), Locale.getDefault()),
                        "com.evsanor.pressreader.android.channel_download");
                try {
                    // submit().get() blocks until each bitmap is loaded. Any failure is printed,
                    // and the notification is still posted without the images that were not set.
                    int iconSize = ArticleUtils.dpToPx(64);
                    builder.setLargeIcon(Glide.with(service.getBaseContext()).asBitmap().load(item.getThumbnailDir())
                            .submit(iconSize, iconSize).get());
                    // The banner is imageWidth by imageWidth / 2 pixels, for example 900 by 450
                    // when dpToPx returns 900. The share URL is loaded when it is present,
                    // otherwise the thumbnail.
                    int imageWidth = ArticleUtils.dpToPx(450);
                    String imageUrl = item.buildShareUrl(imageWidth);
                    Bitmap bitmap = Glide.with(service.getBaseContext()).asBitmap()
                            .load(TextUtils.isEmpty(imageUrl) ? (Object) item.getThumbnailDir() : (Object) imageUrl)
                            .apply(new com.bumptech.glide.request.RequestOptions().transform(new TopCropTransformation()))
                            .submit(imageWidth, imageWidth / 2).get();
                    androidx.core.app.NotificationCompat.BigPictureStyle style = new androidx.core.app.NotificationCompat.BigPictureStyle();
                    style.bigPicture(bitmap);
                    builder.setStyle(style);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                Intent intent = PressApp.instance.appSettings.createNewspaperIntent(item);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setAction("android.intent.action.VIEW");
                // The hash of the issue key is both the request code and the notification id, so a
                // repeat for the same issue replaces the earlier notification.
                PendingIntent activity = PendingIntent.getActivity(service.getBaseContext(), item.issueKey.hashCode(),
                        intent, PendingIntent.FLAG_ONE_SHOT);
                // The action button and a tap on the notification use the same one-shot intent.
                builder.addAction(0, service.getString(StringResourceIds.menu_issue_open).toUpperCase(), activity);
                builder.setContentIntent(activity);
                builder.setAutoCancel(true);
                builder.setChannelId(service.getChannelId(1));
                ((NotificationManager) service.getBaseContext().getSystemService("notification"))
                        .notify(item.issueKey.hashCode(), builder.build());
                item.notifyOnComplete = false;
                item.notifyOnCompleteRequested = false;
            }
        }

        item.isDownloaded();

        // Holds the list's lock so other threads cannot change it during the walk. Message 5
        // carries the item id cast to int in arg1 and the progress in arg2, which is what
        // DownloadServiceClient.IncomingHandler reads.
        synchronized (service.clients) {
            int i = 0;
            while (i < service.clients.size()) {
                Messenger client = service.clients.get(i);
                try {
                    client.send(Message.obtain(null, 5, (int) item.libraryItemId, progress));
                    i++;
                } catch (RemoteException e) {
                    // the next client moves into this index, so it is not advanced
                    service.clients.remove(i);
                }
            }
        }
    }
}
