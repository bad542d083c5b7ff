package com.android.volley.toolbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Requests through the queue that Volley.newRequestQueue wires, against a local HttpServer. */
@SuppressWarnings("unchecked")
@RunWith(RobolectricTestRunner.class)
public class VolleyTest {

    private static final String LIST = "[{\"name\":\"a\"},{\"name\":\"b\"}]";

    private HttpServer server;
    private ExecutorService serverThreads;
    private RequestQueue queue;
    private final Map<String, AtomicInteger> hits = new HashMap<>();
    private volatile String postMethod;
    private volatile String postContentType;
    private volatile String postBody;

    /** Keeps what a request delivered and whether it came on the main thread. */
    @SuppressWarnings("rawtypes")
    private static class Outcome implements Response.Listener, Response.ErrorListener {
        volatile Object value;
        volatile VolleyError error;
        volatile boolean onMainThread;

        @Override
        public void onResponse(Object response) {
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            value = response;
        }

        @Override
        public void onErrorResponse(VolleyError e) {
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            error = e;
        }

        void await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (value == null && error == null && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            assertTrue("nothing delivered", value != null || error != null);
        }
    }

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        serverThreads = Executors.newCachedThreadPool();
        server.setExecutor(serverThreads);
        handle("/api", 0, new Answer() {
            @Override
            public void answer(HttpExchange exchange, int hit) throws IOException {
                postMethod = exchange.getRequestMethod();
                postContentType = exchange.getRequestHeaders().getFirst("Content-Type");
                postBody = read(exchange.getRequestBody());
                send(exchange, 200, "{\"retcode\":1}");
            }
        });
        handle("/list", 0, new Answer() {
            @Override
            public void answer(HttpExchange exchange, int hit) throws IOException {
                exchange.getResponseHeaders().add("Cache-Control", "max-age=60");
                send(exchange, 200, LIST);
            }
        });
        handle("/fail", 0, new Answer() {
            @Override
            public void answer(HttpExchange exchange, int hit) throws IOException {
                send(exchange, 500, "{\"retcode\":0}");
            }
        });
        handle("/slow-once", 1, null);
        handle("/slow-always", Integer.MAX_VALUE, null);
        server.start();
        queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        queue.stop();
        server.stop(0);
        serverThreads.shutdownNow();
    }

    private interface Answer {
        void answer(HttpExchange exchange, int hit) throws IOException;
    }

    /** The first slowHits calls to path sleep two seconds before answering LIST. */
    private void handle(String path, final int slowHits, final Answer answer) {
        final AtomicInteger count = new AtomicInteger();
        hits.put(path, count);
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                int hit = count.incrementAndGet();
                if (hit <= slowHits) {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (answer != null) {
                    answer.answer(exchange, hit);
                } else {
                    send(exchange, 200, LIST);
                }
            }
        });
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int count;
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static Map<String, String> formFields(String body) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return fields;
    }

    /** A form POST the way GsonHttpUtil sends one: parameters from getParams, the answer as text. */
    private static Request<String> formPost(String url, final Map<String, String> params, final Outcome outcome) {
        return new Request<String>(Request.Method.POST, url, outcome) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                return Response.success(new String(response.data, StandardCharsets.UTF_8),
                        HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(String response) {
                outcome.onResponse(response);
            }
        };
    }

    @Test
    public void postAndGetAnswersReachTheMainThreadAndACachedAnswerIsReadBack() throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("c", "Api");
        params.put("name", "名片 & 二维码");
        Outcome posted = new Outcome();
        queue.add(formPost(url("/api"), params, posted));
        posted.await();
        assertEquals("{\"retcode\":1}", posted.value);
        assertTrue(posted.onMainThread);
        assertEquals("POST", postMethod);
        assertTrue(postContentType.startsWith("application/x-www-form-urlencoded"));
        assertEquals(params, formFields(postBody));

        Outcome listed = new Outcome();
        queue.add(new JsonArrayRequest(url("/list"), listed, listed));
        listed.await();
        assertEquals(2, ((JSONArray) listed.value).length());
        assertEquals("b", ((JSONArray) listed.value).getJSONObject(1).getString("name"));
        assertTrue(listed.onMainThread);

        // read back as GsonHttpUtil.loadCache does, then through the queue without the server
        assertArrayEquals(LIST.getBytes(StandardCharsets.UTF_8), queue.getCache().get(url("/list")).data);
        Outcome cached = new Outcome();
        queue.add(new JsonArrayRequest(url("/list"), cached, cached));
        cached.await();
        assertEquals(LIST, cached.value.toString());
        assertEquals(1, hits.get("/list").get());
    }

    @Test
    public void serverAndConnectionErrorsReachTheErrorListener() throws Exception {
        Outcome failed = new Outcome();
        queue.add(new JsonArrayRequest(url("/fail"), failed, failed));
        failed.await();
        assertTrue(failed.error instanceof ServerError);
        assertEquals(500, failed.error.networkResponse.statusCode);
        assertTrue(failed.onMainThread);

        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int closedPort = socket.getLocalPort();
        socket.close();
        Outcome refused = new Outcome();
        queue.add(new JsonArrayRequest("http://127.0.0.1:" + closedPort + "/list", refused, refused));
        refused.await();
        assertTrue(refused.error instanceof NoConnectionError);
    }

    @Test
    public void aSlowAnswerIsRetriedAsThePolicySays() throws Exception {
        // 500 ms, then one retry with 1000 ms: the second try is answered at once
        Outcome retried = new Outcome();
        JsonArrayRequest once = new JsonArrayRequest(url("/slow-once"), retried, retried);
        once.setRetryPolicy(new DefaultRetryPolicy(500, 1, 1.0f));
        queue.add(once);
        retried.await();
        assertEquals(2, ((JSONArray) retried.value).length());
        assertEquals(2, hits.get("/slow-once").get());

        // the retries run out: a timeout error after 1 + 1 tries
        Outcome timedOut = new Outcome();
        JsonArrayRequest always = new JsonArrayRequest(url("/slow-always"), timedOut, timedOut);
        always.setRetryPolicy(new DefaultRetryPolicy(300, 1, 1.0f));
        queue.add(always);
        timedOut.await();
        assertTrue(timedOut.error instanceof TimeoutError);
        assertEquals(2, hits.get("/slow-always").get());
    }
}
