/*
 * Reports how a request ended: onSuccess with the result, or onError with the cause and an
 * isOnCallback flag.
 */
package com.dalrivan.http;

public interface ServerCallback<T> {

    void onSuccess(T result);

    void onError(Throwable ex, boolean isOnCallback);
}
