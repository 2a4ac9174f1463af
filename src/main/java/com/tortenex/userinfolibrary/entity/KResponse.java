package com.tortenex.userinfolibrary.entity;

/**
 * Outcome of an account API request: the payload, the server's refusal message or a transport
 * error.
 */
public interface KResponse<T> {

    void onSuccess(T result);

    void onFailure(String message);

    void onError(Throwable t);

    /**
     * Ignores every outcome; subclasses override the ones they need.
     */
    class SimpleKResponse<T> implements KResponse<T> {

        @Override
        public void onSuccess(T result) {
        }

        @Override
        public void onFailure(String message) {
        }

        @Override
        public void onError(Throwable t) {
        }
    }
}
