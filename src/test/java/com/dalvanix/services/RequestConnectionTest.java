/*
 * Checks that a request to a port nobody listens on fails through the listener exactly once, and
 * that failResponse runs on the main looper's thread.
 */
package com.dalvanix.services;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.dalvanix.gps.temperature.Screens;
import com.dalvanix.services.response.ResponsePacket;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AppHost;

@RunWith(RobolectricTestRunner.class)
public class RequestConnectionTest {

    @Test
    public void anUnreachableServerIsReportedOnceOnTheUiThread() throws Exception {
        int port;
        // Binding port 0 takes a free port, and closing the socket straight away leaves that port
        // with no listener, so a connection to it is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        AppHost.pointApiAt("127.0.0.1:" + port);
        List<Thread> failures = new CopyOnWriteArrayList<>();
        RequestConnection<Object> request = RequestConnection.makeRequest("temperature/login", ResponsePacket.class,
                new RequestListener<Object>() {
                    @Override
                    public void successResponse(Object result, String resource) {
                    }

                    @Override
                    public void failResponse(String msg) {
                        failures.add(Thread.currentThread());
                    }
                }, null);
        // Waits until the request reports finished before the failures list is read.
        Screens.waitFor(request::isFinished);
        // A one-element list equal to the main thread proves both that failResponse ran once and
        // on which thread it ran.
        assertEquals(List.of(Looper.getMainLooper().getThread()), failures);
    }
}
