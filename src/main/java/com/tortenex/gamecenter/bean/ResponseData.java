package com.tortenex.gamecenter.bean;

/**
 * Envelope of the game-center API. A non-empty error ("1" = success) takes precedence over
 * success, see ResponseCallBack. npi is the next page to request, -1 on the last page.
 */
public class ResponseData<T> {
    private String error;
    private boolean success;
    private int npi;
    private String msg;
    private T data;

    public String getError() {
        return error;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getNpi() {
        return npi;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
