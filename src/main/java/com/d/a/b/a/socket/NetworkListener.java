package com.d.a.b.a.socket;

public interface NetworkListener {

    void onNetworkChanged(NetworkType prevNetwork, NetworkType network);

}
