/*
 * Holds six Strings for one list entry, including the ids upuid and downuid, a cellphone value, a
 * status and ctime. Values are stored and returned as given.
 */
package com.tortenex.gamecenter.bean;

public class InviteList4LucyBean {

    private String id;
    private String upuid;
    private String downuid;
    private String cellphone;
    /**
     * Since status is a String, callers comparing it must use equals rather than ==, and must
     * allow for null.
     */
    private String status;
    private String ctime;

    public void setId(String id) {
        this.id = id;
    }

    public void setUpuid(String upuid) {
        this.upuid = upuid;
    }

    public void setDownuid(String downuid) {
        this.downuid = downuid;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getId() {
        return id;
    }

    public String getUpuid() {
        return upuid;
    }

    public String getDownuid() {
        return downuid;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getStatus() {
        return status;
    }

    public String getCtime() {
        return ctime;
    }
}
