/*
 * Binds a list of past ride orders to list rows, one row per HistRouteBean result. Each row shows
 * the order time, the start and end addresses on three lines each, the amount, and a status label
 * picked from the order's status code. Rows are recycled through a ViewHolder kept in the view's
 * tag. Rows in status "4" also notify the OnClickListener passed in.
 */
package com.dalrivan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrivan.R;
import com.dalrivan.bean.HistRouteBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PCHistRouteAdapter extends MyBaseAdapter {
    private OnClickListener callback;
    private List<HistRouteBean.DataBean.ResultBean> mRoutes;
    private HistRouteBean.DataBean.ResultBean mRoute;
    /**
     * A null list is replaced by an empty one, so getCount and get never see null.
     */
    public PCHistRouteAdapter(List<HistRouteBean.DataBean.ResultBean> routeBeans, OnClickListener callback){
        this.callback = callback;
        if (routeBeans != null) {
            mRoutes = routeBeans;
        } else {
            mRoutes = new ArrayList<>();
        }
    }


    @Override
    public int getCount() {
        return mRoutes==null?0:mRoutes.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled view is given; otherwise the old view and its tagged
            // holder are reused.
            convertView = View.inflate(parent.getContext(), R.layout.item_hist_route_pc, null);
        }
        ViewHolder holder = getViewHolder(convertView);
        // mRoute is a shared field overwritten on every call, so it holds the last row bound
        // rather than a row tied to a position.
        mRoute = mRoutes.get(position);

        /*0：订单发出1：司机接单(抢单)2:开始行程3:到达目的地4:发起收款5:已付款-1:用户取消 -2:司机取消   -3订单超时取消*/
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日    HH:mm:ss", Locale.CHINA);
        // add_time is a string of seconds; multiplying by 1000 gives the milliseconds Date
        // expects, e.g. "1500000000" becomes 1500000000000. A non-numeric or null value throws
        // here.
        holder.mTvDate.setText(sdf.format(new Date(Long.parseLong(mRoute.getAdd_time()) * 1000)));
        String from = mRoute.getFrom_city()+"\n"+mRoute.getFrom_district()+"\n"+mRoute.getFrom_address();
        holder.mTvStart.setText(from);
        String to = mRoute.getTo_city()+"\n"+mRoute.getTo_district()+"\n"+mRoute.getTo_address();
        holder.mTvEnd.setText(to);
        holder.mTvPrice.setText(mRoute.getOrder_amount());
        // Codes are compared as strings. A code outside 0 to 5 and -1 to -3 leaves the state text
        // untouched, so a recycled row keeps its previous label.
        if ("4".equals(mRoute.getOrder_status())) {
            holder.mTvState.setText("发起收款");
            // Fires on every bind of a status-4 row, handing over the state view and the row's
            // bean with Type.type_1 and no extra objects; callback must not be null.
            callback.callback(holder.mTvState,mRoute,OnClickListener.Type.type_1);
        } else if ("0".equals(mRoute.getOrder_status())) {
            holder.mTvState.setText("发单");
        } else if ("1".equals(mRoute.getOrder_status())) {
            holder.mTvState.setText("已抢单");
        } else if ("2".equals(mRoute.getOrder_status())) {
            holder.mTvState.setText("开始行程");
        } else if ("3".equals(mRoute.getOrder_status())) {
            holder.mTvState.setText("到达目的地");
        } else if ("5".equals(mRoute.getOrder_status())) {
            holder.mTvState.setText("已付款");
        } else if ("-1".equals(mRoute.getOrder_status())) {
            holder.mTvState.setText("用户取消");
        } else if ("-2".equals(mRoute.getOrder_status())) {
            holder.mTvState.setText("司机取消 ");
        } else if ("-3".equals(mRoute.getOrder_status())) {
            holder.mTvState.setText("超时取消");
        }
        return convertView;
    }


    private ViewHolder getViewHolder(View view) {
        // The holder is cached in the view tag, so findViewById runs only once per inflated view.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    private final class ViewHolder {
        private TextView mTvDate;
        private TextView mTvStart;
        private TextView mTvEnd;
        private TextView mTvPrice;
        private TextView mTvState;
        public ViewHolder(View view) {
            mTvDate = (TextView) view.findViewById(R.id.tv_time);
            mTvStart = (TextView) view.findViewById(R.id.tv_start);
            mTvEnd = (TextView) view.findViewById(R.id.tv_end);
            mTvPrice = (TextView) view.findViewById(R.id.price);
            mTvState = (TextView) view.findViewById(R.id.tv_state);
        }
    }
}
