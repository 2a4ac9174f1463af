/*
 * Checks that HttpManager.post sends the form parameters and returns the reply body as a string.
 * StubServer's echo path answers with the parameters as JSON, over both http and https. An empty
 * URL gives an empty string rather than an error.
 */
package com.tortenex.net.http;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Runs under Robolectric only to share the stand-in server the screen tests start.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    @Test
    public void postSendsTheFormAndReturnsTheReplyOrNothingWithoutAUrl() {
        // Started before any post, because the echo replies come from StubServer.
        StubServer.start();
        RequestInfo info = new RequestInfo();
        info.setUrl("http://api.gamecenter.example/form/echo");
        // The non-ASCII value checks that the form encoding survives the round trip.
        info.setParams(Arrays.<NameValuePair>asList(new BasicNameValuePair("name", "星河乐园"),
                new BasicNameValuePair("coin", "10")));
        JsonObject reply = new JsonParser().parse(HttpManager.getInstance().post(info)).getAsJsonObject();
        assertEquals("星河乐园", reply.get("name").getAsString());
        assertEquals("10", reply.get("coin").getAsString());

        info.setUrl("https://api.host.example/form/echo");
        reply = new JsonParser().parse(HttpManager.getInstance().post(info)).getAsJsonObject();
        assertEquals("星河乐园", reply.get("name").getAsString());

        info.setUrl("");
        // An empty URL returns "" rather than throwing.
        assertEquals("", HttpManager.getInstance().post(info));
    }
}
