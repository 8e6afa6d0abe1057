/*
 * Stand-in for the result of Espressif's smart-config task (esptouch), which is not served: one
 * device's answer, or a failed or cancelled run. Only the members the app calls.
 */
package com.espressif.iot.esptouch;

import java.net.InetAddress;

public class c_2 {
    private final boolean suc;
    private final boolean cancelled;
    private final String bssid;
    private final InetAddress address;

    c_2(boolean suc, boolean cancelled, String bssid, InetAddress address) {
        this.suc = suc;
        this.cancelled = cancelled;
        this.bssid = bssid;
        this.address = address;
    }

    /** isSuc: a device took the Wi-Fi settings and answered. */
    public boolean a() {
        return suc;
    }

    /** The answering device's BSSID. */
    public String b() {
        return bssid;
    }

    /** isCancelled: the task was interrupted before a device answered. */
    public boolean c() {
        return cancelled;
    }

    /** The answering device's address. */
    public InetAddress d() {
        return address;
    }
}
