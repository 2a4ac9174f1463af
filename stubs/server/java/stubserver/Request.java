package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One request: its path without the leading slash and its parameters, those of the query and of
 * a form or multipart body together, plus the files of a multipart body.
 */
final class Request {
    private static final Pattern PART_NAME = Pattern.compile("\\bname=\"([^\"]*)\"");

    final String path;
    final Map<String, String> params = new HashMap<>();
    /**
     * The file parts of a multipart/form-data body, by part name.
     */
    final Map<String, byte[]> files = new HashMap<>();
    /**
     * The Range header ("bytes=N-" when a download continues), or null.
     */
    String range;

    Request(String path) {
        this.path = path;
    }

    static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestURI().getPath().replaceFirst("^/+", ""));
        request.addPairs(exchange.getRequestURI().getRawQuery());
        request.range = exchange.getRequestHeaders().getFirst("Range");
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            request.addPairs(new String(readAll(exchange.getRequestBody()), "UTF-8"));
        } else if (type != null && type.startsWith("multipart/form-data")) {
            request.addParts(readAll(exchange.getRequestBody()), type.substring(type.indexOf("boundary=") + 9));
        }
        return request;
    }

    /**
     * Adds the parts of a multipart/form-data body: a part with a filename to files, any other to
     * params.
     */
    private void addParts(byte[] body, String boundary) throws IOException {
        // ISO-8859-1 keeps one char per byte, so the file bytes come back unchanged.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(headerEnd < 0 ? "" : part.substring(0, headerEnd));
            if (!name.find()) {
                continue; // the preamble and the closing "--"
            }
            byte[] content = part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, headerEnd).contains("filename=")) {
                files.put(name.group(1), content);
            } else {
                params.put(name.group(1), new String(content, "UTF-8"));
            }
        }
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
