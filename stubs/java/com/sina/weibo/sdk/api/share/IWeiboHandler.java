// Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk): an outside share service, not rebuilt here;
// a plain stand-in written from this project's call sites. The share screen implements Response.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {

        /** Never called here: Weibo is reported as not installed. */
        void onResponse(BaseResponse response);
    }
}
