// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi): an outside share service, not
// rebuilt here; a plain stand-in written from this project's call sites.
// Content of an Alipay share.
package com.alipay.share.sdk.openapi;

public class APMediaMessage {

    /** Marker for the content kinds a message can carry. */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public String thumbUrl;
    public IMediaObject mediaObject;

    public APMediaMessage() {
    }
}
