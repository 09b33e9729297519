package com.melsanor.melsanor_live_sdk.listener;

import com.blankj.utilcode.util.NetworkUtils;

/**
 * The device moved to another kind of network.
 */
public interface OnNetworkChangedListener {
    void onNetworkChanged(NetworkUtils.NetworkType networkType);
}
