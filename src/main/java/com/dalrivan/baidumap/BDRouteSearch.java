/*
 * Runs Baidu driving route searches and handles each result in one of two ways: it draws the first
 * route on the given map, or it reports distance and time to a listener. Both
 * calculateDriveRouteAsyn overloads send a request to the same RoutePlanSearch, and its results
 * come back in onGetDrivingRouteResult. The type field, set only by the point-based overload,
 * decides which handling runs. The listener sits in a static field shared by all instances and is
 * set through the static setter. Every branch that handles a driving result calls destroy on the
 * search object.
 */
package com.dalrivan.baidumap;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.mapapi.overlayutil.DrivingRouteOverlay;

public class BDRouteSearch implements OnGetRoutePlanResultListener {

    /**
     * 路线测算结果回调
     */
    // 接口
    public interface OnRouteCalculateListener {
        /**
         * The parameters are money, distance and time; this class passes 0 for money at both of
         * its call sites.
         */
        void onRouteCalculate(float money, float distance, float time);
    }

    private Context context;
    public BaiduMap mBaidumap;
    private RoutePlanSearch routeSearch;
    /**
     * Static, so the last listener set is used by every instance; the calculation path calls it
     * without a null check.
     */
    public static OnRouteCalculateListener mListener;

    public static void setOnRouteCalculateListener(OnRouteCalculateListener l) {
        mListener = l;
    }

    public BDRouteSearch(Context context, BaiduMap baiduMap) {
        this.context = context;
        this.mBaidumap = baiduMap;
        // The listener is registered here, so results of either overload reach
        // onGetDrivingRouteResult.
        routeSearch = RoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(this);
    }

    /**
     * 开车距离测算
     *
     * @param sCity  始发地所在城市
     * @param sName  始发地名称（支持关键字搜索）
     * @param eCity  目的地所在城市
     * @param eName  目的地名称（支持关键字搜索）
     */
    public void calculateDriveRouteAsyn(String sCity, String sName, String eCity, String eName) {

        // Nodes are found by city and place keyword. This overload leaves type as it is, so after
        // a tagged search its results still go to the calculation path.
        PlanNode stNode = PlanNode.withCityNameAndPlaceName(sCity, sName);
        PlanNode enNode = PlanNode.withCityNameAndPlaceName(eCity, eName);
        routeSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
    }

    private String  type;

    /**
     * 开车距离测算
     * @param sPoint 始发点
     * @param ePoint 目的点
     * @param tag 标志
     */
    public void calculateDriveRouteAsyn(String sPoint, String ePoint, String tag) {
        // Any non-empty tag sends the result to the listener instead of the map; an empty or null
        // tag draws the route.
        type = tag;
        PlanNode stNode = PlanNode.withLocation(latLng2Point(sPoint));
        PlanNode enNode = PlanNode.withLocation(latLng2Point(ePoint));
        routeSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
        routeSearch.setOnGetRoutePlanResultListener(this);
    }

    /**
     * Splits on an ASCII or a full-width comma and reads the first part as latitude and the second
     * as longitude, e.g. "30.5,114.3" gives LatLng(30.5, 114.3). Input without a comma throws
     * ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
     */
    public LatLng latLng2Point(String pRange) {
        String[] mLatLng = pRange.split(",|，");
        double lat = Double.parseDouble(mLatLng[0]);
        double lng = Double.parseDouble(mLatLng[1]);
        return new LatLng(lat, lng);
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
    }

    private DrivingRouteResult nowResultdrive;

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // A null result or an error shows a toast and destroys the search. A null result stops
        // here; other errors go on to the checks below.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            routeSearch.destroy();
            if (result == null) {
                return;
            }
        }
        // An ambiguous address gets a second toast and a second destroy. Any other error falls
        // through with nothing more done.
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            Toast.makeText(context, "起终点或途经点地址有岐义，通过以下接口获取建议查询信息", Toast.LENGTH_SHORT).show();
            routeSearch.destroy();
        } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            if (TextUtils.isEmpty(type)) {
                // With several lines the result is kept in nowResultdrive and with one it is not;
                // both cases draw only the first line.
                if (result.getRouteLines().size() > 1) {
                    nowResultdrive = result;
                    DrivingRouteLine drivingRouteLine = nowResultdrive.getRouteLines().get(0);
                    // The overlay is set as the map's marker click listener before its data is
                    // added, then zoomToSpan fits it to the view.
                    DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaidumap);
                    mBaidumap.setOnMarkerClickListener(overlay);
                    overlay.setData(drivingRouteLine);
                    overlay.addToMap();
                    overlay.zoomToSpan();
                } else if (result.getRouteLines().size() == 1) {
                    DrivingRouteLine drivingRouteLine = result.getRouteLines().get(0);
                    DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaidumap);
                    mBaidumap.setOnMarkerClickListener(overlay);
                    overlay.setData(drivingRouteLine);
                    overlay.addToMap();
                    overlay.zoomToSpan();
                } else {
                    Log.d("route result", "结果数<0规划失败");
                    routeSearch.destroy();
                    return;
                }
                routeSearch.destroy();
            } else {
                float dis = 0.0f;
                float time= 0.0f;
                if (result.getRouteLines().size() > 1) {
                    nowResultdrive = result;
                    DrivingRouteLine drivingRouteLine = nowResultdrive.getRouteLines().get(0);
                    // Distance is divided by 1000 and duration by 60, e.g. 12500 and 1800 give
                    // 12.5 and 30.0.
                    dis = drivingRouteLine.getDistance()/1000.0f;
                    time = drivingRouteLine.getDuration()/60.0f;
                } else if (result.getRouteLines().size() == 1) {
                    DrivingRouteLine drivingRouteLine = result.getRouteLines().get(0);
                    dis = drivingRouteLine.getDistance()/1000.0f;
                    time = drivingRouteLine.getDuration()/60.0f;
                } else {
                    // With no route lines the listener still gets zeros, so callers receive a
                    // callback with 0 distance and time rather than none.
                    Log.d("route result", "结果数<0规划失败");
                    mListener.onRouteCalculate(0, dis, time);
                    routeSearch.destroy();
                    return;
                }
                //将结果回调出去
                mListener.onRouteCalculate(0, dis, time);
                routeSearch.destroy();
            }
        }
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    /**
     * Lets the owner release the search object when no result arrives to trigger the destroy calls
     * above.
     */
    public void destory() {
        routeSearch.destroy();
    }

    /**
     * 定制自定义图标
     */
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return null;
        }
    }
}
