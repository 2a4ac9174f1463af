/*
 * Holds a user's profile as 15 fields with plain accessors and a toString that prints all of them.
 * Some field types differ from UserEntity: guidecoin is an int here and grab_number is an Object.
 * Gender is kept twice, as a String and as an int.
 */
package com.tortenex.userinfolibrary.entity;

public class UserInfoBean {
    private String qiguoid;
    private String is_username_init;
    /**
     * Declared as Object, so it can hold any value: a number, a string or null is stored as given.
     */
    private Object grab_number;
    private String game_number;
    private String uid;
    /**
     * An int here and therefore 0 by default, whereas UserEntity keeps guidecoin as a String.
     */
    private int guidecoin;
    private String username;
    private String cellphone;
    private int coin;
    /**
     * gender and gender_int are independent fields; setting one never changes the other.
     */
    private String gender;
    private int gender_int;
    private String age;
    private String usernick;
    private String guide;
    private String avatar;
    public void setQiguoid(String qiguoid) {
        this.qiguoid = qiguoid;
    }
    public String getQiguoid() {
        return qiguoid;
    }

    public void setIs_username_init(String is_username_init) {
        this.is_username_init = is_username_init;
    }
    public String getIs_username_init() {
        return is_username_init;
    }

    public void setGrab_number(Object grab_number) {
        this.grab_number = grab_number;
    }
    public Object getGrab_number() {
        return grab_number;
    }

    public void setGame_number(String game_number) {
        this.game_number = game_number;
    }
    public String getGame_number() {
        return game_number;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
    public String getUid() {
        return uid;
    }

    public void setGuidecoin(int guidecoin) {
        this.guidecoin = guidecoin;
    }
    public int getGuidecoin() {
        return guidecoin;
    }

    public void setUsername(String username) {
        this.username = username;
    }
    public String getUsername() {
        return username;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }
    public String getCellphone() {
        return cellphone;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }
    public int getCoin() {
        return coin;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
    public String getGender() {
        return gender;
    }

    public void setGender_int(int gender_int) {
        this.gender_int = gender_int;
    }
    public int getGender_int() {
        return gender_int;
    }

    public void setAge(String age) {
        this.age = age;
    }
    public String getAge() {
        return age;
    }

    public void setUsernick(String usernick) {
        this.usernick = usernick;
    }
    public String getUsernick() {
        return usernick;
    }

    public void setGuide(String guide) {
        this.guide = guide;
    }
    public String getGuide() {
        return guide;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    public String getAvatar() {
        return avatar;
    }

    /**
     * Lists all 15 fields in declaration order. grab_number, guidecoin, coin and gender_int print
     * without quotes, so a null grab_number appears as null.
     */
    @Override
    public String toString() {
        return "UserInfoBean{" +
                "qiguoid='" + qiguoid + '\'' +
                ", is_username_init='" + is_username_init + '\'' +
                ", grab_number=" + grab_number +
                ", game_number='" + game_number + '\'' +
                ", uid='" + uid + '\'' +
                ", guidecoin=" + guidecoin +
                ", username='" + username + '\'' +
                ", cellphone='" + cellphone + '\'' +
                ", coin=" + coin +
                ", gender='" + gender + '\'' +
                ", gender_int=" + gender_int +
                ", age='" + age + '\'' +
                ", usernick='" + usernick + '\'' +
                ", guide='" + guide + '\'' +
                ", avatar='" + avatar + '\'' +
                '}';
    }
}
