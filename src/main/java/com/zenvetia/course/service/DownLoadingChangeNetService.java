package com.zenvetia.course.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.zenvetia.core.greendao.dao.VodDownLoadMyEntity;
import com.zenvetia.core.util.NetUtil;
import com.zenvetia.course.ui.ConnectionChangeReceiver;
import com.zenvetia.course.util.VodDownloadEntityDaoUtil;

import java.util.List;

/**
 * Watches the network while videos download. When Wi-Fi is lost (mobile data or no network),
 * every video download that is waiting or running is stopped, so none goes on over mobile data
 * without the user starting it again.
 */
public class DownLoadingChangeNetService extends Service implements ConnectionChangeReceiver.ConnectionChangeOnClickLister {

    private ConnectionChangeReceiver receiver;
    private int networkState;

    @Override
    public void onCreate() {
        super.onCreate();
        // The connectivity broadcast is sticky and arrives right after registering; only a change
        // from the state read here counts.
        networkState = NetUtil.getNetworkState(this);
        receiver = new ConnectionChangeReceiver();
        receiver.setConnectionChangeOnClickLister(this);
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public void onTypeWifiStatus() {
        networkState = NetUtil.NETWORK_WIFI;
    }

    @Override
    public void onTypeMobileStatus() {
        onWifiLost(NetUtil.NETWORK_MOBILE);
    }

    @Override
    public void onNetNoLink() {
        onWifiLost(NetUtil.NETWORK_NONE);
    }

    private void onWifiLost(int newState) {
        boolean wasWifi = networkState == NetUtil.NETWORK_WIFI;
        networkState = newState;
        if (wasWifi) {
            stopAllDownloads();
        }
    }

    /**
     * Status 1 is waiting and 3 downloading; each such row is sent to the service that downloads
     * it with "stopAll".
     */
    private void stopAllDownloads() {
        List<VodDownLoadMyEntity> undone = new VodDownloadEntityDaoUtil(this).getUnDoneList();
        if (undone == null) {
            return;
        }
        for (VodDownLoadMyEntity entity : undone) {
            Integer status = entity.getNStatus();
            if (status == null || (status != 1 && status != 3)) {
                continue;
            }
            Intent intent = new Intent();
            if ("ixtavan".equals(entity.getLiveProvider())) {
                intent.setClass(this, DownloadIxtaVanVideoService.class);
            } else {
                intent.setClass(this, VideoDownloadService.class);
            }
            intent.putExtra("VodDownLoadMyEntity", entity);
            intent.putExtra("downStatus", "stopAll");
            startService(intent);
        }
    }
}
