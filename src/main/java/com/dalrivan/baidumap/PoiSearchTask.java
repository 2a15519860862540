/*
 * Runs Baidu POI searches, either by keyword within a city or by keyword within a radius of a
 * point. It turns the results into PositionEntity lists that replace the contents of the given
 * RecommendAdapter. Results arrive in this object's listener methods, which the constructor
 * registers. POI hits and suggestion results are both converted and pushed to the adapter the same
 * way, followed by notifyDataSetChanged. Not-found and ambiguous-keyword outcomes are reported
 * with a toast.
 */
package com.dalrivan.baidumap;

import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.dalrivan.adapter.RecommendAdapter;
import com.dalrivan.bean.db.PositionEntity;

import java.util.ArrayList;
import java.util.List;

public class PoiSearchTask implements OnGetPoiSearchResultListener,OnGetSuggestionResultListener {

    private PoiSearch mPoiSearch = null;
    private SuggestionSearch mSuggestionSearch = null;
    private Context mContext;
    private RecommendAdapter mRecommandAdapter;

    public PoiSearchTask(Context context, RecommendAdapter recoAdapter){
        this.mContext = context;
        this.mRecommandAdapter = recoAdapter;

        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
    }

    /**
     * 通过关键字在指定城市搜索周边地点
     * @param keyword
     * @param city
     */
    public void search(String keyword, String city){
        // Asks only for page 0, the first page of matches in the city.
        mPoiSearch.searchInCity((new PoiCitySearchOption()).city(city).keyword(keyword).pageNum(0));
    }

    /**
     * 搜索附近位置
     * @param longitude
     * @param latitude
     * @param keywords
     */
    public void searchNear(double longitude, double latitude, String keywords){
        // The method takes longitude first but LatLng takes latitude first, so the order is
        // swapped on the next line; the radius is 5 * 1000 = 5000.
        PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption();
        nearbySearchOption.location(new LatLng(latitude,longitude));
        nearbySearchOption.keyword(keywords);
        nearbySearchOption.radius(5*1000);
        nearbySearchOption.pageNum(0);
        mPoiSearch.searchNearby(nearbySearchOption);
    }


    @Override
    public void onGetPoiResult(PoiResult result){
        // Null or not-found results end here with a toast and leave the adapter's list as it was.
        if(result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND){
            Toast.makeText(mContext, "未找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        // Error codes other than the ones handled in this method show nothing and leave the
        // adapter unchanged.
        if(result.error == SearchResult.ERRORNO.NO_ERROR){
            // A new list is built each time, so the adapter's entries are replaced, not added to.
            List<PositionEntity> positionEntities = new ArrayList<>();
            List<PoiInfo> poiInfos = result.getAllPoi();
            for(PoiInfo poiInfo : poiInfos){
                // POIs without a location, such as transit lines, are skipped.
                if(poiInfo.location == null){
                    continue;
                }
                // Arguments go in this order: latitude, longitude, address, city, name.
                PositionEntity positionEntity = new PositionEntity(poiInfo.location.latitude,poiInfo.location.longitude,
                        poiInfo.address, poiInfo.city,poiInfo.name);
                positionEntities.add(positionEntity);
            }
            mRecommandAdapter.setPositionEntities(positionEntities);
            mRecommandAdapter.notifyDataSetChanged();

        }else if(result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD){
            //当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
            String strInfo = "在";
            // Each suggested city is followed by a comma, so cities A and B give "在A,B,找到结果".
            for(CityInfo cityInfo : result.getSuggestCityList()){
                strInfo += cityInfo.city;
                strInfo += ",";
            }
            strInfo += "找到结果";
            Toast.makeText(mContext, strInfo, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult v) {
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult v) {

    }

    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
        // A null result or a null suggestion list is ignored, and the adapter keeps its entries.
        if(res != null && res.getAllSuggestions() != null){
            List<PositionEntity> positionEntities = new ArrayList<>();
            for(SuggestionResult.SuggestionInfo suggestionInfo : res.getAllSuggestions()){
                // Suggestions without a key or a point are skipped. The remaining list is passed on
                // even when it is empty.
                if(suggestionInfo.key == null || suggestionInfo.pt == null){
                    continue;
                }
                // Here the three text fields are key, city and district; POI results pass address,
                // city and name in the same positions.
                PositionEntity positionEntity = new PositionEntity(suggestionInfo.pt.latitude,suggestionInfo.pt.longitude,
                        suggestionInfo.key,suggestionInfo.city,suggestionInfo.district);
                positionEntities.add(positionEntity);
            }
            mRecommandAdapter.setPositionEntities(positionEntities);
            mRecommandAdapter.notifyDataSetChanged();
        }
    }
}
