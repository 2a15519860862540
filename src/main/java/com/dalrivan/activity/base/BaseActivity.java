/*
 * Gives every screen the shared title bar, makes its left item close the screen, and fixes the
 * order in which a subclass builds its views, title and data.
 */
package com.dalrivan.activity.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.dalrivan.R;

/**
 * A screen with the title bar (title_bar: a back item on the left, the title, an item on the right).
 * onCreate sets the layout, then runs initView, initTitle and initData.
 */
public abstract class BaseActivity extends FragmentActivity {

    private TextView tvTopLeft;
    private TextView tvTopMid;
    private TextView tvTopRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass's layout must include the three title_bar views, because without
        // tv_top_left the listener call below throws.
        setContentView(setLayout());
        tvTopLeft = (TextView) findViewById(R.id.tv_top_left);
        tvTopMid = (TextView) findViewById(R.id.tv_top_mid);
        tvTopRight = (TextView) findViewById(R.id.tv_top_right);
        tvTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The title views are found before any hook runs, and initView comes before initData, so
        // initData can fill the views that initView found; all three run on every creation.
        initView();
        initTitle();
        initData();
    }

    protected abstract int setLayout();

    protected abstract void initView();

    protected abstract void initTitle();

    protected abstract void initData();

    /**
     * Through this getter a subclass can replace the left item's listener or hide it.
     */
    public TextView getTvTopLeft() {
        return tvTopLeft;
    }

    public TextView getTvTopMid() {
        return tvTopMid;
    }

    public TextView getTvTopRight() {
        return tvTopRight;
    }
}
