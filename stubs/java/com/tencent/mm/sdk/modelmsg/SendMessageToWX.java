// Stand-in for the WeChat SDK (com.tencent.mm.sdk): an outside sign-in/share/pay service, not rebuilt
// here; a plain stand-in written from this project's call sites. WeChat share request and answer.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {

        public WXMediaMessage message;

        /** Where to share (chat, timeline, ...), as chosen by the caller. */
        public int scene;
    }

    public static class Resp extends BaseResp {
    }
}
