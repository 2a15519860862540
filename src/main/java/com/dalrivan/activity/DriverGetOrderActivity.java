/*
 * Shows the screen a rider sees once a driver has taken their order. onCreate fills the trip
 * fields from launch extras and the driver fields from a JSON string, taken from the "object"
 * extra or else from the saved "driverInfo" preference. A broadcast receiver, registered in
 * onCreate and unregistered in onDestroy, reacts to push messages: a driver cancel closes the
 * screen, and a payment request opens PayActivity and then closes it. The top-right button cancels
 * the order on the server after confirmation, and the icons call or text the driver using the
 * number read from the driver JSON.
 */
package com.dalrivan.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalrivan.R;
import com.dalrivan.activity.base.BaseActivity;
import com.dalrivan.bean.db.UserCallCarInfo;
import com.dalrivan.http.HttpRequest;
import com.dalrivan.http.ServerCallback;
import com.dalrivan.utils.FileUtils;
import com.dalrivan.utils.IntentUtils;
import com.dalrivan.utils.PopUtils;
import com.dalrivan.utils.SpUtils;
import com.dalrivan.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class DriverGetOrderActivity extends BaseActivity implements View.OnClickListener {


    private TextView mTvTime;
    private TextView mTvPeople;
    private TextView mTvStart;
    private TextView mTvEnd;
    private TextView mTvPrice;
    private TextView mTvPcNum;
    private TextView mTvDriver;
    private TextView mTvPlate;
    private TextView mTvOrderNum;
    private ImageView mIvIcon;
    private ImageView mIvPhone;
    private ImageView mIvSms;
    /**
     * The driver's number from the driver JSON; it stays null when no driver JSON was found, and
     * then onClick refuses to call or text.
     */
    private String mobile;
    /**
     * Raw "from" extra, which cancelOrder maps to the server type: "PC" or "PH".
     */
    private String from;
    private UserCallCarInfo mUserCallCarInfo;

    /**
     * Order id from the "id" extra, sent with the cancel request.
     */
    private String mId;
    @Override
    protected int setLayout() {

        return R.layout.fragment_driver_get_order;
    }

    @Override
    protected void initView() {
        // Paired with removeActivity in onDestroy.
        IntentUtils.addActivity(this);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvPeople = (TextView) findViewById(R.id.tv_people);
        mTvStart = (TextView) findViewById(R.id.tv_start);
        mTvEnd = (TextView) findViewById(R.id.tv_end);
        mTvPrice = (TextView) findViewById(R.id.tv_price);

        mTvPcNum = (TextView) findViewById(R.id.tv_pc_num);
        mTvDriver = (TextView) findViewById(R.id.tv_driver);
        mTvPlate = (TextView) findViewById(R.id.tv_plate);
        mTvOrderNum = (TextView) findViewById(R.id.tv_order_num);
        mIvIcon = (ImageView) findViewById(R.id.iv_icon);
        mIvPhone = (ImageView) findViewById(R.id.iv_phone);
        mIvPhone.setOnClickListener(this);
        mIvSms = (ImageView) findViewById(R.id.iv_sms);
        mIvSms.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Loads the first stored UserCallCarInfo record through LitePal.
        mUserCallCarInfo = DataSupport.findFirst(UserCallCarInfo.class);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the fields are filled, so pushes that arrive while the screen is open
        // are delivered; onDestroy unregisters it.
        registerReceiver();
        // The text views used below must already be bound, and this code expects initView to have
        // done that by the time super.onCreate returns.
        from = getIntent().getStringExtra("from");
        String time = getIntent().getStringExtra("time");
        // When the time equals the begin_time_now resource string it shows as 现在. Any other time
        // turns 点 into a colon and drops 分, so "14点30分" becomes "14:30".
        if(getString(R.string.begin_time_now).equals(time))
        {
            mTvTime.setText("现在");
        }else
            mTvTime.setText(time .replace("点",":").replace("分",""));
        mTvPeople.setText(getIntent().getStringExtra("people"));
        mTvStart.setText(getIntent().getStringExtra("start"));
        mTvEnd.setText(getIntent().getStringExtra("end"));
        mTvPrice.setText(getIntent().getStringExtra("price"));
        mId = getIntent().getStringExtra("id");

        try{
            // The extra takes priority and the saved preference is the fallback; with neither, the
            // method returns early, leaving the driver fields blank and mobile null.
            String driverInfo = getIntent().getStringExtra("object");
            if(TextUtils.isEmpty(driverInfo))
            {
                driverInfo = SpUtils.getString("driverInfo",null);
                if(driverInfo==null)
                {
                    return;
                }
            }
            // Each getString throws JSONException on a missing key, so filling stops at the first
            // missing field; views set before it keep their values and later ones stay blank.
            JSONObject object = new JSONObject(driverInfo);
            ImageLoader.getInstance().displayImage(object.getString("head_pic"), mIvIcon, FileUtils.getImageOption(R.drawable.person_photo));
            mTvOrderNum.setText("订单总人数："+object.getString("pc_totle")+"人");
            mobile = object.getString("mobile");
            mTvDriver.setText(mobile);
            mTvPlate.setText(object.getString("car_plate")+" "+object.getString("car_color"));
            mTvPcNum.setText("已经拼到："+object.getString("pc_num")+"人");
        }catch (JSONException e)
        {
            e.printStackTrace();
        }

    }




    @Override
    protected void initTitle() {
        getTvTopMid().setText("司机接单");
        getTvTopLeft().setVisibility(View.GONE);
        getTvTopRight().setText("取消");
        getTvTopRight().setOnClickListener(this);
    }

    /**
     * Handles push messages carried as JSON in the "BUNDLE_EXTRAS" string extra and picks the
     * action by "op"; ops other than the two handled here are ignored.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent!=null)
            {
                String extras = intent.getStringExtra("BUNDLE_EXTRAS");
                JSONObject object;
                try {
                    object = new JSONObject(extras);
                    String op = object.getString("op");
                    if("cancel_order".equals(op))
                    {
                        ToastUtils.show("司机取消了订单,请重新下单");
                        // Only closes this screen; no request is sent from here.
                        finish();
                    }else if("shoukuan".equals(op))
                    {
                        // For "shoukuan" the message also carries the amount, the order id and a
                        // numeric type that picks the PayActivity "from" value: 1 gives "pc" and 2
                        // gives "ph".
                        String order_amount = object.getString("order_amount");
                        String oid = object.getString("id");
                        int type = object.getInt("type");
                        if(type==1)
                        {
                            Intent data = new Intent(DriverGetOrderActivity.this, PayActivity.class);
                            data.putExtra("from", "pc");
                            data.putExtra("oid", oid);
                            data.putExtra("price", order_amount);
                            startActivity(data);
                        }else if(type==2){
                            Intent data = new Intent(DriverGetOrderActivity.this,PayActivity.class);
                            data.putExtra("from","ph");
                            data.putExtra("oid",oid);
                            data.putExtra("price",order_amount);
                            startActivity(data);
                        }
                        // The screen closes for every "shoukuan" message, including types other
                        // than 1 and 2, for which no payment screen is opened.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreate, so it no longer gets pushes once the screen
        // is gone.
        unregisterReceiver(broadcastReceiver);
        IntentUtils.removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        // Any click other than the top-right cancel button needs a known driver number, so
        // cancelling stays available even when mobile is null or empty.
        if(v.getId()!=R.id.tv_top_right && TextUtils.isEmpty(mobile)) {
            ToastUtils.show("当前状态无法获取司机电话号码");
            return;
        }
        switch (v.getId()) {
            case R.id.tv_top_right:
                cancelOrder();
                break;
            case R.id.iv_phone:
                Uri uri = Uri.parse("tel:"+mobile);
                Intent intent = new Intent(Intent.ACTION_CALL, uri);
                startActivity(intent);
                break;
            case R.id.iv_sms:
                Uri uri2 = Uri.parse("smsto:"+mobile);
                Intent intentMessage = new Intent(Intent.ACTION_VIEW, uri2);
                startActivity(intentMessage);
                break;

        }

    }

    @Override
    public void onBackPressed() {
        // Ends this screen directly instead of going through the base back handling.
        finish();
    }

    private void cancelOrder() {
        // The confirm action is on the negative button and the dismiss action on the neutral
        // button; only the confirm button sends the cancel request.
        new AlertDialog.Builder(this).setMessage("确定要取消此订单吗？").setNegativeButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // "PC", any unmatched value and null all give "1"; only "PH" gives "2".
                String type = "1";
                if("PC".equals(from))
                {
                    type = "1";
                }else if("PH".equals(from)){
                    type = "2";
                }
                cancelOrder(type);
            }
        })
                .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }


    private void registerReceiver() {
        // 注册广播
        IntentFilter intentFilter = new IntentFilter("com.pingpingkuaiche.jpush.message");
        // The permission string limits delivery to senders that hold that permission.
        registerReceiver(broadcastReceiver, intentFilter, "com.dalrivan.permission.PUSH_MESSAGE", null);
    }

    private void cancelOrder(String type) {
        // Hidden in both callbacks; on success the screen closes, and on error it stays open so
        // the user can try again.
        PopUtils.showWaitingDialog(this);
        HttpRequest.getInstence().cancel(this, type, mId, new ServerCallback<String>() {
            @Override
            public void onSuccess(String result) {
                PopUtils.hideWaitingDialog();
                ToastUtils.show("取消成功");
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                PopUtils.hideWaitingDialog();
                ToastUtils.show("取消失败");
            }
        });
    }
}
