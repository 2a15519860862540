/*
 * Both public entry points share one path. The address is resolved, a new thread sends the form
 * and reads the body, and a handler on the main looper hands the body to the callback, which does
 * its own parsing. Requests share no state, so their replies can arrive in any order.
 */
package com.dalrivan.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dalrivan.GrobalParams;
import com.dalrivan.callback.BaseGsonCallBack;
import com.dalrivan.callback.BaseGsonCallbackString;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Posts form fields to the app server on a worker thread and hands the reply's body (null when none
 * could be read) to the callback on the main thread. The system property dalrivan.server, when set,
 * stands for the server's address (https://app.example) in every request.
 */
public class HttpManager {

    /**
     * Read on every post, so setting it affects only requests made after that.
     */
    public static final String SERVER_SETTING = "dalrivan.server";

    /**
     * Sends the same request as doObjPost; only the callback type, and so the way the body is
     * parsed, differs.
     */
    public static <T> void doObjPost3(String url, Map<String, String> params, BaseGsonCallBack<T> callback) {
        post(url, params, callback);
    }

    public static <T> void doObjPost(String url, Map<String, String> params, BaseGsonCallbackString<T> callback) {
        post(url, params, callback);
    }

    /** Takes the reply's body, or null when none could be read. */
    public interface Reply {
        void onResponse(String body);
    }

    /**
     * Can be called from any thread, because the handler is bound to the main looper and not to
     * the caller's, so the reply always runs on the main thread.
     */
    private static void post(String url, final Map<String, String> params, final Reply reply) {
        String server = System.getProperty(SERVER_SETTING);
        // Every occurrence of HOST is replaced: with the property set to S, cancelOrder becomes S
        // followed by /server.php?op=cancelOrder, and a url without HOST is kept as it is.
        final String address = server == null ? url : url.replace(GrobalParams.HOST, server);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Android refuses network access on the main thread, so the request runs here.
                final String body = read(address, params);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        reply.onResponse(body);
                    }
                });
            }
        }).start();
    }

    /**
     * Any IOException, whether from a bad url, no connection or an error status, ends in null and
     * is not thrown.
     */
    private static String read(String address, Map<String, String> params) {
        try {
            StringBuilder form = new StringBuilder();
            // Keys and values are UTF-8 form-encoded, and the first field gets no leading '&', so
            // id 1001 and type 1 give id=1001&type=1, in the map's own order.
            for (Map.Entry<String, String> field : params.entrySet()) {
                // A null value, such as a missing token, drops the whole field instead of sending
                // an empty one.
                if (field.getValue() != null) {
                    form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
                }
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            // Enabling output makes the connection send a POST.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // For a status of 400 or above this throws an IOException, so an error page is never
            // read as a body.
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            Log.e("HttpManager", address, e);
            return null;
        }
    }
}
