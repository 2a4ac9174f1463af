// Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk): an outside share service, not rebuilt here;
// a plain stand-in written from this project's call sites. Answer Weibo would send back (never
// produced here, since Weibo is reported as not installed).
package com.sina.weibo.sdk.api.share;

public abstract class BaseResponse {

    public int errCode;
}
