package com.tortenex.userinfolibrary.entity;

/**
 * Envelope of the account API; error 1 means success.
 */
public class IResponseData<T> {
    private int error;
    private String msg;
    private T data;

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
