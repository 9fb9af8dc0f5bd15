// Stand-in for the vehicle's ViWi server: in-memory resources over HTTP and WebSocket, for tests.
package viwiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.AbstractHandler;
import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.WebSocketAdapter;
import org.eclipse.jetty.websocket.server.WebSocketHandler;
import org.eclipse.jetty.websocket.servlet.WebSocketServletFactory;

public final class ViwiServer extends AbstractHandler {
    private final JsonObject mData;
    private final Map<Session, Set<String>> mSubscriptions = new HashMap<>();

    private ViwiServer(JsonObject data) {
        mData = data;
    }

    /** args[0] is the port, args[1] the JSON data file; returns once the server is started. */
    public static void main(String... args) throws Exception {
        ViwiServer viwi = new ViwiServer(JsonParser.parseString(Files.readString(Path.of(args[1]))).getAsJsonObject());
        WebSocketHandler handler = new WebSocketHandler() {
            @Override
            public void configure(WebSocketServletFactory factory) {
                factory.setCreator((req, resp) -> new WebSocketAdapter() {
                    @Override
                    public void onWebSocketText(String text) {
                        viwi.onText(getSession(), JsonParser.parseString(text).getAsJsonObject());
                    }
                });
            }
        };
        handler.setHandler(viwi);
        Server server = new Server(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])));
        server.setHandler(handler);
        server.start();
    }

    @Override
    public synchronized void handle(String target, Request base, HttpServletRequest req, HttpServletResponse resp)
            throws IOException {
        base.setHandled(true);
        int i = target.lastIndexOf('/') + 1;
        String event = target.substring(0, i);
        String id = target.substring(i);
        String method = req.getMethod();
        JsonArray elements = mData.getAsJsonArray(event);
        JsonObject element = null;
        for (JsonElement e : elements == null ? new JsonArray() : elements) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                element = e.getAsJsonObject();
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "ok");
        if (elements == null || (element == null && !id.isEmpty())) {
            resp.setStatus(404);
            return;
        } else if (method.equals("GET")) {
            answer.add("data", element == null ? elements : array(element));
        } else if (method.equals("POST")) {
            JsonObject body = JsonParser.parseReader(req.getReader()).getAsJsonObject();
            if (element == null) {
                element = body;
                if (!element.has("id")) {
                    element.addProperty("id", UUID.randomUUID().toString());
                }
                elements.add(element);
            } else {
                for (String key : body.keySet()) {
                    element.add(key, body.get(key));
                }
            }
            publish(event, "data", array(element));
        } else if (method.equals("DELETE") && element != null) {
            elements.remove(element);
            publish(event, "delete", array(element.get("id")));
        } else {
            resp.setStatus(404);
            return;
        }
        resp.setContentType("application/json");
        resp.getWriter().write(answer.toString());
    }

    private synchronized void onText(Session session, JsonObject message) {
        String event = message.get("event").getAsString();
        Set<String> events = mSubscriptions.computeIfAbsent(session, s -> new HashSet<>());
        if (message.get("type").getAsString().equals("unsubscribe")) {
            events.remove(event);
            return;
        }
        JsonArray elements = mData.getAsJsonArray(event);
        JsonObject reply = message(elements == null ? "error" : "data", event);
        if (elements == null) {
            reply.addProperty("code", 404);
        } else {
            events.add(event);
            reply.add("data", elements);
        }
        session.getRemote().sendString(reply.toString(), null);
    }

    private void publish(String event, String type, JsonArray data) {
        JsonObject message = message(type, event);
        message.add("data", data);
        String text = message.toString();
        mSubscriptions.keySet().removeIf(session -> !session.isOpen());
        mSubscriptions.forEach((session, events) -> {
            if (events.contains(event)) {
                session.getRemote().sendString(text, null);
            }
        });
    }

    private static JsonObject message(String type, String event) {
        JsonObject message = new JsonObject();
        message.addProperty("type", type);
        message.addProperty("event", event);
        return message;
    }

    private static JsonArray array(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }
}
