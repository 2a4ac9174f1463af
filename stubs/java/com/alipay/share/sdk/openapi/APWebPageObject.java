// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi): an outside share service, not
// rebuilt here; a plain stand-in written from this project's call sites.
// A web page shared through Alipay.
package com.alipay.share.sdk.openapi;

public class APWebPageObject implements APMediaMessage.IMediaObject {

    public String webpageUrl;

    public APWebPageObject() {
    }
}
