/*
 * Classifies each connectivity broadcast as Wi-Fi, mobile data or no network, compares it with the
 * state stored on MessageService, and on a change notifies NetworkState, refreshes the connection
 * and resumes upload tasks. With a connected network it also forwards the state to MemoryManager
 * and posts a clear event. While a database upgrade is in progress, broadcasts are ignored.
 */
package im.pgy.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.app.feature.card.task.kind.UploadTaskKind;
import com.d.b.a.connection.NetworkState;
import com.im.core.base.api.model.network.State;
import com.lanvevo.android.runtime.DbUpgradeManager;

import im.pgy.memory.MemoryManager;
import im.pgy.mainview.postnotify.NotificationBus;
import im.pgy.messagepush.PushManager;

class NetworkStateReceiver extends BroadcastReceiver {

    final MessageService service;

    NetworkStateReceiver(MessageService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        final boolean status = DbUpgradeManager.getInstance().isUpgrading();
        // During an upgrade networkState is not updated either, so the next broadcast afterwards
        // compares against the older state.
        if (!status) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            State type;
            if (info != null) {
                int currentType = info.getType();
                // WiMAX counts as Wi-Fi; every other active type counts as mobile data.
                if (currentType == ConnectivityManager.TYPE_WIFI || currentType == ConnectivityManager.TYPE_WIMAX) {
                    type = State.WIFI_CONNECTED;
                } else {
                    type = State.DATA_CONNECTED;
                }
                //网络连接成功则注册推送服务
                PushManager.getInstance().registerPush();
            } else {
                //网络没有连接成功
                type = State.NOT_CONNECTED;
            }
            // Transition work runs only when the state differs from the stored one; e.g. two Wi-Fi
            // broadcasts in a row refresh the connection once.
            if (service.networkState != type) {
                if (type == State.WIFI_CONNECTED) {
                    NetworkState.onWifiConnected();
                    MessageService.refreshConnection();
                    service.logServiceEvent("broadcast wifi connected");
                } else if (type == State.DATA_CONNECTED) {
                    NetworkState.onDataConnected();
                    MessageService.refreshConnection();
                    service.logServiceEvent("broadcast gprs connected");
                } else {
                    NetworkState.onNetworkDisconnected();
                    service.logServiceEvent("broadcast netword disconnected");
                }
                UploadTaskKind.getInstance().resume();
            }

            // Runs on every broadcast with a connected network, even when the state did not
            // change.
            if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
                MemoryManager.getInstance().forward(type);
                NotificationBus.getNoticeBus().post(new NotificationBus.ClearEvent(true));
            }
            // Stored last so the comparison above sees the previous state.
            service.networkState = type;

        }
    }
}
