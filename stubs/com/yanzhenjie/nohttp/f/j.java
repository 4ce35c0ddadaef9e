package com.yanzhenjie.nohttp.f;

import com.yanzhenjie.nohttp.t;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the HTTP library's string request, under the name the SDK imports. execute() makes
 * the request through HttpURLConnection.
 */
public class j {
    private final String url;
    private final t method;
    private c cacheMode;

    public j(String url, t method) {
        this.url = url;
        this.method = method;
    }

    public void a(c cacheMode) {
        this.cacheMode = cacheMode;
    }

    public String url() {
        return url;
    }

    public m<String> execute() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method.name());
            connection.setUseCaches(cacheMode != c.ONLY_REQUEST_NETWORK);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            return new m<>(code, new String(body.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            connection.disconnect();
        }
    }
}
