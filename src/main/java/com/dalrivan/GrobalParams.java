/*
 * Builds each endpoint by adding its server.php op query to HOST, and HttpManager may swap HOST
 * for another server.
 */
package com.dalrivan;

/** The app server's addresses. */
public class GrobalParams {

    public static final String HOST = "https://app.example";

    public static final String pcOrderDetail = HOST + "/server.php?op=pcOrderDetail";

    public static final String cancelOrder = HOST + "/server.php?op=cancelOrder";
}
