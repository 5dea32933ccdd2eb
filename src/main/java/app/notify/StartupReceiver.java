/*
 * Broadcast receiver that refreshes the stored external storage state whenever it receives any
 * intent; the intent's action is not examined.
 */
package app.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class StartupReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    StorageHelper.updateExternalStorageState();
  }
}
