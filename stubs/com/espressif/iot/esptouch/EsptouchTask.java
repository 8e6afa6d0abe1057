/*
 * Stand-in for Espressif's smart-config task (esptouch), which is not served. It hands the Wi-Fi
 * name, BSSID and password to a device in one UDP datagram, sent to the loopback address only (on
 * the port in the system property "esptouch.port", 7001 by default), and repeats it until a device
 * answers with its BSSID, the timeout runs out or the task is interrupted. The device side in tests
 * and runs is backend.DeviceStub. Only the members the app calls.
 */
package com.espressif.iot.esptouch;

import android.content.Context;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class EsptouchTask {
    private final String ssid;
    private final String bssid;
    private final String password;
    private final int timeoutMs;
    private volatile boolean interrupted = false;

    /**
     * isSsidHidden and context are ignored: the datagram is the same either way, while Espressif's
     * task uses isSsidHidden in what it sends.
     */
    public EsptouchTask(String ssid, String bssid, String password, boolean isSsidHidden, int timeoutMs, Context context) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.password = password;
        this.timeoutMs = timeoutMs;
    }

    /** A running executeForResults returns a cancelled result within a moment. */
    public void interrupt() {
        interrupted = true;
    }

    /**
     * Blocks until expectCount devices answered, the timeout ran out or the
     * task was interrupted. Without an answer the one result is failed (and cancelled if
     * interrupted).
     */
    public List<IEsptouchResult> executeForResults(int expectCount) {
        List<IEsptouchResult> results = new ArrayList<IEsptouchResult>();
        InetAddress loopback = InetAddress.getLoopbackAddress();
        int port = Integer.getInteger("esptouch.port", 7001);
        byte[] message = (ssid + "\n" + bssid + "\n" + password).getBytes(StandardCharsets.UTF_8);
        long end = System.currentTimeMillis() + timeoutMs;
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket(0, loopback);
            socket.setSoTimeout(200);
            // With an expectCount of 0 or below the loop never runs, so no datagram is sent and
            // one failed result comes back at once; Espressif's task takes such a count as no
            // limit.
            while (!interrupted && results.size() < expectCount && System.currentTimeMillis() < end) {
                socket.send(new DatagramPacket(message, message.length, loopback, port));
                DatagramPacket answer = new DatagramPacket(new byte[64], 64);
                try {
                    socket.receive(answer);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                String deviceBssid = new String(answer.getData(), 0, answer.getLength(), StandardCharsets.UTF_8);
                boolean known = false;
                for (IEsptouchResult result : results) {
                    known |= result.getBssid().equals(deviceBssid);
                }
                if (!known) {
                    results.add(new EsptouchResult(true, false, deviceBssid, answer.getAddress()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
        if (results.isEmpty()) {
            results.add(new EsptouchResult(false, interrupted, null, null));
        }
        return results;
    }
}
