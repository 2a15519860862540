/*
 * Shows the order and the amount from the intent extras in one text view, and nothing is fetched
 * or sent.
 */
package com.dalrivan.activity;

import android.content.Intent;
import android.widget.TextView;

import com.dalrivan.R;
import com.dalrivan.activity.base.BaseActivity;

/** 支付: shows the order ("from" pc or ph, "oid") that the driver asks payment for, and the amount ("price"). */
public class PayActivity extends BaseActivity {

    @Override
    protected int setLayout() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initTitle() {
        getTvTopMid().setText("支付");
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_pay)).setText("订单：" + intent.getStringExtra("from") + " "
                + intent.getStringExtra("oid") + "\n金额：" + intent.getStringExtra("price") + "元");
    }
}
