/*
 * Displays the driver and route of one order, fetched from the server by the id passed in the
 * launch extras. initData picks the order type from the "from" extra and calls initOrderDetails,
 * which posts a signed request and fills the text views from the parsed PcOrderDetail when it
 * returns. The driver's number from that response is kept in mobile, which the call and message
 * buttons in onClick need. Until the response sets it, both buttons only show a toast.
 */
package com.dalrivan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrivan.GrobalParams;
import com.dalrivan.R;
import com.dalrivan.activity.base.BaseActivity;
import com.dalrivan.bean.PcOrderDetail;
import com.dalrivan.callback.BaseGsonCallBack;
import com.dalrivan.http.HttpManager;
import com.dalrivan.utils.ComparatorUtil;
import com.dalrivan.utils.IntentUtils;
import com.dalrivan.utils.Md5Util;
import com.dalrivan.utils.PopUtils;
import com.dalrivan.utils.SpUtils;
import com.dalrivan.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class DriverDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_name;
    private TextView tv_car_plate;
    private TextView tv_order_num;
    private TextView tv_phone;
    private TextView tv_start;
    private TextView tv_end;
    private ImageView iv_msg;
    private ImageView iv_call;

    /**
     * Empty until a successful detail response arrives; onClick checks it with TextUtils.isEmpty
     * before dialing or texting.
     */
    private String mobile = "";
    private boolean isShowNum;
    private ImageView iv_driver_photo;
    /**
     * Order type sent as the "type" request parameter, either "1" or "2".
     */
    private String from = "1";

    @Override
    protected void initTitle() {
        getTvTopMid().setText("司机信息");
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_driver_detail;
    }

    @Override
    protected void initView() {
        // Paired with removeActivity in onDestroy.
        IntentUtils.addActivity(this);

        tv_name = (TextView) findViewById(R.id.tv_driver_name);
        tv_car_plate = (TextView) findViewById(R.id.tv_driver_number);
        tv_order_num = (TextView) findViewById(R.id.tv_driver_order);
        tv_phone = (TextView) findViewById(R.id.tv_driver_phone);
        tv_start = (TextView) findViewById(R.id.tv_start);
        tv_end = (TextView) findViewById(R.id.tv_end);
        iv_call = (ImageView) findViewById(R.id.iv_call_phone);
        iv_msg = (ImageView) findViewById(R.id.iv_send_msg);
        iv_driver_photo = (ImageView) findViewById(R.id.iv_driver_photo);

        iv_call.setOnClickListener(this);
        iv_msg.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        Bundle bd = intent.getExtras();
        // Both the order id and the "from" value come from the extras bundle of the launching
        // intent.
        String orderId = bd.getString("id");

        String f = bd.getString("from");
        // Only the exact value "pc" yields type "1"; any other value, including a missing extra,
        // yields "2".
        if(f != null && f.equals("pc"))
        {
            from = "1";
        }else{
            from = "2";
        }
        initOrderDetails(orderId);

    }


    private void initOrderDetails(String orderid) {
        // Hidden again in onResult once the response is handled.
        PopUtils.showWaitingDialog(this);
        Map<String,String> params = new HashMap<String,String>();
        // The token stored under "key_token", or null when none is saved.
        params.put("token", SpUtils.getString("key_token", null));
        params.put("id",orderid);
        params.put("type",from);
        // Request time in whole seconds, so 123456789 ms becomes "123456".
        params.put("time",""+System.currentTimeMillis()/1000);
        // The signature is the MD5 of the other four parameters after ComparatorUtil orders them
        // by key. It is computed before "sign" is put, so the signature never covers itself, and
        // any parameter added later must be put before this line to be signed.
        params.put("sign", Md5Util.md5(ComparatorUtil.sortKey(ComparatorUtil.HashMap2TreeMap(params))));
        HttpManager.doObjPost3(GrobalParams.pcOrderDetail,params, new BaseGsonCallBack<PcOrderDetail>(PcOrderDetail.class) {

            @Override
            public void onResult(PcOrderDetail orderDetailBean) {
                PopUtils.hideWaitingDialog();
                if (orderDetailBean != null) {
                    // Driver fields fill the driver views, and each route line joins a city with
                    // its address with no separator between them.
                    PcOrderDetail.DriverInfo driver = orderDetailBean.driver;
                    tv_name.setText(driver.nickname);
                    tv_car_plate.setText(driver.car_plate);
                    tv_order_num.setText("信用："+driver.credit+"分");
                    // Stored for onClick, so the buttons work only after this response has been
                    // handled.
                    mobile = driver.mobile;
                    tv_phone.setText("" + mobile);
                    tv_start.setText(orderDetailBean.order.from_city + orderDetailBean.order.from_address);
                    tv_end.setText(orderDetailBean.order.to_city + orderDetailBean.order.to_address);
                } else {
                    // A null parsed result counts as a network failure and leaves the views and
                    // mobile unchanged.
                    ToastUtils.show(R.string.request_network_fail);
                }
            }

            @Override
            public void onFail(int ResultCode, String message) {
                super.onFail(ResultCode, message);
            }
        });
    }


    @Override
    protected void onDestroy() {
        IntentUtils.removeActivity(this);
        super.onDestroy();
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_call_phone:
                if(!TextUtils.isEmpty(mobile))
                {
                    // ACTION_CALL places the call at once instead of opening the dialer, which
                    // Android allows only with the CALL_PHONE permission.
                    Uri uri = Uri.parse("tel:" + mobile);
                    Intent intent = new Intent(Intent.ACTION_CALL, uri);
                    startActivity(intent);
                }else{
                    ToastUtils.show("当前状态无法获取司机电话号码");
                }
                break;
            case R.id.iv_send_msg:
                if(!TextUtils.isEmpty(mobile)) {
                    // smsto: with ACTION_VIEW opens a message composer addressed to the driver and
                    // leaves the text for the user to write.
                    Uri uri2 = Uri.parse("smsto:" + mobile);
                    Intent intentMessage = new Intent(Intent.ACTION_VIEW, uri2);
                    startActivity(intentMessage);
                }else{
                    ToastUtils.show("当前状态无法获取司机电话号码");
                }
                break;

        }

    }


}
