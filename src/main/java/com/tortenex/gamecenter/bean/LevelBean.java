/*
 * Stores one set of level values: nickname, avatar, current level and next level, the current,
 * next and today integral values, a percentage and a URL. It performs no calculation, so
 * next_level_percentage is whatever the setter received and is never derived from cur_integral and
 * next_integral.
 */
package com.tortenex.gamecenter.bean;

public class LevelBean {

    private String nickname;
    private String avatar;
    /**
     * level, next_level and the integral values are all Strings, so any arithmetic or comparison
     * on them needs parsing by the caller.
     */
    private String level;
    private String next_integral;
    private String cur_integral;
    private String next_level;
    /**
     * The only int field, so it reads 0 when unset. setNext_level_percentage applies no range
     * check.
     */
    private int next_level_percentage;
    private String today_integral;
    /**
     * A plain String returned as given, or null if setInstructions_url never ran.
     */
    private String instructions_url;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setNext_integral(String next_integral) {
        this.next_integral = next_integral;
    }

    public void setCur_integral(String cur_integral) {
        this.cur_integral = cur_integral;
    }

    public void setNext_level(String next_level) {
        this.next_level = next_level;
    }

    public void setNext_level_percentage(int next_level_percentage) {
        this.next_level_percentage = next_level_percentage;
    }

    public void setToday_integral(String today_integral) {
        this.today_integral = today_integral;
    }

    public void setInstructions_url(String instructions_url) {
        this.instructions_url = instructions_url;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLevel() {
        return level;
    }

    public String getNext_integral() {
        return next_integral;
    }

    public String getCur_integral() {
        return cur_integral;
    }

    public String getNext_level() {
        return next_level;
    }

    public int getNext_level_percentage() {
        return next_level_percentage;
    }

    public String getToday_integral() {
        return today_integral;
    }

    public String getInstructions_url() {
        return instructions_url;
    }
}
