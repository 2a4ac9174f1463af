package com.tortenex.http;

/**
 * Result of one call of the H5 SDK's HttpHelp, delivered on OkHttp's thread (not the main thread).
 */
public interface HttpCallback {

    /**
     * The server answered: result is the reply's text, code its HTTP status.
     */
    void onSuccess(String result, int code);

    /**
     * No reply came back.
     */
    void onFailure(int code, Exception error);
}
