/*
 * Parses the whole body with Gson into the type argument that its subclass declares, and always
 * calls onResult exactly once.
 */
package com.dalrivan.callback;

import com.dalrivan.http.HttpManager;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;

/** Reads the whole reply as the T that the subclass names; null when it can't be read. */
public abstract class BaseGsonCallbackString<T> implements HttpManager.Reply {

    public abstract void onResult(T result);

    @Override
    public void onResponse(String body) {
        T result = null;
        try {
            // Works only for a subclass that names T directly, as in new
            // BaseGsonCallbackString<MessageBean>() {...}; otherwise the generic superclass isn't
            // a ParameterizedType and the cast throws.
            result = new Gson().fromJson(body, ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
        } catch (JsonParseException unreadable) {
            // result stays null
        }
        onResult(result);
    }
}
