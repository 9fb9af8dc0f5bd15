/*
 * Works against one ViWi service. GET and POST requests travel over HTTP, while subscribe and
 * unsubscribe messages share one WebSocket that is opened on first use. A handler is registered
 * per event string, which is the resource path plus an optional uuid, and incoming socket messages
 * reach it only by that exact string. Clients are shared per service name through getInstance, and
 * each client owns its cache.
 */
package coreservices.viwi.client;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import coreservices.configuration.ConfigurationManager;
import coreservices.viwi.client.handler.ViwiClientHandler;

import java.io.IOException;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import mindroid.os.Handler;
import mindroid.util.Log;

import org.eclipse.jetty.client.HttpClient;
import org.eclipse.jetty.client.api.Result;
import org.eclipse.jetty.client.util.BufferingResponseListener;
import org.eclipse.jetty.client.util.StringContentProvider;
import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.WebSocketAdapter;
import org.eclipse.jetty.websocket.client.WebSocketClient;

import viwi.common.v1_0.ViwiResource;
import viwi.common.v1_0.models.ViwiObject;

/**
 * Client of one ViWi service: requests over HTTP, subscriptions over one WebSocket. Answers and
 * events reach the handlers on the mindroid Handler, each after its elements are cached, so a
 * handler sees the cache as it was when the event came.
 */
public class ViwiServiceClient {
    private static final String LOG_TAG = ViwiServiceClient.class.getSimpleName();
    /**
     * One client per service name; the map is only read and written inside the synchronized
     * getInstance.
     */
    private static final Map<String, ViwiServiceClient> sInstances = new HashMap<>();

    private final Gson mGson = new Gson();
    private final ViwiCache mCache = new ViwiCache();
    /**
     * doSubscribe and doUnSubscribe write this map while handleEvent reads it on the handler
     * thread, hence a concurrent map.
     */
    private final Map<String, ViwiClientHandler<?>> mSubscriptions = new ConcurrentHashMap<>();
    private final HttpClient mHttpClient = new HttpClient();
    private final WebSocketClient mWebSocketClient = new WebSocketClient(mHttpClient);
    private final Handler mHandler = new Handler();
    private final String mUrl;
    private Session mSession;

