/*
 * Receives connectivity status changes from the nonet Monitor and records every status in
 * NetworkUtils. On a real change it broadcasts a local NetworkStatusFromApp intent, clears the GET
 * cache queue and posts events through the shared component. Status 100 is treated as connected;
 * any other value takes the disconnected path.
 */
package network;

import android.content.Intent;
import android.os.Bundle;

import com.keiferstone.nonet.Monitor;
import com.garrivik.milestone.core.CoroutineDispatchers;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.utils.CacheQueueType;
import com.garrivik.milestone.utils.ExcludeGenerated;
import com.garrivik.milestone.utils.NetworkUtils;

import app.events.NetworkReachableEvent;
import app.events.SharedComponentHolder;

import app.auth.token.CounterHolder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.config2.AppContext;
import app.socket.SocketManager;
import app.socket.SocketStateEvent;

@ExcludeGenerated
public class NetworkCallback implements Monitor.Callback {
    /**
     * Last status acted on; it starts at 0, so an initial event of 0 only updates NetworkUtils and
     * returns early.
     */
    private int networkStatus;

    @Override
    public void onConnectionEvent(int status) {
        NetworkUtils.getInstance().setNetworkConnectionStatus(status);

        // NetworkUtils is updated before this check, so it stays current even when repeated events
        // are ignored.
        if (this.networkStatus == status) return;

        this.networkStatus = status;

        Intent intent = new Intent("NetworkStatusFromApp");

        Bundle bundle = new Bundle();
        // The extra carries only a connected flag: true for status 100 and false for every other
        // status.
        bundle.putBoolean("connected", status == 100);

        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(AppContext.get()).sendBroadcast(intent);

        Logger.debugChunked("Nonet", "[onConnectionEvent( " + status + " )]");

        // sc log
        SCLogsManager.getInstance().debug("NETWORK_SWITCH", "ConnectivityChangeReceiver chnaged");
        Logger.debugChunked("NETWORK_SWITCH", "ConnectivityChangeReceiver chnaged");

        // clear GET cache queue
        CoroutineDispatchers.getInstance().clearQueue(CacheQueueType.GET.getType());

        //trigger event on network status changed
        if (status == 100) {
            SharedComponentHolder.getComponent().post(new NetworkReachableEvent());
            SCLogsManager.getInstance().info("NETWORK_SWITCH", "Network status has been changed to reachable");
            SharedComponentHolder.getComponent().post(new CounterHolder(1));
            SocketManager.getInstance().connectSocket();

            // Wi-Fi is checked first, so when both networks are reported only CounterHolder(3) is
            // posted; when neither is, no transport counter follows.
            if (NetworkUtils.getInstance().isWifiConnected()) {
                SharedComponentHolder.getComponent().post(new CounterHolder(3));
            } else if (NetworkUtils.getInstance().isMobileDataConnected()) {
                SharedComponentHolder.getComponent().post(new CounterHolder(2));
                SCLogsManager.getInstance().info("NETWORK_SWITCH", "connected with mobile data");
            }
        } else {
            // The socket connect is requested on both paths, and here it comes before the
            // disconnected events are posted.
            SocketManager.getInstance().connectSocket();
            SCLogsManager.getInstance().info("NETWORK_SWITCH", " No Network");
            SharedComponentHolder.getComponent().post(new CounterHolder(0));
            SharedComponentHolder.getComponent().post(new SocketStateEvent(12));
            SCLogsManager.getInstance().warnCaller("Network status has been changed to not reachable");
        }
    }
}
