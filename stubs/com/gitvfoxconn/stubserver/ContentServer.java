/*
 * Stand-in for the content servers the app talks to (data/tv api, passport and vip, plugin centre,
 * pingback, log and feedback upload, time, error codes, images and streams), which are outside
 * this project: one small HTTP server on loopback. It answers from the request's parameters and
 * from the data files in stubs/data (catalogue.json, errorcodes.json, images), in the form the
 * app's parsers read (a URI answer is a redirect to it, a Refused one goes with status 403);
 * uploads are accepted and kept in memory.
 *
 * start(port) points this JVM at it, through settings the app's HTTP code already honours:
 *  - "content.server" (host:port), read by the universal api stand-in, which carries every
 *    JAPIGroup request (tvapi, HttpFactory) here with the named host in X-Original-Host;
 *  - http.proxyHost/http.proxyPort: plain HttpURLConnection requests to any named host or fixed
 *    address arrive here as proxy requests;
 *  - https.proxyHost/https.proxyPort: https requests arrive as CONNECT at a tunnel that hands them
 *    to a TLS listener of this server (stubs/data/tls.p12, a certificate for the *.example names
 *    the code uses); the default https socket factory of HttpsURLConnection trusts it only.
 * stop() closes it and puts the settings back.
 */
package com.gitvfoxconn.stubserver;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public final class ContentServer {

    private static final String[] PROPERTIES = {"content.server", "http.proxyHost", "http.proxyPort",
            "https.proxyHost", "https.proxyPort", "http.nonProxyHosts"};
    private static final char[] TLS_PASSWORD = "stubserver".toCharArray();

    private static HttpServer server;
    private static HttpsServer tlsServer;
    private static ServerSocket tunnel;
    private static ExecutorService workers;
    private static final Map<String, String> savedProperties = new HashMap<>();
    private static SSLSocketFactory savedFactory;

    private static Catalogue catalogue;
    private static DataApi dataApi;
    private static AccountApi accountApi;
    private static ServiceApi serviceApi;
    private static final List<Call> received = new ArrayList<>();

    private ContentServer() {
    }

    /**
     * Starts the server on 127.0.0.1:port (0 picks a free port) and points this JVM's settings at
     * it. Returns the port. The data directory is the system property "content.server.data",
     * default stubs/data under the working directory.
     */
    public static synchronized int start(int port) throws IOException {
        if (server != null) {
            return server.getAddress().getPort();
        }
        File data = new File(System.getProperty("content.server.data", "stubs/data"));
        catalogue = Catalogue.load(data);
        dataApi = new DataApi(catalogue);
        accountApi = new AccountApi(catalogue);
        serviceApi = new ServiceApi(catalogue, data);
        synchronized (received) {
            received.clear();
        }
        workers = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable task) {
                Thread thread = new Thread(task, "content-server");
                thread.setDaemon(true);
                return thread;
            }
        });
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        };
        server = HttpServer.create(new InetSocketAddress(loopback, port), 50);
        server.createContext("/", handler);
        server.setExecutor(workers);
        server.start();
        int bound = server.getAddress().getPort();

        SSLContext serverContext = tlsContext(new File(data, "tls.p12"));
        // Robolectric puts its Conscrypt provider first while a test runs, and Conscrypt can't set
        // up all the curves the JDK's TLS classes (shared by this server and the app's
        // HttpsURLConnection) set up once per JVM: let them do that without it.
        Provider conscrypt = Security.getProvider("Conscrypt");
        Security.removeProvider("Conscrypt");
        try {
            serverContext.createSSLEngine();
        } finally {
            if (conscrypt != null) {
                Security.insertProviderAt(conscrypt, 1);
            }
        }
        tlsServer = HttpsServer.create(new InetSocketAddress(loopback, 0), 50);
        tlsServer.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        tlsServer.createContext("/", handler);
        tlsServer.setExecutor(workers);
        tlsServer.start();
        tunnel = new ServerSocket(0, 50, loopback);
        workers.execute(new Runnable() {
            @Override
            public void run() {
                acceptTunnels(tunnel, tlsServer.getAddress().getPort());
            }
        });

        for (String key : PROPERTIES) {
            savedProperties.put(key, System.getProperty(key));
        }
        System.setProperty("content.server", "127.0.0.1:" + bound);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(bound));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
        savedFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(serverContext.getSocketFactory());
        return bound;
    }

    /** Stops the server and puts back the settings start() changed. */
    public static synchronized void stop() {
        if (server == null) {
            return;
        }
        server.stop(0);
        tlsServer.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
        }
        workers.shutdownNow();
        server = null;
        tlsServer = null;
        tunnel = null;
        for (Map.Entry<String, String> saved : savedProperties.entrySet()) {
            if (saved.getValue() == null) {
                System.clearProperty(saved.getKey());
            } else {
                System.setProperty(saved.getKey(), saved.getValue());
            }
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(savedFactory);
    }

    /** host:port of the running server, or null. */
    public static synchronized String address() {
        return server == null ? null : "127.0.0.1:" + server.getAddress().getPort();
    }

    /** The requests received so far whose path contains pathPart, oldest first. */
    public static List<Call> received(String pathPart) {
        List<Call> found = new ArrayList<>();
        synchronized (received) {
            for (Call call : received) {
                if (call.path.contains(pathPart)) {
                    found.add(call);
                }
            }
        }
        return found;
    }

    /**
     * Marks an account paid (vip) or unpaid. Accounts start unpaid; only a test calls this.
     */
    public static void setPaid(String uid, boolean paid) {
        AccountApi.setPaid(uid, paid);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Call call;
        try {
            call = Call.of(exchange);
        } catch (RuntimeException | IOException e) {
            // Also a body that says it is gzip and is not.
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        synchronized (received) {
            received.add(call);
        }
        Object answer;
        try {
            answer = serviceApi.answer(call);
            if (answer == null) {
                answer = accountApi.answer(call);
            }
            if (answer == null) {
                answer = dataApi.answer(call);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
            return;
        }
        if (answer == null) {
            send(exchange, 404, "text/plain", ("no such resource: " + call.path).getBytes("UTF-8"));
        } else if (answer instanceof byte[]) {
            byte[] bytes = (byte[]) answer;
            boolean png = bytes.length > 4 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
            String type = png ? "image/png" : "application/octet-stream";
            send(exchange, 200, type, (byte[]) answer);
        } else if (answer instanceof Refused) {
            send(exchange, 403, "application/json; charset=utf-8", JSON.toJSONString(((Refused) answer).body).getBytes("UTF-8"));
        } else if (answer instanceof URI) {
            exchange.getResponseHeaders().set("Location", answer.toString());
            send(exchange, 302, "text/plain", ("see " + answer).getBytes("UTF-8"));
        } else if (answer instanceof String) {
            send(exchange, 200, "text/plain; charset=utf-8", ((String) answer).getBytes("UTF-8"));
        } else {
            send(exchange, 200, "application/json; charset=utf-8", JSON.toJSONString(answer).getBytes("UTF-8"));
        }
    }

    /** An answer sent with HTTP status 403: the server refuses the request. */
    static final class Refused {
        final Object body;

        Refused(Object body) {
            this.body = body;
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }

    private static SSLContext tlsContext(File keyStoreFile) throws IOException {
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            InputStream in = new FileInputStream(keyStoreFile);
            try {
                keyStore.load(in, TLS_PASSWORD);
            } finally {
                in.close();
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, TLS_PASSWORD);
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(keyStore);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("tls setup: " + e, e);
        }
    }

    /**
     * The https proxy: answers each CONNECT with 200 and then copies bytes both ways between the
     * client and the TLS listener.
     */
    private static void acceptTunnels(ServerSocket listener, final int tlsPort) {
        while (!listener.isClosed()) {
            final Socket client;
            try {
                client = listener.accept();
            } catch (IOException e) {
                return;
            }
            workers.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        InputStream in = client.getInputStream();
                        String head = readHead(in);
                        OutputStream out = client.getOutputStream();
                        if (!head.startsWith("CONNECT ")) {
                            out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes("ISO-8859-1"));
                            client.close();
                            return;
                        }
                        final Socket upstream = new Socket("127.0.0.1", tlsPort);
                        out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
                        out.flush();
                        workers.execute(new Runnable() {
                            @Override
                            public void run() {
                                copy(upstream, client);
                            }
                        });
                        copy(client, upstream);
                    } catch (IOException e) {
                        close(client);
                    }
                }
            });
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int last = 0;
        int b;
        while ((b = in.read()) >= 0) {
            head.write(b);
            last = (last << 8) | b;
            if (last == 0x0d0a0d0a) {
                break;
            }
        }
        return head.toString("ISO-8859-1");
    }

    private static void copy(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        } finally {
            close(from);
            close(to);
        }
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
