package com.velnorel.lemon.netstate;

/**
 * Told by NetworkStateReceiver when the network comes or goes; subclasses override what they need.
 */
public class NetStateListener {

    public void onConnect(NetWorkUtil.NetType netType) {
    }

    public void onDisconnect() {
    }
}
