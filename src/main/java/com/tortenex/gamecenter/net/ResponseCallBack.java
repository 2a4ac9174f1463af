/*
 * Adapts Retrofit's Callback to the ResponseData envelope, turning each reply into a call to
 * either handleSuccess with the unwrapped payload and npi, or handleFailure with a code and a
 * message. Both Retrofit entry points are final, so subclasses implement only the two handlers.
 */
package com.tortenex.gamecenter.net;

import android.text.TextUtils;

import com.tortenex.gamecenter.bean.ResponseData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ResponseCallBack<T> implements Callback<ResponseData<T>> {

    /**
     * Envelope of the last reply; getErrorMessage reads its msg.
     */
    private ResponseData<T> data;

    @Override
    public final void onResponse(Call<ResponseData<T>> call, Response<ResponseData<T>> response) {
        data = response == null ? null : response.body();
        // errCode 1 means no body or a transport failure, and 0 means a reply the server marked as
        // unsuccessful.
        if (data == null) {
            handleFailure(1, getErrorMessage(), new NullPointerException("data is null"));
            return;
        }
        // A non-empty error field overrides the success flag. "1" means success and any other
        // value means failure, so "0" ends in handleFailure(0, ...).
        if (!TextUtils.isEmpty(data.getError())) {
            data.setSuccess("1".equals(data.getError()));
        }
        if (data.isSuccess()) {
            handleSuccess(data.getNpi(), data.getData());
        } else {
            handleFailure(0, getErrorMessage(), new NullPointerException("data is null"));
        }
    }

    protected final String getErrorMessage() {
        return data != null && data.getMsg() != null? data.getMsg() : "链接服务器失败";
    }

    public abstract void handleSuccess(int npi, T data);

    public abstract void handleFailure(int errCode, String message, Throwable t);

    @Override
    public final void onFailure(Call<ResponseData<T>> call, Throwable t) {
        handleFailure(1, getErrorMessage(), t);
    }
}
