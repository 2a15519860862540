/*
 * Opens the taken-order screen with the order passed as extras and a driver as JSON. It checks the
 * order and driver shown, calling and texting, and cancelling through the confirm dialog. It also
 * checks the push broadcasts that send the screen to payment or close it.
 */
package com.dalrivan.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.dalrivan.R;
import com.dalrivan.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class DriverGetOrderActivityTest extends ServerTest {

    /**
     * The driver that the object extra carries, with numbers as strings; the test expects
     * person_photo in iv_icon and not the head picture.
     */
    private static final String DRIVER = "{\"head_pic\":\"http://127.0.0.1:9/head.png\",\"pc_totle\":\"3\","
            + "\"mobile\":\"13800001111\",\"car_plate\":\"浙A12345\",\"car_color\":\"白色\",\"pc_num\":\"2\"}";

    /**
     * people, start, end and price are fixed, while from, id, time and object vary per test, and
     * the push test pairs an empty object with a saved driverInfo.
     */
    private static ActivityController<DriverGetOrderActivity> open(String from, String id, String time, String object) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DriverGetOrderActivity.class)
                .putExtra("from", from).putExtra("time", time).putExtra("people", "2人").putExtra("start", "文三路")
                .putExtra("end", "世纪大道").putExtra("price", "120").putExtra("id", id).putExtra("object", object);
        return Robolectric.buildActivity(DriverGetOrderActivity.class, intent).setup();
    }

    /**
     * Cancel sits on the title bar's right item, the confirm message is checked first, and the
     * negative button is the one the tests expect to go ahead with the cancel.
     */
    private static void confirmCancel(DriverGetOrderActivity activity) {
        activity.findViewById(R.id.tv_top_right).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确定要取消此订单吗？", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    @Test
    public void showsTheTakenOrderAndCancelsIt() throws Exception {
        // Opened as PC with order 1001, a shared ride that the server holds.
        DriverGetOrderActivity activity = open("PC", "1001", "8点30分", DRIVER).get();
        assertEquals("司机接单", text(activity, R.id.tv_top_mid));
        // The screen is expected to hide the left title item, so it has no back item.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_top_left).getVisibility());
        // The time 8点30分 is expected reformatted as 8:30, and the rest of the order shows as it
        // was passed.
        assertEquals("8:30", text(activity, R.id.tv_time));
        assertEquals("2人", text(activity, R.id.tv_people));
        assertEquals("文三路", text(activity, R.id.tv_start));
        assertEquals("世纪大道", text(activity, R.id.tv_end));
        assertEquals("120", text(activity, R.id.tv_price));
        // pc_totle 3 and pc_num 2 are expected framed by their labels, and plate and colour joined
        // by a space.
        assertEquals("订单总人数：3人", text(activity, R.id.tv_order_num));
        assertEquals("13800001111", text(activity, R.id.tv_driver));
        assertEquals("浙A12345 白色", text(activity, R.id.tv_plate));
        assertEquals("已经拼到：2人", text(activity, R.id.tv_pc_num));
        assertEquals(R.drawable.person_photo,
                shadowOf(((ImageView) activity.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());

        // Both buttons are expected to use the mobile from the object extra.
        activity.findViewById(R.id.iv_phone).performClick();
        assertEquals("tel:13800001111", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.iv_sms).performClick();
        assertEquals("smsto:13800001111", shadowOf(activity).getNextStartedActivity().getDataString());

        // A cancel that the server accepts is expected to toast 取消成功 and finish the screen.
        confirmCancel(activity);
        assertEquals("取消成功", awaitToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCancelTheServerRefusesKeepsTheScreen() throws Exception {
        // "PH" cancels type 2, and the server holds no order 1001 of that type
        DriverGetOrderActivity activity = open("PH", "1001", "8点30分", DRIVER).get();
        confirmCancel(activity);
        // A refusal is expected to toast 取消失败 and keep the screen open.
        assertEquals("取消失败", awaitToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void followsThePushMessagesWithTheSavedDriver() throws Exception {
        // Saved before opening, so the screen finds the driver even though the object extra is
        // empty.
        savePreference("driverInfo", DRIVER);
        // The begin_time_now text is expected to show unchanged, unlike a clock time.
        String now = RuntimeEnvironment.getApplication().getString(R.string.begin_time_now);
        ActivityController<DriverGetOrderActivity> paid = open("PH", "2001", now, "");
        assertEquals("现在", text(paid.get(), R.id.tv_time));
        assertEquals("13800001111", text(paid.get(), R.id.tv_driver));

        // A shoukuan push for order 2001 carries the amount, and the screen is expected to open
        // PayActivity and finish.
        push("{\"op\":\"shoukuan\",\"order_amount\":\"88\",\"id\":\"2001\",\"type\":2}");
        Intent pay = shadowOf(paid.get()).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // from is expected in lower case (ph from PH), and price is expected to come from
        // order_amount.
        assertEquals("ph", pay.getStringExtra("from"));
        assertEquals("2001", pay.getStringExtra("oid"));
        assertEquals("88", pay.getStringExtra("price"));
        assertTrue(paid.get().isFinishing());
        // Destroyed before the next screen opens, so only one screen is open when the next push
        // arrives.
        paid.destroy();

        DriverGetOrderActivity cancelled = open("PC", "1001", "8点30分", DRIVER).get();
        // A cancel_order push needs no other field, and the screen is expected to toast and
        // finish.
        push("{\"op\":\"cancel_order\"}");
        assertEquals("司机取消了订单,请重新下单", ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());
    }

    private static void push(String extras) {
        // A push message arrives as this broadcast action, with its JSON in BUNDLE_EXTRAS.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.pingpingkuaiche.jpush.message").putExtra("BUNDLE_EXTRAS", extras));
        // Idling runs the receivers before the caller checks.
        shadowOf(getMainLooper()).idle();
    }
}
