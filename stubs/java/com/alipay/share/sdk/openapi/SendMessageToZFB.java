// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi): an outside share service, not
// rebuilt here; a plain stand-in written from this project's call sites.
// Alipay share request.
package com.alipay.share.sdk.openapi;

public final class SendMessageToZFB {

    private SendMessageToZFB() {
    }

    public static class Req extends BaseReq {

        public APMediaMessage message;

        /** Where to share, as chosen by the caller. */
        public int scene;

        public Req() {
        }
    }
}
