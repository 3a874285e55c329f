/*
 * Drives the singleton socket client against a local socket server on port 12100. The client
 * connects with login data built from Settings, and the test checks the registration JSON that the
 * server receives. Two listeners are then subscribed and two messages sent: the listener typed ""
 * is expected to get both, and the TYPE_UPDATES listener only the update, which arrives as a
 * WebSocketsMessage. The finally block disconnects and stops the server even when an assertion
 * fails.
 */
package com.dalvanix.socketio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalvanix.beans.Settings;
import com.dalvanix.beans.WebSocketsMessage;

import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import stubs.SocketServer;

public class IOClientTest {

    /** A subscriber that keeps what it gets. */
    private static IOListener subscriber(String type, BlockingQueue<Object[]> got) {
        return new IOListener() {
            @Override
            public String getType() {
                return type;
            }

            @Override
            public void ioUpdate(String updateType, Object data) {
                // Each delivery is kept as a pair of type and data, so both can be checked.
                got.add(new Object[] { updateType, data });
            }
        };
    }

    @Test
    public void registersThenRelaysMessagesToTheirSubscribers() throws Exception {
        SocketServer server = new SocketServer(12100);
        IOClient client = IOClient.getInstance();
        try {
            Settings settings = new Settings();
            settings.setImei("358000000000001");
            settings.setUserId(101);
            settings.setApiKey("key-101");
            client.connect(new IOLoginData(settings));
            // The three settings fields are expected in this order; poll waits up to 15 seconds
            // and returns null on timeout, which fails the comparison.
            assertEquals("{\"imei\":\"358000000000001\",\"userId\":101,\"apiKey\":\"key-101\"}",
                    server.registrations().poll(15, TimeUnit.SECONDS));
            assertTrue(client.isConnected());

            BlockingQueue<Object[]> all = new LinkedBlockingQueue<>();
            BlockingQueue<Object[]> updates = new LinkedBlockingQueue<>();
            client.subscribe(subscriber("", all));
            client.subscribe(subscriber(IOListener.TYPE_UPDATES, updates));

            client.send(new IOData("chat", "hello"));
            Object[] chat = all.poll(10, TimeUnit.SECONDS);
            assertEquals("chat", chat[0]);
            assertEquals("hello", chat[1]);

            // A map of "o" to 1234 is expected to reach the subscriber as a WebSocketsMessage
            // whose getOdemeter gives 1234.
            client.send(new IOData(IOListener.TYPE_UPDATES, Collections.singletonMap("o", 1234)));
            Object[] update = updates.poll(10, TimeUnit.SECONDS);
            assertEquals(IOListener.TYPE_UPDATES, update[0]);
            assertEquals(1234, ((WebSocketsMessage) update[1]).getOdemeter());
            // The catch-all subscriber gets the update as well, after the chat message it already
            // took.
            assertTrue(all.poll(10, TimeUnit.SECONDS)[1] instanceof WebSocketsMessage);
            // A second 200 ms poll checks that the update reached its subscriber only once.
            assertNull(updates.poll(200, TimeUnit.MILLISECONDS));
            // The one registration was taken above, so an empty queue means no other registration
            // followed.
            assertTrue(server.registrations().isEmpty());
        } finally {
            client.disconnect();
            server.stop();
        }
        assertFalse(client.isConnected());
    }
}
