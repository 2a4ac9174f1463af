package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend (https://api.host.example/, http://api.gamecenter.example/,
 * http://sdk.gamecenter.example/): serves the endpoints the app calls over HTTP on port 80 and
 * HTTPS on port 443 of the loopback address that stubs/server/hosts gives those names. The app's URLs stay as written; the JVM reaches
 * this server through -Djdk.net.hosts.file=stubs/server/hosts and trusts its certificate through
 * -Djavax.net.ssl.trustStore=target/stub-tls/truststore.p12 (password {@value #TLS_PASSWORD}).
 * <p>
 * Files, relative to the working directory unless set by system property: the content
 * stubs/server/data.json (stubserver.data) and the key pair target/stub-tls/server.p12
 * (stubserver.keystore), which the build makes with keytool. State lives in the {@link Store}.
 */
public final class StubServer {
    static final String TLS_PASSWORD = "changeit";

    private static StubServer instance;

    private final Store store = new Store();
    private final Router router = new Router();

    private StubServer() throws IOException, GeneralSecurityException {
        Data data = new Data(new File(System.getProperty("stubserver.data", "stubs/server/data.json")));
        StartEndpoints.register(router, data);
        AccountEndpoints.register(router, data, store);
        HomeEndpoints.register(router, data);
        DetailEndpoints.register(router, data, store);
        PayEndpoints.register(router, data, store);
        ServiceEndpoints.register(router, data, store);
        WalletEndpoints.register(router);
        H5Endpoints.register(router, data, store);
        CouponEndpoints.register(router, data, store);
        EventEndpoints.register(router, data, store);

        // The loopback address that the hosts file gives the app's host names (127.0.0.1).
        InetAddress loopback = InetAddress.getByName("api.host.example");
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", this::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
    }

    /**
     * Starts the server once per JVM; later calls return the running one.
     */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (IOException | GeneralSecurityException e) {
                throw new IllegalStateException("stub server did not start", e);
            }
        }
        return instance;
    }

    public Store getStore() {
        return store;
    }

    public static void main(String[] args) {
        start();
        System.out.println("[stub server] listening on ports 80 (HTTP) and 443 (HTTPS)");
    }

    private static SSLContext sslContext() throws IOException, GeneralSecurityException {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stubserver.keystore", "target/stub-tls/server.p12"))) {
            keyStore.load(in, TLS_PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, TLS_PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Router.Reply reply;
            try {
                reply = router.route(Request.read(exchange));
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = new Router.Reply(500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
            }
            System.out.println("[stub server] " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()
                    + " -> " + reply.status);
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.status, reply.body.length);
            reply.write(exchange.getResponseBody());
        } finally {
            exchange.close();
        }
    }
}
