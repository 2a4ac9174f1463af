/*
 * Holds one recycle record with a reason, a state code, gamename, price and time, plus four
 * constants that name the state codes 0 to 3.
 */
package com.tortenex.gamecenter.bean;

public class RecycleRecordBean {

    public static final int STATE_REVIEWING = 0;  //审核中
    public static final int STATE_REVIEWED = 1;   //已审核
    public static final int STATE_COMPLETE = 2;   //交易完成
    public static final int STATE_REFUSE = 3;     //审核未通过

    private String reason;
    /**
     * Accepts any int, not only the STATE_ constants; a record whose state was never set reads 0,
     * which equals STATE_REVIEWING.
     */
    private int state;
    private String gamename;
    private String price;
    private String time;

    public String getGamename() {
        return gamename;
    }

    public String getPrice() {
        return price;
    }

    public String getReason() {
        return reason;
    }

    public int getState() {
        return state;
    }

    public String getTime() {
        return time;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
