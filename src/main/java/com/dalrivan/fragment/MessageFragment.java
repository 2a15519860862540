/*
 * Shows the current user's system notices in a list. initData posts the stored token and type "2"
 * to the notice endpoint. When the parsed MessageBean arrives, its msg list is wrapped in
 * MsgAdapter, which builds one row per notice. The placeholder layout is then hidden and the list
 * shown. The callback uses the two views bound in initView, so initView has to have run before the
 * response arrives.
 */
package com.dalrivan.fragment;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrivan.R;
import com.dalrivan.bean.MessageBean;
import com.dalrivan.callback.BaseGsonCallbackString;
import com.dalrivan.http.HttpManager;
import com.dalrivan.utils.SpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

//消息中心
public class MessageFragment extends BasePersonFragment {

    private ListView lv_msg;
    public static final String TAG = "MessageFragment";
    private RelativeLayout rl;

    public MessageFragment() {

    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mPersonActivity.setTitleText("消息中心");

    }


    @Override
    protected int setLayout() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initView(View mView) {
        rl = (RelativeLayout) mView.findViewById(R.id.rl);
        lv_msg = (ListView) mView.findViewById(R.id.lv_msg);

        Log.e("TAG", "消息中心");


    }

    @Override
    protected void initData() {
        super.initData();
        //请求网络数据
        getMsgFromNet();
    }

    /**
     * Builds the form parameters and posts them asynchronously. The view updates happen only
     * inside onResult, never in this method.
     */
    private void getMsgFromNet() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("key", SpUtils.getString("key_token", null));
        params.put("type", "2");
        Log.e("TAG", "获取到的走到这里");

        HttpManager.doObjPost("https://app.example/server.php?op=notice", params, new BaseGsonCallbackString<MessageBean>() {
            @Override
            public void onResult(MessageBean message) {
                Log.e("TAG", "获取到的系统消息" + message);

                ArrayList<MessageBean.Messageobj> list = message.msg;
                // The adapter holds the same list object returned by the server, not a copy.
                lv_msg.setAdapter(new MsgAdapter(list));

                // The placeholder stays visible until a result arrives, then is replaced by the
                // list.
                rl.setVisibility(View.GONE);
                lv_msg.setVisibility(View.VISIBLE);
            }
        });
    }

    class MsgAdapter extends BaseAdapter {

        private ArrayList<MessageBean.Messageobj> list;

        public MsgAdapter(ArrayList<MessageBean.Messageobj> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // The row count is the size of the server list, so an empty msg list shows no rows.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call; convertView is not reused.
            View v = View.inflate(getActivity(), R.layout.messege_item, null);

            TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
            TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
            TextView tv_time = (TextView) v.findViewById(R.id.tv_time);

            tv_title.setText(list.get(position).title);
            tv_content.setText(list.get(position).content);

            // pushtime is in seconds; append "000" to get milliseconds
            String longtime = list.get(position).pushtime + "000";

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置日期格式
            // For example, pushtime 1500000000 becomes "1500000000000" milliseconds. That value is
            // formatted in the device's default time zone.
            String dateTime = df.format(new Date(Long.valueOf(longtime)));

            tv_time.setText(dateTime);


            return v;
        }
    }
}
