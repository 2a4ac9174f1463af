/*
 * Holds a user's profile: ids, contact details, coin balance, token and several counters kept as
 * strings. The object can be copied in three ways: clone() copies it field by field, Android
 * Parcel serialization carries it between components through CREATOR, the protected constructor
 * and writeToParcel, and toString prints it for debugging. Every one of these lists the fields by
 * hand, so a new field has to be added to each of them. The Parcel read order must also match the
 * write order exactly.
 */
package com.tortenex.userinfolibrary.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description : 用户基本信息
 */

public final class UserEntity implements Parcelable,Cloneable {
    /**
     * Parcelable requires this factory. createFromParcel hands the parcel to the protected
     * constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<UserEntity> CREATOR = new Creator<UserEntity>() {
        @Override
        public UserEntity createFromParcel(Parcel source) {
            return new UserEntity(source);
        }

        @Override
        public UserEntity[] newArray(int size) {
            return new UserEntity[size];
        }
    };
    /**
     * coin is the only int field; every other field is a String.
     */
    private String uid;
    private String username;
    private String cellphone;
    private int coin;
    private String gender;
    private String avatar;
    private String token;
    private String usernick;    // 用户昵称

    /**
     * Builds a new instance with the no-arg constructor and assigns all 15 fields one by one
     * instead of calling super.clone, so no CloneNotSupportedException can occur. The strings are
     * immutable, so sharing their references still leaves the two objects independent. A field
     * missed here would stay null or 0 in the copy.
     */
    @Override
    public UserEntity clone() {
        UserEntity clone = new UserEntity();

        clone.uid = this.uid;
        clone.username = this.username;
        clone.cellphone = this.cellphone;
        clone.coin = this.coin;
        clone.gender = this.gender;
        clone.avatar = this.avatar;
        clone.token = this.token;
        clone.grab_number = this.grab_number;
        clone.game_number = this.game_number;
        clone.guidecoin = this.guidecoin;
        clone.guide = this.guide;
        clone.usernick = this.usernick;
        clone.notice_no_read = this.notice_no_read;
        clone.level = this.level;
        clone.H5_number = this.H5_number;


        return clone;
    }

    public String getGrab_number() {
        return grab_number;
    }

    public void setGrab_number(String grab_number) {
        this.grab_number = grab_number;
    }

    public String getGame_number() {
        return game_number;
    }

    public void setGame_number(String game_number) {
        this.game_number = game_number;
    }

    public String getGuidecoin() {
        return guidecoin;
    }

    public void setGuidecoin(String guidecoin) {
        this.guidecoin = guidecoin;
    }

    public String getGuide() {
        return guide;
    }

    public void setGuide(String guide) {
        this.guide = guide;
    }

    /**
     * These fields are declared after the accessors, but clone, the Parcel constructor and
     * writeToParcel still handle each of them.
     */
    private String grab_number;
    private String game_number;
    private String guidecoin;
    private String guide;
    private String notice_no_read;
    private String level;

    public String getH5_number() {
        return H5_number;
    }

    public void setH5_number(String h5_number) {
        this.H5_number = h5_number;
    }

    private String H5_number;

    /**
     * Leaves every string null and coin at 0. clone() fills the fields in afterwards.
     */
    public UserEntity() {

    }

    /**
     * Reads values in exactly the order writeToParcel writes them. Swapping any two reads, or
     * adding a field on only one side, shifts every later value into the wrong field.
     */
    protected UserEntity(Parcel in) {
        this.uid = in.readString();
        this.username = in.readString();
        this.cellphone = in.readString();
        // readInt must sit at the same position as writeInt in writeToParcel. A string read here
        // would misalign the rest of the parcel.
        this.coin = in.readInt();
        this.gender = in.readString();
        this.avatar = in.readString();
        this.token = in.readString();
        this.grab_number = in.readString();
        this.game_number = in.readString();
        this.guidecoin = in.readString();
        this.guide = in.readString();
        this.usernick = in.readString();
        this.notice_no_read = in.readString();
        this.level = in.readString();
        this.H5_number = in.readString();
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored. writeString accepts null, and the constructor reads null back for that
     * field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.username);
        dest.writeString(this.cellphone);
        dest.writeInt(this.coin);
        dest.writeString(this.gender);
        dest.writeString(this.avatar);
        dest.writeString(this.token);
        dest.writeString(this.grab_number);
        dest.writeString(this.game_number);
        dest.writeString(this.guidecoin);
        dest.writeString(this.guide);
        dest.writeString(this.usernick);
        dest.writeString(this.notice_no_read);
        dest.writeString(this.level);
        dest.writeString(this.H5_number);

    }

    public String getAvatar() {
        return avatar;
    }

    public String getCellphone() {
        return cellphone;
    }

    public int getCoin() {
        return coin;
    }

    public String getGender() {
        return gender;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsernick() {
        return usernick;
    }

    public void setUsernick(String usernick) {
        this.usernick = usernick;
    }

    public String getNotice_no_read() {
        return notice_no_read;
    }

    public void setNotice_no_read(String notice_no_read) {
        this.notice_no_read = notice_no_read;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Prints 14 fields starting with avatar. usernick is left out of this output.
     */
    @Override
    public String toString() {
        return "UserEntity{" +
                "avatar='" + avatar + '\'' +
                ", uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                ", cellphone='" + cellphone + '\'' +
                ", coin=" + coin +
                ", gender='" + gender + '\'' +
                ", token='" + token + '\'' +
                ", grab_number='" + grab_number + '\'' +
                ", game_number='" + game_number + '\'' +
                ", guidecoin='" + guidecoin + '\'' +
                ", guide='" + guide + '\'' +
                ", notice_no_read='" + notice_no_read + '\'' +
                ", level='" + level + '\'' +
                ", H5_number='" + H5_number + '\'' +
                '}';
    }
}
