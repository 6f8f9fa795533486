// Stand-in for AMap's PoiSearch (its servers can't be reached from here): keyword and id searches
// on the shipped place list (amap.PlaceList); the rest of AMap's search package is the real one.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import amap.PlaceList;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String queryString;
        private int pageSize = 20;
        private int pageNum;

        public Query(String query, String category, String city) {
            queryString = query;
        }

        public String getQueryString() {
            return queryString;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setCityLimit(boolean limit) {
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) throws AMapException {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** One page of the places whose name or address holds the keyword. */
    public void searchPOIAsyn() {
        List<PlaceList.Place> found = PlaceList.search(query.getQueryString());
        int from = Math.min(found.size(), query.getPageNum() * query.getPageSize());
        ArrayList<PoiItem> pois = new ArrayList<>();
        for (PlaceList.Place place : found.subList(from, Math.min(found.size(), from + query.getPageSize()))) {
            pois.add(item(place));
        }
        int pageCount = (found.size() + query.getPageSize() - 1) / query.getPageSize();
        PoiResult result = PoiResult.createPagedResult(query, null, Collections.emptyList(), Collections.emptyList(),
                query.getPageSize(), pageCount, pois);
        handler.post(() -> listener.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS));
    }


    public void searchPOIIdAsyn(String id) {
        PlaceList.Place place = PlaceList.byId(id);
        handler.post(() -> listener.onPoiItemSearched(place == null ? null : item(place),
                place == null ? AMapException.CODE_AMAP_ID_NOT_EXIST : AMapException.CODE_AMAP_SUCCESS));
    }

    private static PoiItem item(PlaceList.Place place) {
        return new PoiItem(place.id, new LatLonPoint(place.latitude, place.longitude), place.name, place.address);
    }
}
