package com.tortenex.gamecenter.bean;

/**
 * Result of an Alipay share, posted on the EventBus: 0 shared, -1 cancelled, -2 error, -3 Alipay
 * not installed, -4 share API not supported.
 */
public class AliShareResponseBean {
    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
