/*
 * Describes one splash screen: an image URL plus a target that is either a web URL or a game id,
 * chosen by the int type.
 */
package com.tortenex.gamecenter.bean;

/**
 * <p/> SplashBean
 */
public class SplashBean {
    /**
     * Values for type. Since type is a primitive int it starts at 0, so a bean whose type was
     * never set reads as TYPE_WEB.
     */
    public static final int TYPE_WEB = 0;
    public static final int TYPE_GAME = 1;

    private int type;//1为游戏，0为网页
    private String splash_img_url;
    private String web_url;
    private String game_id;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSplash_img_url() {
        return splash_img_url;
    }

    public void setSplash_img_url(String splash_img_url) {
        this.splash_img_url = splash_img_url;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }
}
