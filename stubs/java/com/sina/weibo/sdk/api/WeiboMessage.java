// Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk): an outside share service, not rebuilt here;
// a plain stand-in written from this project's call sites. Content of a Weibo share.
package com.sina.weibo.sdk.api;

public class WeiboMessage {

    public WebpageObject mediaObject;

    public WeiboMessage() {
    }
}
