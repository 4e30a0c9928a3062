/*
 * Checks the SDK's HTTP path as callers meet it. A normal request arrives typed on the main
 * looper's thread, a sync manager delivers on the calling thread before returning, and broken
 * answers or failed connections surface as fixed negative codes through Got.code(). The last test
 * points the SDK at a local HttpServer whose status and body the test sets per request, and it
 * points the SDK back at a fixed address in finally.
 */
package com.iot.cloud.sdk.api;

import android.os.Looper;

import com.iot.cloud.sdk.bean.Product;
import com.ixrivio.vacuum.StandIn;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The SDK's HTTP layer (http + ApiRequest) as IotCloudSDK's callers meet it. */
@RunWith(RobolectricTestRunner.class)
public class SdkHttpTest {

    @Test
    public void answersComeBackTypedOnTheMainThreadAndErrnosAsTheirCodes() {
        String phone = StandIn.signIn("secret1");
        Got<List<Product>> products = new Got<>();
        IotCloudSDK.getDeviceManager().getProductList(products);
        assertTrue(products.get().get(0).productId > 0);
        // The async manager must deliver on the main looper's thread, not on a network thread.
        assertSame(Looper.getMainLooper().getThread(), products.thread);

        Got<Void> login = new Got<>();
        // A wrong password yields the server's errno as the error code, here -211.
        IotCloudSDK.getUserManager().userLogin(phone, "secret2", "0086", login);
        assertEquals(-211, login.code());
    }

    @Test
    public void syncManagersDeliverBeforeTheCallReturns() {
        StandIn.signIn("secret1");
        Got<List<Product>> products = new Got<>();
        IotCloudSDK.getSyncDeviceManager().getProductList(products);
        // done is already true without any waiting, which proves delivery happened inside
        // getProductList on this thread.
        assertTrue(products.done);
        assertSame(Thread.currentThread(), products.thread);
        assertFalse(products.value.isEmpty());
    }

    /** Cases the stand-in never produces, from a loopback server that answers with what the test sets. */
    @Test
    public void brokenAnswersAndFailedConnectionsMapToTheSdkCodes() throws Exception {
        StandIn.signIn("secret1");
        // answer[0] is the status and answer[1] the body the handler sends next, and productList
        // sets both before each request; port 0 lets the OS pick a free port.
        String[] answer = new String[2];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] b = answer[1].getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(Integer.parseInt(answer[0]), b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        try {
            pointAt("http://127.0.0.1:" + server.getAddress().getPort());
            // Traced mapping: a non-JSON body gives -10000, JSON without res gives -1002, any
            // non-2xx status gives -1003 whatever the body, an errno inside res is returned as is,
            // and a refused connection gives -1001.
            assertEquals(-10000, productList(answer, "200", "<html>busy</html>"));
            assertEquals(-1002, productList(answer, "200", "{\"data\":{}}"));
            assertEquals(-1003, productList(answer, "500", "{}"));
            assertEquals(-1003, productList(answer, "404", "{}"));
            // The user id is checked to be non-zero first, so the 0 afterwards shows that the -220
            // answer itself ended the session.
            assertTrue(IotCloudSDK.getUserId() != 0);
            assertEquals(-220, productList(answer, "200", "{\"res\":{\"errno\":-220,\"errmsg\":\"token invalid\"}}"));
            assertEquals("an invalid token ends the session", 0, IotCloudSDK.getUserId());
            server.stop(0);
            // A ServerSocket bound to port 0 and closed at once yields a port with nothing
            // listening, so the next request cannot connect.
            int closed;
            try (ServerSocket s = new ServerSocket(0)) {
                closed = s.getLocalPort();
            }
            pointAt("http://127.0.0.1:" + closed);
            assertEquals(-1001, productList(answer, "200", "{}"));
        } finally {
            server.stop(0);
            // This runs even when an assertion fails, so later tests do not keep sending requests
            // to the stopped server.
            pointAt("https://127.0.0.1:18080");
        }
    }

    private static int productList(String[] answer, String status, String body) {
        answer[0] = status;
        answer[1] = body;
        Got<List<Product>> products = new Got<>();
        IotCloudSDK.getDeviceManager().getProductList(products);
        return products.code();
    }

    private static void pointAt(String url) {
        // Both API URLs get the same base, while the host and dispatch port arguments stay fixed
        // at loopback and 18990.
        IotCloudSDK.setHostAndPort(RuntimeEnvironment.getApplication(), url, url, "127.0.0.1", 18990);
    }
}
