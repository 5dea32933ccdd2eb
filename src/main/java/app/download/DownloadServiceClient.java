/*
 * The client side of a messenger link to DownloadService. Binding goes through DownloadConnection,
 * which stores the service messenger and registers replyMessenger. Requests go out as messages 3
 * and 4 with the item id in arg1. A request made while no messenger is set is dropped, except for
 * pause, which binds and retries after a second. Progress replies arrive as message 5 at
 * IncomingHandler, which posts a refresh to the main thread for each cached library cell that
 * still shows the updated item.
 */
package app.download;

import android.content.Context;
import app.util2.AppUtils;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.evsanor.pressreader.android.core.downloading.DownloadService;

import app.mylibrary.IssueRefreshTask;
import app.mylibrary.MyLibraryController;
import app.mylibrary.MyLibraryGroupItem;
import app.thumbnail.paint.MyLibraryGroupItemOwner;
import app.library.item.LibraryItem;

import java.util.Timer;
import java.util.TimerTask;

public class DownloadServiceClient implements DownloadControl {

    public final Context context;
    /**
     * A Handler made with the no-argument constructor attaches to the looper of the thread that
     * builds this client, so that thread needs a looper.
     */
    public final Messenger replyMessenger = new Messenger(new IncomingHandler());
    public Messenger messenger;
    public final ServiceConnection connection = new DownloadConnection(this);
    public ProgressListener progressListener;
    /**
     * Written by bind, which pause can reach from a timer thread. It comes from bindService's
     * result and is never reset in this class.
     */
    public volatile boolean bound;

    public DownloadServiceClient(Context context) {
        this.context = context;
    }

    public final void bind() {
        // The guard prevents a second bindService call. A false result leaves bound false, so a
        // later call tries again.
        if (!bound) {
            bound = context.bindService(new Intent(context, DownloadService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void resume(final long itemId) {
        // Read once into a local, so a disconnect that clears the field during the call cannot
        // cause a send on null.
        Messenger messenger = this.messenger;
        if (messenger == null) {
            return;
        }

        try {
            // arg1 holds the item id cast to int.
            messenger.send(Message.obtain(null, 4, (int) itemId, 0));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /*
     * The service starts downloading an item on message 3 (sent by pause) and re-checks items on
     * message 4 (sent by resume), cancelling the downloads that should not run.
     */
    @Override
    public void enqueue(long itemId) {
        pause(itemId);
    }

    @Override
    public void cancel(long itemId) {
        resume(itemId);
    }

    @Override
    public void invalidate(long itemId) {
        resume(itemId);
    }

    @Override
    public void pause(final long itemId) {
        Messenger messenger = this.messenger;
        if (messenger == null) {
            bind();

            // retry once the service connection had time to come up
            final Timer timer = new Timer();
            // Each retry calls pause again, which schedules another one-second retry on a new
            // Timer while the messenger is still null. timer.cancel ends the old timer's thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    pause(itemId);
                }
            }, 1000);
        } else {
            try {
                messenger.send(Message.obtain(null, 3, (int) itemId, 0));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Casts the listener to ItemCache, so any other ProgressListener
                // implementation throws ClassCastException here. A refresh is posted only for
                // holders whose owner is still reachable and shows this item.
                case 5:
                    ProgressListener listener = progressListener;
                    if (listener != null) {
                        // The int from arg1 is widened back to long and compared with
                        // libraryItemId.
                        long itemId = msg.arg1;
                        MyLibraryController.ItemCache itemListener =
                                (MyLibraryController.ItemCache) listener;
                        for (int index = 0; index < itemListener.entries.size(); index++) {
                            MyLibraryController.ItemCache.CacheEntry holder = itemListener.entries.valueAt(index);
                            MyLibraryGroupItemOwner owner = holder.reference.get();
                            MyLibraryGroupItem groupItem = owner != null ? owner.getMyLibraryGroupItem() : null;
                            LibraryItem libraryItem;
                            if (groupItem != null && (libraryItem = groupItem.issue) != null
                                    && libraryItem.libraryItemId == itemId) {
                                // Posted to the main thread's handler, with a separate refresh
                                // task for each matching holder.
                                AppUtils.getMainHandler().post(new IssueRefreshTask(holder, itemId));
                            }
                        }
                    }
                    break;
                default:
                    // Any other message code is passed to the base Handler.
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Marker type; the incoming handler casts it to ItemCache.
     */
    public interface ProgressListener {
    }
}
