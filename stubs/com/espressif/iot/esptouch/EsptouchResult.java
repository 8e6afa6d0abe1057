/*
 * Stand-in for the result of Espressif's smart-config task (esptouch), which is not served: one
 * device's answer, or a failed or cancelled run.
 */
package com.espressif.iot.esptouch;

import java.net.InetAddress;

public class EsptouchResult implements IEsptouchResult {
    private final boolean suc;
    private final boolean cancelled;
    private final String bssid;
    private final InetAddress address;

    EsptouchResult(boolean suc, boolean cancelled, String bssid, InetAddress address) {
        this.suc = suc;
        this.cancelled = cancelled;
        this.bssid = bssid;
        this.address = address;
    }

    @Override
    public boolean isSuc() {
        return suc;
    }

    @Override
    public String getBssid() {
        return bssid;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public InetAddress getInetAddress() {
        return address;
    }
}
