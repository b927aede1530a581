package com.prileria.android.net;

import com.prileria.android.events.Event;

/**
 * A change of the network state; netState holds the NetworkHelper NET_* flags.
 */
public class NetworkEvent extends Event {
    private final short netState;

    public NetworkEvent(short netState) {
        this.netState = netState;
    }

    public short getNetState() {
        return netState;
    }
}
