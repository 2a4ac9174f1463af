package com.tortenex.h5sdk.net;

import com.tortenex.h5sdk.H5SdkManager;
import com.tortenex.http.HttpCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The H5 SDK's pay calls on the app's backend. Each posts a form and hands the reply's text to the
 * callback on OkHttp's thread. Every call also sends the session of H5SdkManager: appid, channel
 * and the payment under way (gameid, money in yuan).
 */
public class HttpHelp {
    private static final String BASE_URL = "https://api.host.example/";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Saves a payment before it is made: orderId is the SDK's id of it, cpOrderId the game's order,
     * payType "coinpay" or "unionpay". Reply "success", or "vouchererror", "moneyerror" or another
     * refusal.
     */
    public static void savePayment(String orderId, String userId, String cpOrderId, String payType, String serverId,
                                   HttpCallback callback) {
        post("t203sdk/h5SavePayment", callback, "orderid", orderId, "uid", userId, "cporder", cpOrderId,
                "paytype", payType, "serverid", serverId);
    }

    /**
     * Takes the saved payment of cpOrderId from the user's platform coins. Reply "success",
     * "notenough" (balance short) or another refusal.
     */
    public static void deduct(String userId, String cpOrderId, HttpCallback callback) {
        post("t203sdk/h5Deduct", callback, "uid", userId, "cporder", cpOrderId);
    }

    /**
     * A UnionPay transaction for the payment under way. Reply JSON with orderId and the
     * transaction number, or "error".
     */
    public static void requestTradeNumber(String userId, HttpCallback callback) {
        post("t203sdk/h5TradeNumber", callback, "uid", userId);
    }

    /**
     * pairs: name, value, name, value...
     */
    private static void post(String path, final HttpCallback callback, String... pairs) {
        H5SdkManager sdk = H5SdkManager.INSTANCE;
        String[] session = {"appid", sdk.getAppId(), "channel", sdk.getChannel(), "gameid", sdk.getGameId(),
                "money", sdk.getMoney()};
        FormBody.Builder form = new FormBody.Builder();
        for (String[] list : new String[][]{pairs, session}) {
            for (int i = 0; i < list.length; i += 2) {
                // A value not set (yet) goes as empty.
                form.add(list[i], list[i + 1] == null ? "" : list[i + 1]);
            }
        }
        Request request = new Request.Builder().url(BASE_URL + path).post(form.build()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(0, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callback.onSuccess(response.body().string(), response.code());
            }
        });
    }
}
