// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi): an outside share service, not
// rebuilt here; a plain stand-in written from this project's call sites (real names per deps.md O.2).
// Answer Alipay would send back (0 = done, -2 = cancelled by the user).
package com.alipay.share.sdk.openapi;

public abstract class BaseResp {

    public int errCode;
}
