package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the SDK's ad and log servers, over HTTPS on 127.0.0.1 ports 8081 and 8082 (the hosts
 * file in stubs/ points www.ads.example here). Its certificate for www.ads.example is in ads.p12
 * beside it, which the test JVM takes as its trust store. It answers the config, and the s2s ads
 * of the keys in s2sKeys, from data.json beside it (a config given there as a string is sent as it
 * is, not encrypted), serves ad.png, and keeps the path and query of every request it gets.
 */
public class AdServer {
    /** The DESede key that the SDK's DES3Utils decrypts the config with. */
    private static final String CONFIG_KEY = "YD_CONFIG_PLACEHOLDER_K!";
    private static final Path DIR = Paths.get("stubs", "adserver");
    private static final char[] STORE_PASSWORD = "adserver".toCharArray();

    private static final List<String> requests = new ArrayList<>();
    private static JSONObject data;

    /**
     * Starts both ports once; later calls do nothing.
     */
    public static synchronized void start() throws Exception {
        if (data != null) {
            return;
        }
        data = new JSONObject(new String(Files.readAllBytes(DIR.resolve("data.json")), StandardCharsets.UTF_8));
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(DIR.resolve("ads.p12"))) {
            store.load(in, STORE_PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, STORE_PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        // Made once here, so that the TLS classes start with the security providers of this moment
        // and not those that Robolectric installs later, on the server's own thread.
        tls.createSSLEngine();
        for (int port : new int[]{8081, 8082}) {
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            server.createContext("/", AdServer::handle);
            server.start();
        }
    }

    /**
     * Every request so far, as path?query, oldest first.
     */
    public static synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        synchronized (AdServer.class) {
            requests.add(path + "?" + (query == null ? "" : query));
        }
        Map<String, String> params = parse(query);
        int code = 200;
        byte[] body = new byte[0];
        try {
            if (path.equals("/yd3/mediaconfig/v/2")) {
                Object config = data.getJSONObject("config").opt(params.get("mediaId"));
                if (config == null) {
                    code = 404;
                } else if (config instanceof String) {
                    body = ((String) config).getBytes(StandardCharsets.UTF_8);
                } else {
                    body = new JSONObject().put("data", encrypt(config.toString())).toString().getBytes(StandardCharsets.UTF_8);
                }
            } else if (path.equals("/yd3/s2s")) {
                JSONArray keys = data.getJSONArray("s2sKeys");
                boolean served = false;
                for (int i = 0; i < keys.length(); i++) {
                    served |= keys.getString(i).equals(params.get("mediaId"));
                }
                JSONArray all = data.getJSONArray("ads");
                JSONArray ads = new JSONArray();
                int count = Integer.parseInt(params.get("count"));
                for (int i = 0; served && i < all.length() && i < count; i++) {
                    ads.put(all.get(i));
                }
                body = new JSONObject().put("ads", ads).toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/img/ad.png")) {
                body = Files.readAllBytes(DIR.resolve("ad.png"));
            } else if (!path.startsWith("/log/") && !path.equals("/yd3/log")) {
                code = 404;
            }
        } catch (Exception e) {
            code = 500;
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String query) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    private static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(CONFIG_KEY.getBytes(StandardCharsets.UTF_8), "DESede"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
