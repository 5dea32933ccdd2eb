package app.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util2.AppUtils;

/*
 * The monitor for the network change,this is a broadcast receiver used
 * to monitor the network change
 * */
public final class NetworkChangeReceiver extends BroadcastReceiver {

    /*
     * Override onReceive function to handle broadcast message
     * from intent
     * */
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Every broadcast passes isNetworkConnected() to connectionSubject, whatever the intent carries.
        AppUtils.connectionSubject.onNext(AppUtils.isNetworkConnected());
    }
}
