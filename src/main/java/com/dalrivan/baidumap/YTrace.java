/*
 * Wraps a Baidu LBSTraceClient to start and stop location tracing for one named entity and to look
 * up an entity's latest position. The constructor builds the client and the Trace and sets the
 * intervals, high-accuracy mode and protocol type before either call can run. startTrace and
 * stopTrace send the same Trace with listeners that only print results. queryEntityLoc parses the
 * JSON reply with Gson and passes a comma-separated location string to the listener set through
 * setOnGetDriverLocationListener.
 */
package com.dalrivan.baidumap;

import android.content.Context;

import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.LocationMode;
import com.baidu.trace.OnEntityListener;
import com.baidu.trace.OnStartTraceListener;
import com.baidu.trace.OnStopTraceListener;
import com.baidu.trace.OnTrackListener;
import com.baidu.trace.Trace;
import com.baidu.trace.TraceLocation;
import com.google.gson.Gson;
import com.dalrivan.bean.DriverLocationBean;

public class YTrace{
    private Context context;
    private LBSTraceClient client;
    private Trace trace;
    private long serviceId = 0L; // 轨迹服务 serviceId（占位）
    int traceType = 2;  // 轨迹服务类型
    int gatherInterval = 5;  // 定位周期(单位:秒)
    int packInterval = 30;   // 打包回传周期(单位:秒)
    int protocolType = 1; // 协议类型
    private OnStartTraceListener startTraceListener ;
    private OnStopTraceListener stopTraceListener;

    public YTrace(Context context, String entityName) {
        this.context = context;
        client = new LBSTraceClient(context);
        // The Trace is built once for the entity name passed here, so start and stop always refer
        // to that entity.
        trace = new Trace(context, serviceId, entityName, traceType);
        // Applies the 5 and 30 second values above to the client before any trace is started.
        client.setInterval(gatherInterval, packInterval);
        client.setLocationMode(LocationMode.High_Accuracy);
        client.setProtocolType(protocolType); //设置协议类型
        //开始轨迹服务的监听器
        startTraceListener = new OnStartTraceListener() {
            @Override
            public void onTracePushCallback(byte b, String s) {
            }
            @Override
            public void onTraceCallback(int arg0, String arg1) {
                System.out.println("开启轨迹服务----" + arg0 + "消息内容：" + arg1);
            }
        };
        //停止轨迹服务的监听器
        stopTraceListener = new OnStopTraceListener() {
            @Override
            public void onStopTraceSuccess() {
                System.out.println("轨迹服务停止成功");
            }
            @Override
            public void onStopTraceFailed(int arg0, String arg1) {
                System.out.println("轨迹服务停止失败---"+arg0+"错误编码"+arg1);
            }
        };
    }

    /**
     * 开启轨迹服务
     */
    public void startTrace(){
        client.startTrace(trace , startTraceListener);
    }

    /**
     * 停止轨迹服务
     */
    public void stopTrace(){
        client.stopTrace(trace , stopTraceListener);
    }

    /**
     * 停止轨迹服务，传入的监听器不被使用
     * @param onTrackListener
     */
    public void setOnTrackListener(OnTrackListener onTrackListener){
        stopTrace();
    }

    /**
     * 司机位置查询
     * @param entityName
     */
    public void queryEntityLoc(String entityName){
        // Queries by serviceId and the given entity name; results arrive in the listener's
        // callbacks, not as a return value.
        client.queryEntityList(serviceId,entityName,null,0,0,100,1,new OnEntityListener() {
            @Override
            public void onRequestFailedCallback(String s) {
                System.out.print("l9843598774389574359834275034\n"+s);
            }

            @Override
            public void onAddEntityCallback(String s) {
                System.out.print("l9843598774389574359834275034\n"+s);
            }

            @Override
            public void onQueryEntityListCallback(String s) {
                System.out.print("l9843598774389574359834275034\n"+s);
                // A reply that is not valid JSON makes fromJson throw; a null bean or an empty
                // entity list passes nothing on.
                DriverLocationBean bean = new Gson().fromJson(s,DriverLocationBean.class);
                if(bean!=null){
                    if(bean.getEntities()!=null&&bean.getEntities().size()>0){
                        DriverLocationBean.EntitiesBean.RealtimePointBean pointBean = bean.getEntities().get(0).getRealtime_point();
                        // Only the first entity is read, and its two location values are swapped:
                        // [a, b] becomes "b,a", the comma-separated form that
                        // BDRouteSearch.latLng2Point splits.
                        String location = String.valueOf(pointBean.getLocation().get(1))+","+String.valueOf(pointBean.getLocation().get(0));
                        // mListener is used without a null check, so it has to be set before the
                        // reply arrives.
                        mListener.driverLocation(location);
                    }
                }
            }

            @Override
            public void onReceiveLocation(TraceLocation traceLocation) {
                System.out.print("l9843598774389574359834275034\n"+ traceLocation.toString());

            }
        });
    }

    private OnGetDriverLocationListener mListener;

    public interface OnGetDriverLocationListener {
        void driverLocation(String location);
    }

    public void setOnGetDriverLocationListener(OnGetDriverLocationListener listener) {
        this.mListener = listener;
    }
}
