// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi): an outside share service, not
// rebuilt here; a plain stand-in written from this project's call sites.
// Answer Alipay would send back (0 = done, -2 = cancelled by the user).
package com.alipay.share.sdk.openapi;

public abstract class BaseResp {

    public int errCode;
}
