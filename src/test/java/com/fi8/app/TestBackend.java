/*
 * Runs a MockWebServer with this object as dispatcher, so every request passes through dispatch.
 * There the path without its leading slash keys both the canned replies and the record of posted
 * bodies. Tests set replies with answer, which chains, and read back the last form posted to a
 * path with form. close shuts the server down.
 */
package com.fi8.app;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A local test server in the backend's place: each endpoint answers the JSON a test gives it, and
 * the forms posted to it are kept. The app is pointed at it through the fi8.baseUrl setting.
 */
public class TestBackend extends Dispatcher {

    final MockWebServer server = new MockWebServer();
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * Each entry is the path and the raw body, in arrival order. The collections are concurrent
     * because the server's threads write while the test thread reads.
     */
    private final List<String[]> posted = new CopyOnWriteArrayList<>();

    TestBackend() throws IOException {
        server.setDispatcher(this);
        server.start();
        System.setProperty("fi8.baseUrl", server.url("/").toString());
    }

    TestBackend answer(String path, String json) {
        answers.put(path, json);
        return this;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        // getPath keeps any query string, so a post to login.php?x=1 is keyed as login.php?x=1 and
        // misses a reply set for login.php.
        String path = request.getPath().substring(1);
        // The body is recorded before the reply is looked up, so a request answered with 404 still
        // shows up in form().
        posted.add(new String[]{path, request.getBody().readUtf8()});
        String json = answers.get(path);
        return json == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(json);
    }

    /** The fields of the last form posted to path, or null when none was. */
    Map<String, String> form(String path) {
        // Walks backwards so the latest post wins when the same endpoint was called twice.
        for (int i = posted.size() - 1; i >= 0; i--) {
            if (posted.get(i)[0].equals(path)) {
                Map<String, String> fields = new HashMap<>();
                for (String pair : posted.get(i)[1].split("&")) {
                    // Splitting with limit 2 keeps any '=' inside a value, and a bare key maps to
                    // an empty string. An empty body gives one entry with an empty key.
                    String[] kv = pair.split("=", 2);
                    fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                            kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
                return fields;
            }
        }
        return null;
    }

    void close() throws IOException {
        server.shutdown();
    }
}
