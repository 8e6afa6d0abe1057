/*
 * Stand-in for one smart-home device on the local network, for tests and runs; it listens on the
 * loopback address only. It takes the Wi-Fi settings from the smart-config stand-in
 * (com.espressif.iot.esptouch.EsptouchTask, port "esptouch.port", 7001 by default) and answers with its
 * BSSID; once it has them it answers the app's "discover" datagram on port 28268 with its node id
 * and security code, in the framing of PairingStage2Fragment. The backend stand-in knows the
 * device by its node id (device info, bind).
 */
package backend;

import java.io.Closeable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;

public class DeviceStub implements Closeable {
    public static final int DISCOVERY_PORT = 28268;

    public final String nodeId;
    public final String security;
    public final String bssid;
    /** The Wi-Fi the device was given, null until smart-config reached it. */
    private volatile String ssid;
    private final DatagramSocket configSocket;
    private final DatagramSocket discoverySocket;

    public DeviceStub(String nodeId, String security, String bssid) throws SocketException {
        this.nodeId = nodeId;
        this.security = security;
        this.bssid = bssid;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        configSocket = new DatagramSocket(new InetSocketAddress(loopback, Integer.getInteger("esptouch.port", 7001)));
        discoverySocket = new DatagramSocket(new InetSocketAddress(loopback, DISCOVERY_PORT));
        serve(configSocket, true);
        serve(discoverySocket, false);
    }

    /** On its own, as the seed's unpaired plug: java -cp <classes> backend.DeviceStub */
    public static void main(String[] args) throws Exception {
        new DeviceStub("PAIR-0006", "SEC-0006", "aa:bb:cc:dd:ee:ff");
        System.out.println("device stand-in PAIR-0006 on the loopback address, discovery port " + DISCOVERY_PORT);
        Thread.currentThread().join();
    }

    public String joinedSsid() {
        return ssid;
    }

    private void serve(final DatagramSocket socket, final boolean config) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[512];
                while (!socket.isClosed()) {
                    try {
                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                        socket.receive(packet);
                        byte[] answer = config ? configure(packet) : discover(packet);
                        if (answer != null) {
                            socket.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                        }
                    } catch (Exception e) {
                        // closed, or a datagram that could not be read
                    }
                }
            }
        }, "DeviceStub-" + (config ? "config" : "discovery"));
        thread.setDaemon(true);
        thread.start();
    }

    /** "ssid\nbssid\npassword": the device keeps the Wi-Fi name and answers with its BSSID. */
    private byte[] configure(DatagramPacket packet) {
        String[] fields = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).split("\n", -1);
        if (fields.length != 3 || fields[0].isEmpty()) {
            return null;
        }
        ssid = fields[0];
        return bssid.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * A frame is [channel length + 1][channel][0][payload length + 1, two bytes][payload][0]; the
     * device answers a "discover" frame only once it is on a Wi-Fi.
     */
    private byte[] discover(DatagramPacket packet) {
        byte[] data = packet.getData();
        int channelSize = data[0];
        int payloadSize = ((data[channelSize + 1] & 0xff) << 8) | (data[channelSize + 2] & 0xff);
        if (ssid == null || channelSize < 1 || payloadSize < 1 || channelSize + 3 + payloadSize > packet.getLength()
                || data[channelSize] != 0 || data[channelSize + 2 + payloadSize] != 0
                || !"discover".equals(new String(data, 1, channelSize - 1, StandardCharsets.UTF_8))) {
            return null;
        }
        String reply = "{\"succ\":1,\"nodeid\":\"" + nodeId + "\",\"security\":\"" + security + "\"}";
        return frame("discover", reply);
    }

    private static byte[] frame(String channel, String payload) {
        byte[] c = channel.getBytes(StandardCharsets.UTF_8);
        byte[] p = payload.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[c.length + 2 + 2 + p.length + 1];
        out[0] = (byte) (c.length + 1);
        System.arraycopy(c, 0, out, 1, c.length);
        out[c.length + 2] = (byte) ((p.length + 1) >> 8);
        out[c.length + 3] = (byte) (p.length + 1);
        System.arraycopy(p, 0, out, c.length + 4, p.length);
        return out;
    }

    @Override
    public void close() {
        configSocket.close();
        discoverySocket.close();
    }
}
