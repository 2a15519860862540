/*
 * Parses a reply body into a JSON object and branches on its code. A code of 200 becomes a T
 * filled by Gson, and any other code goes to onFail. Subclasses implement onResult and may
 * override onFail to report a refusal their own way.
 */
package com.dalrivan.callback;

import com.dalrivan.http.HttpManager;
import com.dalrivan.utils.PopUtils;
import com.dalrivan.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Reads a reply {"code": 200, ...fields of T} as T. Another code is a refusal, with its reason in "msg";
 * a reply that can't be read gives onResult(null).
 */
public abstract class BaseGsonCallBack<T> implements HttpManager.Reply {

    /**
     * Gson needs the class at run time, because T is erased.
     */
    private final Class<T> clazz;

    public BaseGsonCallBack(Class<T> clazz) {
        this.clazz = clazz;
    }

    public abstract void onResult(T result);

    /** The server refused the request: the waiting dialog closes and its reason shows. */
    public void onFail(int ResultCode, String message) {
        // Any waiting dialog is closed first, so a refusal never leaves it open.
        PopUtils.hideWaitingDialog();
        ToastUtils.show(message);
    }

    @Override
    public void onResponse(String body) {
        JsonObject reply = null;
        try {
            reply = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException unreadable) {
            // no reply, or not a JSON object
        }
        // A body such as {"msg":"x"}, which has no code, is treated like no reply.
        if (reply == null || !reply.has("code")) {
            onResult(null);
        } else if (reply.get("code").getAsInt() != 200) {
            // For {"code":404,"msg":"x"} this calls onFail(404, "x").
            onFail(reply.get("code").getAsInt(), reply.get("msg").getAsString());
        } else {
            // The whole object, code included, goes to Gson, which ignores fields that T doesn't
            // declare and leaves fields the reply lacks at their defaults.
            onResult(new Gson().fromJson(reply, clazz));
        }
    }
}
