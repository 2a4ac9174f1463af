/*
 * Extends GameBean with two recycle fields: recycle_percentage, kept as a string, and
 * is_recyclable, a flag that reads false until set.
 */
package com.tortenex.gamecenter.bean;

public class RecycleGameBean extends GameBean {
    private String recycle_percentage;
    private boolean is_recyclable;

    public String getRecycle_percentage() {
        return recycle_percentage;
    }

    public boolean is_recyclable() {
        return is_recyclable;
    }

    public void setIs_recyclable(boolean is_recyclable) {
        this.is_recyclable = is_recyclable;
    }

    public void setRecycle_percentage(String recycle_percentage) {
        this.recycle_percentage = recycle_percentage;
    }
}
