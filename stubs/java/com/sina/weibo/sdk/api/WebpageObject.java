// Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk): an outside share service, not rebuilt here;
// a plain stand-in written from this project's call sites. A web page shared through Weibo.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {

    public String actionUrl;
    public String identify;
    public String title;
    public String description;

    private Bitmap thumb;

    public WebpageObject() {
    }

    /** Kept only on this object; nothing is sent anywhere. */
    public void setThumbImage(Bitmap thumb) {
        this.thumb = thumb;
    }
}
