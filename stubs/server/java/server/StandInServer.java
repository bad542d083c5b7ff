package server;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Stand-in for the app's backend: the api4.php / api.php actions on the *.example hosts that the app's code names
 * (../shared/API.md), and the files it uploads. One listener on this machine serves every host. The JVM's proxy
 * settings, set here, send the app's http requests to it, and its https requests as a CONNECT that is answered with
 * TLS under a self-signed certificate for those hosts, which the trust store set here holds; no URL of the app
 * changes. Surefire starts it, in a process of its own, through {@link Listener} before the first test, so the
 * start and every test run against it. Its state is in memory for the run ({@link State}, from seed.json); its log, with the SMS codes it
 * sends, is target/stand-in/stand-in.log.
 */
public class StandInServer {

    static final File DIR = new File("target/stand-in");
    static final File LOG = new File(DIR, "stand-in.log");
    private static final String PASSWORD = "stand-in";
    /** The hosts that the app reaches over https. */
    private static final String[] TLS_HOSTS = {"api.example", "api.server.example", "test.cardapp.example",
            "www.api-host.example", "www.api.example", "www.app-server.example", "www.app.example",
            "www.appserver.example", "www.cardapp.example", "www.cardservice.example", "www.contacts-app.example",
            "www.demoapp.example", "bcr2.intsig.net"};
    private static boolean started;

    private final Api api;
    private final SSLContext tls;
    private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "stand-in");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * The stand-in's own process: makes the certificate, listens, prints its port, and ends when the JVM that
     * started it closes its input.
     */
    public static void main(String[] args) throws Exception {
        DIR.mkdirs();
        LOG.delete();
        StandInServer server = new StandInServer(new Api(State.load(new File("stubs/server/seed.json"))), certificate());
        ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> server.accept(socket), "stand-in accept");
        accept.setDaemon(true);
        accept.start();
        log("listening on localhost:" + socket.getLocalPort());
        System.out.println(socket.getLocalPort());
        System.out.flush();
        while (System.in.read() != -1) {
            // runs until the tests' JVM is gone
        }
    }

    /**
     * Starts the stand-in once per JVM, in a process of its own (Robolectric's security provider would stand in
     * the way of its TLS here), and points the JVM's http and https traffic and trust at it.
     */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), StandInServer.class.getName())
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String port = new java.io.BufferedReader(new java.io.InputStreamReader(process.getInputStream(),
                StandardCharsets.UTF_8)).readLine();
        if (port == null) {
            throw new IllegalStateException("the stand-in did not start, see " + LOG);
        }
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "localhost");
        System.setProperty("https.proxyPort", port);
        System.setProperty("javax.net.ssl.trustStore", new File(DIR, "trust.p12").getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        started = true;
    }

    /** Appends a line to the stand-in's log. */
    static synchronized void log(String line) {
        try (FileWriter out = new FileWriter(LOG, true)) {
            out.write(new Date() + " " + line + "\n");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private StandInServer(Api api, SSLContext tls) {
        this.api = api;
        this.tls = tls;
    }

    /**
     * A key pair made by the JDK's keytool for the TLS hosts, and a trust store holding its certificate for the
     * tests' JVM.
     */
    private static SSLContext certificate() throws Exception {
        File keys = new File(DIR, "keys.p12");
        File trust = new File(DIR, "trust.p12");
        keys.delete();
        StringBuilder names = new StringBuilder();
        for (String host : TLS_HOSTS) {
            names.append(names.length() == 0 ? "SAN=" : ",").append("dns:").append(host);
        }
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "stand-in", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=stand-in", "-ext", names.toString(), "-storetype", "PKCS12",
                "-keystore", keys.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                .redirectErrorStream(true).redirectOutput(new File(DIR, "keytool.out")).start();
        if (keytool.waitFor() != 0) {
            throw new IllegalStateException("keytool failed, see " + new File(DIR, "keytool.out"));
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        Certificate certificate = keyStore.getCertificate("stand-in");
        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        trustStore.load(null, null);
        trustStore.setCertificateEntry("stand-in", certificate);
        try (OutputStream out = new FileOutputStream(trust)) {
            trustStore.store(out, PASSWORD.toCharArray());
        }

        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    private void accept(ServerSocket socket) {
        while (true) {
            try {
                Socket client = socket.accept();
                workers.execute(() -> serve(client));
            } catch (IOException e) {
                log("accept failed: " + e);
                return;
            }
        }
    }

    /** One request per connection; a CONNECT first turns the connection into TLS for its host. */
    private void serve(Socket client) {
        try (Socket socket = client) {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            String[] line = readLine(in).split(" ");
            if (line.length < 3) {
                return;
            }
            if ("CONNECT".equals(line[0])) {
                readHeaders(in);
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                String host = line[1].substring(0, line[1].lastIndexOf(':'));
                SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(socket, host, socket.getPort(), true);
                secure.setUseClientMode(false);
                try (SSLSocket inner = secure) {
                    InputStream secureIn = new BufferedInputStream(inner.getInputStream());
                    String[] request = readLine(secureIn).split(" ");
                    if (request.length >= 3) {
                        answer(request, "https", secureIn, inner.getOutputStream());
                    }
                }
            } else {
                answer(line, "http", in, out);
            }
        } catch (Exception e) {
            log("request failed: " + e);
        }
    }

    private void answer(String[] line, String scheme, InputStream in, OutputStream out) throws Exception {
        Map<String, String> headers = readHeaders(in);
        URI target = new URI(line[1]);
        String host = target.getHost() != null ? target.getHost() : headers.get("host");
        if (host != null && host.indexOf(':') > 0) {
            host = host.substring(0, host.indexOf(':'));
        }
        byte[] body = readBody(in, headers);
        Request request = new Request(line[0], scheme, host, target.getRawPath(), target.getRawQuery(),
                headers.get("content-type"), body);
        Response response = api.answer(request);
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        reply.write(("HTTP/1.1 " + response.status + " " + (response.status == 200 ? "OK" : "Not Found") + "\r\n"
                + "Content-Type: " + response.type + "\r\n"
                + "Content-Length: " + response.body.length + "\r\n"
                + "Connection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        reply.write(response.body);
        out.write(reply.toByteArray());
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.write(c);
            }
        }
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
        }
        return headers;
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            for (int size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); size > 0;
                 size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
                copy(in, body, size);
                readLine(in);
            }
            readHeaders(in);
        } else if (headers.containsKey("content-length")) {
            copy(in, body, Integer.parseInt(headers.get("content-length")));
        }
        return body.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream out, int size) throws IOException {
        byte[] buffer = new byte[8192];
        while (size > 0) {
            int count = in.read(buffer, 0, Math.min(size, buffer.length));
            if (count == -1) {
                throw new IOException("body ends early");
            }
            out.write(buffer, 0, count);
            size -= count;
        }
    }

    /** Surefire's run listener (pom.xml): the stand-in is up before the first test starts the app. */
    public static class Listener extends RunListener {
        @Override
        public void testRunStarted(Description description) throws Exception {
            start();
        }

        @Override
        public void testStarted(Description description) throws Exception {
            start();
        }
    }
}
