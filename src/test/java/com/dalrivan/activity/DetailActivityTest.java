/*
 * Checks the detail screen's three tabs: the title, a pager of three pages, the line that follows
 * the page, and the tab colours that mark the page shown.
 */
package com.dalrivan.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dalrivan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    @Test
    public void aTabShowsItsPageAndTheLineFollows() {
        DetailActivity activity = Robolectric.setupActivity(DetailActivity.class);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        TextView all = (TextView) activity.findViewById(R.id.tab_all);
        TextView in = (TextView) activity.findViewById(R.id.tab_wait_pay);
        TextView out = (TextView) activity.findViewById(R.id.tab_wait_send);
        // A third of the screen width is the step the line is expected to move per page, and the
        // line itself is expected to be 10 pixels narrower than that.
        int third = activity.getWindowManager().getDefaultDisplay().getWidth() / 3;
        // The selected tab is expected in commen_back_color and the others in black.
        int orange = activity.getResources().getColor(R.color.commen_back_color);
        int black = activity.getResources().getColor(R.color.black);
        assertEquals("明细", ((TextView) activity.findViewById(R.id.tv_top_mid)).getText().toString());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(third - 10, activity.findViewById(R.id.line).getLayoutParams().width);

        // A fake drag by the pager's full width to the left moves one page forward, so the line
        // should sit one third across.
        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getWidth());
        // Idling for a second lets the scroll and its callbacks run before the check.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Half a pixel is allowed for rounding.
        assertEquals(third, activity.findViewById(R.id.line).getTranslationX(), 0.5f);
        // Ending the drag lets the pager settle, and the clicks below then pick pages directly.
        pager.endFakeDrag();

        // Clicking the last tab is expected to go to page 2 and colour only that tab.
        out.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, pager.getCurrentItem());
        assertEquals(black, all.getCurrentTextColor());
        assertEquals(black, in.getCurrentTextColor());
        assertEquals(orange, out.getCurrentTextColor());

        // Then the middle tab: page 1, with its colour set and the last tab's colour reset.
        in.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(orange, in.getCurrentTextColor());
        assertEquals(black, out.getCurrentTextColor());
    }
}
