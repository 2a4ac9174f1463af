/*
 * Carries one share reward record: an icon, a chest name and value, and a time, all kept as
 * Strings with no parsing or checks. Each field is null until its setter stores a value.
 */
package com.tortenex.gamecenter.bean;

/**
 * <p/>
 *          ShareWinBean
 */
public class ShareWinBean {

    private String icon;
    private String chestName;
    private String chestValue;
    private String time;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getChestName() {
        return chestName;
    }

    public void setChestName(String chestName) {
        this.chestName = chestName;
    }

    public String getChestValue() {
        return chestValue;
    }

    public void setChestValue(String chestValue) {
        this.chestValue = chestValue;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
