/*
 * Holds one message entry with an id, title, time, url and a read flag, and can be written to and
 * read from an Android Parcel. writeToParcel flattens the fields in a fixed order. CREATOR
 * rebuilds an object through the Parcel constructor, which must read the fields back in that same
 * order.
 */
package com.tortenex.gamecenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MinemsgSubBean implements Parcelable {
    private String msg_id;
    private String msg_title;
    private String msg_time;
    private String msg_url;
    private boolean is_read;

    /**
     * Reads strings in the same order writeToParcel writes them; moving a line here without moving
     * the matching line there would put values into the wrong fields. This is the only
     * constructor, so instances come from CREATOR or from code allowed to call a protected
     * constructor.
     */
    protected MinemsgSubBean(Parcel in) {
        msg_id = in.readString();
        msg_title = in.readString();
        msg_time = in.readString();
        msg_url = in.readString();
        // Any nonzero byte counts as read, and writeToParcel only writes 1 or 0.
        is_read = in.readByte() != 0;
    }

    public static final Creator<MinemsgSubBean> CREATOR = new Creator<MinemsgSubBean>() {
        @Override
        public MinemsgSubBean createFromParcel(Parcel in) {
            return new MinemsgSubBean(in);
        }

        @Override
        public MinemsgSubBean[] newArray(int size) {
            return new MinemsgSubBean[size];
        }
    };

    public String getMsg_id() {
        return msg_id;
    }

    public String getMsg_time() {
        return msg_time;
    }

    public String getMsg_title() {
        return msg_title;
    }

    public String getMsg_url() {
        return msg_url;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

    public boolean is_read() {

        return is_read;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setMsg_time(String msg_time) {
        this.msg_time = msg_time;
    }

    public void setMsg_title(String msg_title) {
        this.msg_title = msg_title;
    }

    public void setMsg_url(String msg_url) {
        this.msg_url = msg_url;
    }

    @Override
    public String toString() {
        return "MinemsgSubBean{" +
                "msg_id='" + msg_id + '\'' +
                ", msg_title='" + msg_title + '\'' +
                ", msg_time='" + msg_time + '\'' +
                ", msg_url='" + msg_url + '\'' +
                ", is_read=" + is_read +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means the flattened data contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msg_id);
        dest.writeString(msg_title);
        dest.writeString(msg_time);
        dest.writeString(msg_url);
        dest.writeByte((byte) (this.is_read ? 1 : 0));
    }
}
