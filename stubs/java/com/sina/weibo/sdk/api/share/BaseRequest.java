// Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk): an outside share service, not rebuilt here;
// a plain stand-in written from this project's call sites. Base of the requests handed to IWeiboShareAPI.
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {

    /** Caller-chosen id of the request. */
    public String transaction;
}
