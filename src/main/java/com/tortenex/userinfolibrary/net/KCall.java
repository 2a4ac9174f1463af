/*
 * Hides a Retrofit Call behind a two-method handle, so callers can cancel an account request or
 * check it without touching Retrofit.
 */
package com.tortenex.userinfolibrary.net;

import retrofit2.Call;

/**
 * Cancellable handle of an account API request.
 */
public interface KCall {

    void cancel();

    boolean isCanceled();

    /**
     * Both methods forward straight to the wrapped call.
     */
    class KCallImpl implements KCall {
        private final Call<?> call;

        public KCallImpl(Call<?> call) {
            this.call = call;
        }

        @Override
        public void cancel() {
            call.cancel();
        }

        @Override
        public boolean isCanceled() {
            return call.isCanceled();
        }
    }
}
