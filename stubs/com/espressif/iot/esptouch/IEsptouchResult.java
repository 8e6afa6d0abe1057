/*
 * Stand-in for the result type of Espressif's smart-config task (esptouch), which is not served:
 * one device's answer, or a failed or cancelled run. Only the members the app calls.
 */
package com.espressif.iot.esptouch;

import java.net.InetAddress;

public interface IEsptouchResult {
    /** A device took the Wi-Fi settings and answered. */
    boolean isSuc();

    /** The answering device's BSSID. */
    String getBssid();

    /** The task was interrupted before a device answered. */
    boolean isCancelled();

    /** The answering device's address. */
    InetAddress getInetAddress();
}
