package stubserver;

import java.nio.charset.StandardCharsets;

import stubserver.Router.Params;
import stubserver.Router.Wrapper;

/**
 * What the wallet web screen (JrmfBrowserActivity) and the plain HTTP helper (HttpManager) reach:
 * the wallet page, whose close link calls the screen's JS bridge, and a form that is answered
 * with the fields it was sent.
 */
final class WalletEndpoints {

    private WalletEndpoints() {
    }

    static void register(Router router) {
        router.add("wallet/index.html", Params.PLAIN, Wrapper.RAW, WalletEndpoints::page);
        router.add("form/echo", Params.PLAIN, Wrapper.RAW, request -> request.params);
    }

    /**
     * The page of the wallet the webToken opens; refused without one.
     */
    private static Router.Reply page(Request request) {
        String html = "<html><head><title>钱包</title></head><body>"
                + "<p>钱包 " + request.require("webToken") + "</p>"
                + "<a href=\"javascript:js2java_android.h5_2_close()\">关闭</a>"
                + "</body></html>";
        return new Router.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
