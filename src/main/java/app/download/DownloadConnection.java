/*
 * A connection to the download service. Once the service is bound, it wraps the binder in a
 * Messenger stored on the client and sends message 1 with the client's reply messenger, which
 * receives the progress messages. Disconnecting clears that messenger, and the client's send
 * methods check it before sending.
 */
package app.download;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class DownloadConnection implements ServiceConnection {

    public final DownloadServiceClient client;

    public DownloadConnection(DownloadServiceClient client) {
        this.client = client;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        client.messenger = new Messenger(service);
        try {
            Message msg = Message.obtain(null, 1);
            msg.replyTo = client.replyMessenger;
            client.messenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        client.messenger = null;
    }
}
