package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * One request: its path without the leading slash and its parameters, those of the query and of
 * a form body together.
 */
final class Request {
    final String path;
    final Map<String, String> params = new HashMap<>();

    Request(String path) {
        this.path = path;
    }

    static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestURI().getPath().replaceFirst("^/+", ""));
        request.addPairs(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            request.addPairs(new String(readAll(exchange.getRequestBody()), "UTF-8"));
        }
        return request;
    }

    /**
     * Returns the parameter, or null when it was not sent.
     */
    String param(String name) {
        return params.get(name);
    }

    /**
     * Returns the parameter, refusing the request when it is missing or empty.
     */
    String require(String name) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new Router.Refusal("缺少参数 " + name);
        }
        return value;
    }

    /**
     * Adds "k1=v1&k2=v2" pairs, percent-decoded as UTF-8.
     */
    void addPairs(String pairs) throws IOException {
        if (pairs == null || pairs.isEmpty()) {
            return;
        }
        for (String pair : pairs.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
