package com.tortenex;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback of the pay API (PayApiClient). By default a response with a 2xx status and a body goes
 * to {@link #onSuccess}; any other response goes to {@link #onFailure} as a transport failure.
 */
public abstract class ApiCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccess() && response.body() != null) {
            onSuccess(call, response);
        } else {
            onFailure(call, new IOException("Unexpected code: " + response.code()));
        }
    }

    /**
     * A reply with a body; subclasses that only override onResponse never get here.
     */
    public void onSuccess(Call<T> call, Response<T> response) {
    }

    @Override
    public abstract void onFailure(Call<T> call, Throwable t);
}
