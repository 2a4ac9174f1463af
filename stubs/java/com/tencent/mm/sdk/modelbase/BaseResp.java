// Stand-in for the WeChat SDK (com.tencent.mm.sdk): an outside sign-in/share/pay service, not rebuilt
// here; a plain stand-in written from this project's call sites. Base of the answers WeChat would send.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    /** Result codes; compile-time constants because callers use them as case labels. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
}
