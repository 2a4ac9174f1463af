/*
 * Holds nine string values about one recycle quote: realpay, ratio, coin_ratio, rmb_ratio,
 * coin_info, rmb_info, gamename, coin_back and rmb_back. Every value, including the ratios and
 * amounts, is stored as text and returned unchanged. A caller that needs a number must parse it
 * and handle null or non-numeric input itself.
 */
package com.tortenex.gamecenter.bean;

public class RecycleInfoBean {
    private String realpay;
    private String ratio;
    /**
     * coin_ratio and rmb_ratio are stored next to ratio with no link between them; setting one
     * leaves the others unchanged.
     */
    private String coin_ratio;
    private String rmb_ratio;
    private String coin_info;
    private String rmb_info;
    private String gamename;
    private String coin_back;
    private String rmb_back;

    public String getCoin_back() {
        return coin_back;
    }

    public String getCoin_info() {
        return coin_info;
    }

    public String getCoin_ratio() {
        return coin_ratio;
    }

    public String getGamename() {
        return gamename;
    }

    public String getRatio() {
        return ratio;
    }

    public String getRealpay() {
        return realpay;
    }

    public String getRmb_back() {
        return rmb_back;
    }

    public String getRmb_info() {
        return rmb_info;
    }

    public String getRmb_ratio() {
        return rmb_ratio;
    }

    public void setCoin_back(String coin_back) {
        this.coin_back = coin_back;
    }

    public void setCoin_info(String coin_info) {
        this.coin_info = coin_info;
    }

    public void setCoin_ratio(String coin_ratio) {
        this.coin_ratio = coin_ratio;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public void setRealpay(String realpay) {
        this.realpay = realpay;
    }

    public void setRmb_back(String rmb_back) {
        this.rmb_back = rmb_back;
    }

    public void setRmb_info(String rmb_info) {
        this.rmb_info = rmb_info;
    }

    public void setRmb_ratio(String rmb_ratio) {
        this.rmb_ratio = rmb_ratio;
    }
}
