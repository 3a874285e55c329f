/*
 * Stand-in for the tracking Socket.IO server, which can't be had here, built on netty-socketio
 * (whose 1.7 line speaks the protocol of socket.io-client 1.x). On each connection it sends a
 * "reg" message on "DalvanixReceive", records each registration that a client emits on
 * "DalvanixRegister", and sends what a client emits on "DalvanixSend" back to the connected
 * clients on "DalvanixReceive". It listens on loopback only, over TLS with the stand-in
 * certificate of stubs.Tls.
 *
 * Start: java stubs.SocketServer [PORT]   (12100 by default, the port of IOClient's URL; the
 * URL's host name is pointed at this machine by stubs/hosts, see the README)
 */
package stubs;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class SocketServer {

    private final SocketIOServer server;
    private final BlockingQueue<String> registrations = new LinkedBlockingQueue<>();

    public SocketServer(int port) throws IOException {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setKeyStoreFormat(Tls.TYPE);
        config.setKeyStorePassword(Tls.PASSWORD);
        config.setSSLProtocol("TLS");
        config.getSocketConfig().setReuseAddress(true);
        // start() reads the key store before it returns, so the file is closed right after.
        try (InputStream keyStore = new FileInputStream(Tls.keyStore())) {
            config.setKeyStore(keyStore);
            server = new SocketIOServer(config);
            server.addConnectListener(client -> client.sendEvent("DalvanixReceive", "{\"type\":\"reg\"}"));
            server.addEventListener("DalvanixRegister", String.class, (client, login, ack) -> registrations.add(login));
            server.addEventListener("DalvanixSend", String.class,
                    (client, message, ack) -> server.getBroadcastOperations().sendEvent("DalvanixReceive", message));
            server.start();
        }
    }

    /** The login data of each registration, in the order they came. */
    public BlockingQueue<String> registrations() {
        return registrations;
    }

    public void stop() {
        server.stop();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 12100;
        new SocketServer(port);
        System.out.println("Socket.IO stand-in on 127.0.0.1:" + port);
    }
}
