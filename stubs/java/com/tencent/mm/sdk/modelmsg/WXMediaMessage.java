// Stand-in for the WeChat SDK (com.tencent.mm.sdk): an outside sign-in/share/pay service, not rebuilt
// here; a plain stand-in written from this project's call sites. Content of a WeChat share.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {

    /** Marker for the content kinds a message can carry. */
    public interface IMediaObject {
    }

    public String title;
    public String description;

    private final IMediaObject mediaObject;
    private Bitmap thumb;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** Kept only on this object; nothing is sent anywhere. */
    public final void setThumbImage(Bitmap thumb) {
        this.thumb = thumb;
    }
}
