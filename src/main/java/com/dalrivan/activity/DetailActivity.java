/*
 * Shows three swipeable pages under a row of three tabs, with an underline that slides beneath
 * them. initViewAndListener binds the tabs, builds the page list, sizes the underline to one tab's
 * width and wires the pager. Page scrolls move the underline, page selection recolors the tabs
 * through changeState, and a tab click jumps the pager to the page with the same index. The
 * activity registers itself with IntentUtils on creation and removes itself on destroy.
 */
package com.dalrivan.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dalrivan.R;
import com.dalrivan.activity.base.BaseActivity;
import com.dalrivan.fragment.AddFragment;
import com.dalrivan.fragment.AllFragment;
import com.dalrivan.fragment.SubFragment;
import com.dalrivan.utils.IntentUtils;

import java.util.ArrayList;

public class DetailActivity extends BaseActivity{

    private TextView tab_all,tab_wait_pay,tab_wait_send;
    private ViewPager viewPager;
    private View line;
    /**
     * The order of this list fixes the index that each tab click and each changeState case relies
     * on: 0 AllFragment, 1 AddFragment, 2 SubFragment.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Width of one tab slot in pixels, the display width divided by the page count; it is also how
     * far the underline travels per page.
     */
    private int line_width;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy.
        IntentUtils.addActivity(this);
        initViewAndListener();
        // Starts on the first page, the one tab_all selects.
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void initTitle() {
        getTvTopMid().setText("明细");
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_order;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    private void initViewAndListener() {
        tab_all = (TextView) findViewById(R.id.tab_all);
        tab_wait_pay = (TextView) findViewById(R.id.tab_wait_pay);
        tab_wait_send = (TextView) findViewById(R.id.tab_wait_send);
        line = findViewById(R.id.line);

        fragments = new ArrayList<>();
        fragments.add(new AllFragment());
        fragments.add(new AddFragment());
        fragments.add(new SubFragment());

        // For example, a display 1080 pixels wide with three pages gives 360.
        line_width = getWindowManager().getDefaultDisplay().getWidth() / fragments.size();
        // The underline is drawn 10 pixels narrower than its slot, 350 in the 1080 example, and
        // requestLayout makes the changed LayoutParams width take effect.
        line.getLayoutParams().width = line_width - 10;
        line.requestLayout();

        viewPager = (ViewPager)findViewById(R.id.viewPager);
        // The adapter returns the instances kept in fragments rather than creating new ones, so
        // the list must stay in tab order and keep its size while the pager shows it.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Whole slots for pages already passed, plus the drag distance scaled down by the
                // page count with integer division; with 360-pixel slots, position 1 dragged 540
                // pixels gives 360 + 180 = 540. A duration of 0 moves the line at once, so it
                // tracks the finger.
                float tagerX = line_width * position
                        + positionOffsetPixels
                        / fragments.size();
                line.animate().translationX(tagerX).setDuration(0);
            }

            @Override
            public void onPageSelected(int position) {
                changeState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tab_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0);
            }
        });

        tab_wait_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);
            }
        });

        tab_wait_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(2);
            }
        });

    }

    /**
     * Gives the tab at position the commen_back_color and the other two black; positions outside 0
     * to 2 leave the colors unchanged.
     */
    private void changeState(int position)
    {
        switch (position) {
            case 0:
                tab_all.setTextColor(getResources().getColor(R.color.commen_back_color));
                tab_wait_pay.setTextColor(getResources().getColor(R.color.black));
                tab_wait_send.setTextColor(getResources().getColor(R.color.black));
                break;
            case 1:
                tab_all.setTextColor(getResources().getColor(R.color.black));
                tab_wait_pay.setTextColor(getResources().getColor(R.color.commen_back_color));
                tab_wait_send.setTextColor(getResources().getColor(R.color.black));
                break;
            case 2:
                tab_all.setTextColor(getResources().getColor(R.color.black));
                tab_wait_pay.setTextColor(getResources().getColor(R.color.black));
                tab_wait_send.setTextColor(getResources().getColor(R.color.commen_back_color));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, matching the addActivity call in onCreate.
        IntentUtils.removeActivity(this);
        super.onDestroy();
    }
}
