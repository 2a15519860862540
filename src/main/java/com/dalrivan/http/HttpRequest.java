/*
 * Builds server requests from one shared instance and turns the server's replies into
 * ServerCallback calls.
 */
package com.dalrivan.http;

import android.content.Context;

import com.dalrivan.GrobalParams;
import com.dalrivan.callback.BaseGsonCallBack;
import com.dalrivan.utils.SpUtils;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** The requests that report to a ServerCallback. */
public class HttpRequest {

    /**
     * Created eagerly, so every caller shares the one instance.
     */
    private static final HttpRequest instance = new HttpRequest();

    public static HttpRequest getInstence() {
        return instance;
    }

    /** Cancels the order of the type ("1" for a shared ride, "2" for a chartered one) with the id. */
    public void cancel(Context context, String type, String id, final ServerCallback<String> callback) {
        Map<String, String> params = new HashMap<String, String>();
        // The saved token, or null when none is saved, in which case HttpManager leaves the field
        // out of the form.
        params.put("token", SpUtils.getString("key_token", null));
        params.put("type", type);
        params.put("id", id);
        // Parsing into JsonObject accepts whatever fields a successful reply carries.
        HttpManager.doObjPost3(GrobalParams.cancelOrder, params, new BaseGsonCallBack<JsonObject>(JsonObject.class) {
            @Override
            public void onResult(JsonObject result) {
                // A null result means no body, a body that can't be read, or one without a code.
                if (result != null) {
                    callback.onSuccess(result.toString());
                } else {
                    // isOnCallback is always false on this path.
                    callback.onError(new IOException("no reply"), false);
                }
            }

            @Override
            public void onFail(int ResultCode, String message) {
                // Overriding onFail replaces the base handling, so no dialog is closed and no
                // toast is shown here, and the refusal's msg becomes the error's message.
                callback.onError(new IOException(message), false);
            }
        });
    }
}
