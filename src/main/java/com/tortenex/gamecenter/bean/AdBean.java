/*
 * Holds one advert's img and src strings and an isshow flag, which is read through isIsshow and is
 * false until set.
 */
package com.tortenex.gamecenter.bean;

public class AdBean {

    private String img;
    private String src;
    private boolean isshow;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public boolean isIsshow() {
        return isshow;
    }

    public void setIsshow(boolean isshow) {
        this.isshow = isshow;
    }
}
