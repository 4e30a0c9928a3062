/*
 * Runs on each connectivity broadcast and reads the active network from ConnectivityManager. It
 * posts the result on the default EventBus, so subscribers learn of changes without registering
 * for broadcasts themselves.
 */
package com.ixrivio.vacuum.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixrivio.vacuum.event.NetChangeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns connectivity broadcasts into a sticky NetChangeEvent: whether a network is up now, and
 * its type (-1 when none).
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager is treated the same as having no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is not yet connected counts as down.
        boolean connected = info != null && info.isConnected();
        // postSticky keeps the last event, so a subscriber that registers later still gets the
        // current state at once. The type is -1 whenever not connected, because info may then be
        // null.
        EventBus.getDefault().postSticky(new NetChangeEvent(connected, connected ? info.getType() : -1));
    }
}
