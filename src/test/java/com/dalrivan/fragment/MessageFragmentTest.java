/*
 * Opens the personal centre with MessageFragment's tag against the StubServer. It checks that the
 * message list replaces the empty view and shows each message's title, body and formatted time.
 */
package com.dalrivan.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrivan.R;
import com.dalrivan.ServerTest;
import com.dalrivan.activity.PersonActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

public class MessageFragmentTest extends ServerTest {

    @Test
    public void listsTheServersMessagesOfType2() throws Exception {
        // The tag extra makes PersonActivity add the message page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonActivity.class)
                .putExtra("tag", MessageFragment.TAG);
        PersonActivity activity = Robolectric.buildActivity(PersonActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_msg);
        // The page is expected to set the title bar's text when it is created.
        assertEquals("消息中心", text(activity, R.id.tv_top_mid));

        // The list becomes visible only once the reply is in, so the wait keys on it, and rl is
        // expected to be hidden by then.
        idleUntil(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.rl).getVisibility());
        // The server holds two messages, in this order.
        ListAdapter rows = list.getAdapter();
        assertEquals(2, rows.getCount());
        // Rows are built straight from the adapter, outside any layout pass.
        View first = rows.getView(0, null, list);
        assertEquals("新年出行提示", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("节日期间请提前预约拼车。", ((TextView) first.findViewById(R.id.tv_content)).getText().toString());
        // pushtime 1767225600 is seconds since the epoch and is expected as yyyy-MM-dd HH:mm in
        // the device's zone, so the check holds in any time zone.
        assertEquals(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").format(Instant.ofEpochSecond(1767225600L).atZone(ZoneId.systemDefault())),
                ((TextView) first.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("优惠活动", ((TextView) rows.getView(1, null, list).findViewById(R.id.tv_title)).getText().toString());
    }
}