    private ViwiServiceClient(String url) {
        mUrl = url;
        // A start failure surfaces from getInstance as an IllegalStateException, and
        // computeIfAbsent then stores no instance.
        try {
            mHttpClient.start();
            mWebSocketClient.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized ViwiServiceClient getInstance(String service) {
        // Every service gets its own client, yet all clients read the same viwi.url property.
        return sInstances.computeIfAbsent(service, s -> new ViwiServiceClient(
                new ConfigurationManager().getString("viwi.url", "http://localhost:8080")));
    }

    public ViwiCache getCache() {
        return mCache;
    }

    /**
     * GET answers with the fetched elements, which are cached. POST sends each element to its own
     * address and answers once: 200 when all succeeded, else the first failing status.
     */
    public void doRequest(ViwiRequestMethod method, ViwiResource resource, int tId,
            Set<? extends ViwiObject> data, String uuid, ViwiClientHandler<?> handler) {
        if (method == ViwiRequestMethod.GET) {
            // Base URL, resource path and uuid are joined with no separator added; a null uuid
            // leaves just the resource path.
            mHttpClient.newRequest(mUrl + resource.getPath() + (uuid == null ? "" : uuid))
                    .send(new BufferingResponseListener() {
                        @Override
                        public void onComplete(Result result) {
                            int httpCode = httpCodeOf(result);
                            // Only a 200 body is parsed, from its data array; any other status,
                            // including 503 for a failed exchange, gives an empty set.
                            Set<ViwiObject> objects = httpCode == 200 ? parse(resource,
                                    JsonParser.parseString(getContentAsString()).getAsJsonObject().get("data"))
                                    : Set.of();
                            mHandler.post(() -> {
                                mCache.put(resource, objects);
                                handler.onViwiResponse(method, resource, tId, objects, httpCode);
                            });
                        }
                    });
        } else if (data.isEmpty()) {
            mHandler.post(() -> handler.onViwiResponse(method, resource, tId, data, 200));
        } else {
            // The completion that brings the count to zero sends the single answer; with three
            // elements the count goes 3, 2, 1, 0.
            AtomicInteger pending = new AtomicInteger(data.size());
            // compareAndSet from 200 keeps only the first failure in completion order, so statuses
            // 404 then 500 report 404.
            AtomicInteger firstFailure = new AtomicInteger(200);
            for (ViwiObject object : data) {
                mHttpClient.POST(mUrl + resource.getPath() + object.getId())
                        .content(new StringContentProvider(mGson.toJson(object)), "application/json")
                        .send(result -> {
                            int httpCode = httpCodeOf(result);
                            if (httpCode != 200) {
                                firstFailure.compareAndSet(200, httpCode);
                            }
                            if (pending.decrementAndGet() == 0) {
                                mHandler.post(() -> handler.onViwiResponse(method, resource, tId, data,
                                        firstFailure.get()));
                            }
                        });
            }
        }
    }

    public void doSubscribe(ViwiResource resource, String uuid, ViwiClientHandler<?> handler) {
        String event = resource.getPath() + (uuid == null ? "" : uuid);
        // The handler is registered before the message goes out, so early events are routed to it;
        // a second handler for the same event replaces the first.
        mSubscriptions.put(event, handler);
        send("subscribe", event);
    }

    public void doUnSubscribe(ViwiResource resource, String uuid, ViwiClientHandler<?> handler) {
        String event = resource.getPath() + (uuid == null ? "" : uuid);
        // The mapping is removed only if it still belongs to this handler, but the unsubscribe
        // message is sent either way.
        mSubscriptions.remove(event, handler);
        send("unsubscribe", event);
    }

    private synchronized void send(String type, String event) {
        try {
            if (mSession == null || !mSession.isOpen()) {
                // Swapping the leading http for ws also turns https into wss; get() blocks until
                // the handshake ends.
                mSession = mWebSocketClient.connect(new EventSocket(),
                        URI.create(mUrl.replaceFirst("^http", "ws") + "/")).get();
            }
            mSession.getRemote().sendString(mGson.toJson(Map.of("type", type, "event", event)));
        } catch (IOException | InterruptedException | ExecutionException e) {
            Log.e(LOG_TAG, "Cannot " + type + " " + event + ": " + e);
        }
    }

    private static int httpCodeOf(Result result) {
        // A failed exchange has no usable response and is reported as 503.
        return result.isFailed() ? 503 : result.getResponse().getStatus();
    }

    private Set<ViwiObject> parse(ViwiResource resource, JsonElement data) {
        // Keeps the server's element order. data must be a JSON array, and each element is
        // deserialised into the resource's object class.
        Set<ViwiObject> objects = new LinkedHashSet<>();
        for (JsonElement element : data.getAsJsonArray()) {
            objects.add(mGson.fromJson(element, resource.getObjectClass()));
        }
        return objects;
    }

    private class EventSocket extends WebSocketAdapter {
        @Override
        public void onWebSocketText(String text) {
            // Parsing, caching and dispatch happen on the handler thread, in order with the
            // answers to requests.
            mHandler.post(() -> handleEvent(text));
        }

        private void handleEvent(String text) {
            JsonObject message = JsonParser.parseString(text).getAsJsonObject();
            String event = message.get("event").getAsString();
            ViwiClientHandler<?> handler = mSubscriptions.get(event);
            if (handler == null) {
                return;
            }
            // The first constant whose path prefixes the event wins. One always matches, since
            // every registered event starts with a resource path.
            ViwiResource resource = Arrays.stream(ViwiResource.values())
                    .filter(r -> event.startsWith(r.getPath())).findFirst().orElseThrow();
            switch (message.get("type").getAsString()) {
                case "data" -> {
                    Set<ViwiObject> objects = parse(resource, message.get("data"));
                    mCache.put(resource, objects);
                    handler.onViwiDataReceived(resource,
                            objects.stream().map(ViwiObject::getId).collect(Collectors.toSet()));
                }
                case "delete" -> {
                    Set<String> uuids = new LinkedHashSet<>();
                    message.getAsJsonArray("data").forEach(id -> uuids.add(id.getAsString()));
                    mCache.remove(resource, uuids);
                    handler.onViwiDataDeleted(resource, uuids);
                }
                // Subscription errors arrive as a SUBSCRIBE response with tId 0, no elements and
                // the server's code.
                case "error" -> handler.onViwiResponse(ViwiRequestMethod.SUBSCRIBE, resource, 0, Set.of(),
                        message.get("code").getAsInt());
                default -> Log.e(LOG_TAG, "Unknown message: " + text);
            }
        }
    }
}
