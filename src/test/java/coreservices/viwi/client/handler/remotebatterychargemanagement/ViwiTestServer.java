/*
 * Starts a ViwiServer with the given data file on a port that the operating system reports as
 * free, and stores its base URL. It publishes that URL through the "viwi.url" system property and
 * only then creates a ViwiClientService, so the property is already set when onCreate runs. start
 * must come before send, because send builds its URI from sUrl. RECEIVED and SUBSCRIBER are
 * static, so every test in the JVM shares one queue. nextMessage waits on that queue with a
 * timeout.
 */
package coreservices.viwi.client.handler.remotebatterychargemanagement;

import coreservices.viwi.client.ViwiClientService;

import domain.vehicle.v2.models.PubSubMsgModel;

import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import pubsub.broker.MessageBroker;

import viwiserver.ViwiServer;

/**
 * Starts the ViWi stand-in server on a free port and the ViWi client service against it, and
 * collects what a pub/sub subscriber receives.
 */
final class ViwiTestServer {
    /**
     * Unbounded queue, and nothing here ever clears it, so a message left over from an earlier
     * test is returned before newer ones.
     */
    static final BlockingQueue<PubSubMsgModel> RECEIVED = new LinkedBlockingQueue<>();
    static final MessageBroker.Subscriber SUBSCRIBER = (topic, model, metaData) -> RECEIVED.add(model);

    private static String sUrl;

    private ViwiTestServer() {
    }

    static void start(String dataFile) throws Exception {
        int port;
        // Binding port 0 lets the operating system choose a free port. The socket is closed again
        // at once so that the server can bind that same port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        ViwiServer.main(String.valueOf(port), dataFile);
        sUrl = "http://127.0.0.1:" + port;
        System.setProperty("viwi.url", sUrl);
        new ViwiClientService().onCreate();
    }


    /**
     * Returns null when nothing arrives within timeoutMillis.
     */
    static PubSubMsgModel nextMessage(long timeoutMillis) throws InterruptedException {
        return RECEIVED.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    /**
     * Sends the body with every method, GET and DELETE included, and returns the body whatever the
     * status; a 404 from the stub server comes back as an empty string.
     */
    static String send(String method, String path, String body) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create(sUrl + path))
                .method(method, HttpRequest.BodyPublishers.ofString(body)).build();
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
    }
}
