/*
 * Checks how ResponseCallBack sorts a reply into handleSuccess or handleFailure. judge() parses a
 * JSON body into ResponseData<String> with Gson, wraps it in a successful Retrofit Response and
 * passes it to onResponse. Recorder turns whichever handler ran into a string the assertions
 * compare.
 */
package com.tortenex.gamecenter.net;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tortenex.gamecenter.bean.ResponseData;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResponseCallBackTest {

    /** Records the last outcome as "success npi data" or "failure code message". */
    private static class Recorder extends ResponseCallBack<String> {
        /**
         * Stays null until a handler runs.
         */
        String outcome;

        @Override
        public void handleSuccess(int npi, String data) {
            outcome = "success " + npi + " " + data;
        }

        @Override
        public void handleFailure(int errCode, String message, Throwable t) {
            outcome = "failure " + errCode + " " + message;
        }
    }

    private static String judge(String json) {
        ResponseData<String> body = new Gson().fromJson(json, new TypeToken<ResponseData<String>>() {
        }.getType());
        Recorder recorder = new Recorder();
        // The Call argument is null; only the response is given.
        recorder.onResponse(null, Response.success(body));
        return recorder.outcome;
    }

    @Test
    public void errorFieldOverridesSuccessAndRefusalsAndTransportFailuresGetTheirCodes() {
        // Traced cases: error "1" wins over success false. With no error field, success true
        // passes npi -1 through. Error "0" fails with code 0 and the server's msg despite success
        // true. A bare success false gets code 0 and the default message. A "null" body gets code
        // 1, the same as a transport failure.
        assertEquals("success 2 a", judge("{\"error\":\"1\",\"success\":false,\"npi\":2,\"data\":\"a\"}"));
        assertEquals("success -1 b", judge("{\"success\":true,\"npi\":-1,\"data\":\"b\"}"));
        assertEquals("failure 0 refused", judge("{\"error\":\"0\",\"success\":true,\"msg\":\"refused\"}"));
        assertEquals("failure 0 链接服务器失败", judge("{\"success\":false}"));
        assertEquals("failure 1 链接服务器失败", judge("null"));

        Recorder recorder = new Recorder();
        // A transport failure reaches handleFailure with code 1 and the default message.
        recorder.onFailure(null, new IOException("offline"));
        assertEquals("failure 1 链接服务器失败", recorder.outcome);
    }
}
