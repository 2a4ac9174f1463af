package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps a request path (without its leading slash; the host is ignored, all three host names reach
 * the same server) to its endpoint, reads the parameters the way the endpoint's client sends them
 * and wraps what the endpoint returns in the envelope its client reads.
 */
final class Router {

    /**
     * How the client sends an endpoint's parameters.
     */
    enum Params {
        /** As given, in the query or a form body. */
        PLAIN,
        /** Only reqdata and reqkey, as ParamEncoder makes them; refused if they do not decode. */
        ENCODED,
        /** With timestamp and sign, as ParamSigner makes them; refused if sign is wrong. */
        SIGNED
    }

    /**
     * The envelope of a reply.
     */
    enum Wrapper {
        /** ResponseData: {error:"1" or "0", success, msg, npi, data}. */
        RESPONSE_DATA,
        /** IResponseData (account API): {error:1 or 0, msg, data}. */
        I_RESPONSE_DATA,
        /** No envelope: a byte[] goes out as a PNG image, a Reply as it is, anything else as JSON. */
        RAW
    }

    interface Endpoint {
        /**
         * Returns the reply's data (a {@link Page} for a page of a list) or throws a
         * {@link Refusal} with the message the app shows.
         */
        Object answer(Request request);
    }

    /**
     * A rejection that reaches the app as the envelope's msg with error 0.
     */
    static final class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message);
        }
    }

    /**
     * One page of a list; npi is the next page to request, -1 after the last page.
     */
    static final class Page {
        final Object data;
        final int npi;

        Page(Object data, int npi) {
            this.data = data;
            this.npi = npi;
        }

        /**
         * Page cpi of the list as a JSON array, pages of size items counted from first; npi is the
         * next page, -1 after the last.
         */
        static Page of(List<? extends JsonElement> list, int cpi, int first, int size) {
            int from = Math.min(list.size(), Math.max(0, cpi - first) * size);
            int to = Math.min(list.size(), from + size);
            JsonArray items = new JsonArray();
            for (JsonElement item : list.subList(from, to)) {
                items.add(item);
            }
            return new Page(items, to < list.size() ? cpi + 1 : -1);
        }
    }

    static class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        /**
         * A plain-text page.
         */
        static Reply text(String body) {
            return new Reply(200, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }

        /**
         * Sends the body at once; a reply that paces its body overrides this.
         */
        void write(OutputStream out) throws IOException {
            out.write(body);
        }
    }

    private static final class Route {
        final Params params;
        final Wrapper wrapper;
        final Endpoint endpoint;

        Route(Params params, Wrapper wrapper, Endpoint endpoint) {
            this.params = params;
            this.wrapper = wrapper;
            this.endpoint = endpoint;
        }
    }

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final Gson gson = new Gson();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> prefixRoutes = new HashMap<>();

    /**
     * A path ending in "/*" matches every path under it.
     */
    void add(String path, Params params, Wrapper wrapper, Endpoint endpoint) {
        Route route = new Route(params, wrapper, endpoint);
        if (path.endsWith("/*")) {
            prefixRoutes.put(path.substring(0, path.length() - 1), route);
        } else {
            routes.put(path, route);
        }
    }

    Reply route(Request request) {
        Route route = routes.get(request.path);
        for (Map.Entry<String, Route> prefix : prefixRoutes.entrySet()) {
            if (route == null && request.path.startsWith(prefix.getKey())) {
                route = prefix.getValue();
            }
        }
        if (route == null) {
            return new Reply(404, "text/plain", ("no endpoint " + request.path).getBytes(UTF_8));
        }
        try {
            readParams(route.params, request);
            return wrap(route.wrapper, route.endpoint.answer(request));
        } catch (Refusal refusal) {
            return refuse(route.wrapper, refusal.getMessage());
        }
    }

    private static void readParams(Params params, Request request) {
        if (params == Params.SIGNED && !Protocol.verifySign(request.params)) {
            throw new Refusal("签名错误");
        }
        if (params == Params.ENCODED) {
            try {
                String decoded = Protocol.decode(request.param("reqdata"), request.param("reqkey"));
                request.params.clear();
                request.addPairs(decoded);
            } catch (GeneralSecurityException | IOException | RuntimeException e) {
                throw new Refusal("参数错误");
            }
        }
    }

    private Reply wrap(Wrapper wrapper, Object data) {
        if (wrapper == Wrapper.RAW) {
            return data instanceof byte[] ? new Reply(200, "image/png", (byte[]) data)
                    : data instanceof Reply ? (Reply) data : json(data);
        }
        JsonObject envelope = new JsonObject();
        int npi = -1;
        if (data instanceof Page) {
            npi = ((Page) data).npi;
            data = ((Page) data).data;
        }
        if (wrapper == Wrapper.RESPONSE_DATA) {
            envelope.addProperty("error", "1");
            envelope.addProperty("success", true);
            envelope.addProperty("npi", npi);
        } else {
            envelope.addProperty("error", 1);
        }
        envelope.addProperty("msg", "");
        envelope.add("data", gson.toJsonTree(data));
        return json(envelope);
    }

    private Reply refuse(Wrapper wrapper, String message) {
        JsonObject envelope = new JsonObject();
        if (wrapper == Wrapper.I_RESPONSE_DATA) {
            envelope.addProperty("error", 0);
        } else {
            envelope.addProperty("error", "0");
            envelope.addProperty("success", false);
            envelope.addProperty("npi", -1);
        }
        envelope.addProperty("msg", message);
        return json(envelope);
    }

    private Reply json(Object body) {
        return new Reply(200, "application/json; charset=utf-8", gson.toJson(body).getBytes(UTF_8));
    }
}
