// Stand-in for the WeChat SDK (com.tencent.mm.sdk): an outside sign-in/share/pay service, not rebuilt
// here; a plain stand-in written from this project's call sites. A web page shared through WeChat.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;

    public WXWebpageObject() {
    }
}
