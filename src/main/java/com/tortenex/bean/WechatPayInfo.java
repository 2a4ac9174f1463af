package com.tortenex.bean;

/**
 * Reply of IApiService.getWechatPayInfo: error 1 means success and the other fields hold the
 * prepaid WeChat order, otherwise msg says why.
 */
public class WechatPayInfo {
    private int error;
    private String msg;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
