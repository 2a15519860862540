/*
 * Opens the driver-detail screen with an order id and a from extra against the StubServer, and
 * checks what it shows. That is the driver and route on success, a refusal's reason, and the
 * network-failure text when nothing answers.
 */
package com.dalrivan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalrivan.R;
import com.dalrivan.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DriverDetailActivityTest extends ServerTest {

    /**
     * setup runs the screen through creation and resume, as opening it would.
     */
    private static DriverDetailActivity open(String id, String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DriverDetailActivity.class)
                .putExtra("id", id).putExtra("from", from);
        return Robolectric.buildActivity(DriverDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheOrdersDriverToCallOrText() throws Exception {
        // Order 1001 opened as pc is one that the server holds.
        DriverDetailActivity activity = open("1001", "pc");
        assertEquals("司机信息", text(activity, R.id.tv_top_mid));

        // The name fills in only after the reply is handled, so the wait keys on it, and by then
        // the waiting dialog must be closed.
        idleUntil(() -> text(activity, R.id.tv_driver_name).length() > 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("王师傅", text(activity, R.id.tv_driver_name));
        assertEquals("浙A12345", text(activity, R.id.tv_driver_number));
        // Credit 98 is expected framed as 信用：98分, and start and end each join a city with an
        // address.
        assertEquals("信用：98分", text(activity, R.id.tv_driver_order));
        assertEquals("13800001111", text(activity, R.id.tv_driver_phone));
        assertEquals("杭州市西湖区文三路90号", text(activity, R.id.tv_start));
        assertEquals("上海市浦东新区世纪大道100号", text(activity, R.id.tv_end));

        // With a number loaded, call starts ACTION_CALL with tel: and message starts ACTION_VIEW
        // with smsto:, both with the driver's mobile.
        activity.findViewById(R.id.iv_call_phone).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800001111", call.getDataString());
        activity.findViewById(R.id.iv_send_msg).performClick();
        Intent message = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, message.getAction());
        assertEquals("smsto:13800001111", message.getDataString());
    }

    @Test
    public void withoutASavedTokenTheSignStillMatchesWhatIsSent() throws Exception {
        // HttpManager's form and ComparatorUtil's sorted text both drop a null value, and the test
        // expects the request with no token still to bring order 2001's driver.
        savePreference("key_token", null);
        DriverDetailActivity activity = open("2001", "ph");
        idleUntil(() -> text(activity, R.id.tv_driver_name).length() > 0);
        assertEquals("赵师傅", text(activity, R.id.tv_driver_name));
    }

    @Test
    public void aRefusalShowsItsReasonAndLeavesNoPhoneToCall() throws Exception {
        // 1001 is a shared ride (type 1); any "from" but "pc" asks for type 2, which the server lacks
        DriverDetailActivity activity = open("1001", "ph");
        // The refusal's msg is expected as the toast, with the waiting dialog closed.
        assertEquals("订单不存在", awaitToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With no number loaded, both buttons are expected to show the same toast and start
        // nothing.
        activity.findViewById(R.id.iv_call_phone).performClick();
        activity.findViewById(R.id.iv_send_msg).performClick();
        assertEquals("当前状态无法获取司机电话号码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noReplyShowsTheNetworkFailure() throws Exception {
        // With the server stopped first, the connection fails and HttpManager hands back a null
        // body.
        server.stop();
        open("1001", "pc");
        // That null body is expected to end in the request_network_fail text.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.request_network_fail), awaitToast());
    }
}
