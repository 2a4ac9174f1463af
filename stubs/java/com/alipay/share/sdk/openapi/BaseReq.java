// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi): an outside share service, not
// rebuilt here; a plain stand-in written from this project's call sites.
// Base of the requests handed to IAPApi.
package com.alipay.share.sdk.openapi;

public abstract class BaseReq {

    /** Caller-chosen id of the request. */
    public String transaction;
}
