package com.lzy.okgo.model;

/**
 * Stand-in for OkGo's Response (not served): the body of a finished request, or the failure.
 */
public final class Response<T> {
    private final T body;
    private final Throwable exception;

    public Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public boolean isSuccessful() {
        return exception == null;
    }
}
