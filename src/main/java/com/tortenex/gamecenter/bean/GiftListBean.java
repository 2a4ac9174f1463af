/*
 * Holds one game's row in a gift list: id, name, package, icon, a grab count, whether new grabs
 * exist and how many, and the last grab's detail text. Accessors read and write fields directly
 * with no checks.
 */
package com.tortenex.gamecenter.bean;

public class GiftListBean {

    private String game_id;
    private String game_name;
    private String game_pkg;
    private String icon;
    /**
     * A String while new_grab_num is an int, so summing or comparing the two requires parsing
     * grab_num first.
     */
    private String grab_num;
    private boolean is_new_grab;
    private int new_grab_num;
    private String last_grab_detail;

    public String getGame_id() {
        return game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getGame_pkg() {
        return game_pkg;
    }

    public String getGrab_num() {
        return grab_num;
    }

    public String getIcon() {
        return icon;
    }

    public String getLast_grab_detail() {
        return last_grab_detail;
    }

    public int getNew_grab_num() {
        return new_grab_num;
    }

    /**
     * Named isIs_new_grab because the field itself starts with is; together with setIs_new_grab it
     * exposes the bean property is_new_grab.
     */
    public boolean isIs_new_grab() {
        return is_new_grab;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public void setGame_pkg(String game_pkg) {
        this.game_pkg = game_pkg;
    }

    public void setGrab_num(String grab_num) {
        this.grab_num = grab_num;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIs_new_grab(boolean is_new_grab) {
        this.is_new_grab = is_new_grab;
    }

    public void setLast_grab_detail(String last_grab_detail) {
        this.last_grab_detail = last_grab_detail;
    }

    public void setNew_grab_num(int new_grab_num) {
        this.new_grab_num = new_grab_num;
    }
}
