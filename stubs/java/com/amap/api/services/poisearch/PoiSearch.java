// Stand-in for Amap's search SDK class com.amap.api.services.poisearch.PoiSearch (the jar asks Amap's servers): searches
// the places of places.json by keyword, type, city and circle, nearest first, one page, answered on the main thread
// with code 1000.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Does the whole search on the calling thread before posting the answer, while the SDK queries its
 * server off that thread. A type matches only by exact equality with the type description, and a
 * city only as a prefix of the city name, whereas the SDK also accepts type codes and city or
 * district codes.
 */
public class PoiSearch {
    private final Handler handler;
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.handler = new Handler(context.getMainLooper());
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) { this.listener = listener; }

    public void setBound(SearchBound bound) { this.bound = bound; }

    public void searchPOIAsyn() {
        ArrayList<PoiItem> found = new ArrayList<>();
        for (PoiItem p : Places.all()) {
            boolean keyword = TextUtils.isEmpty(query.keyword) || p.getTitle().contains(query.keyword) || p.getSnippet().contains(query.keyword);
            boolean type = TextUtils.isEmpty(query.types) || Arrays.asList(query.types.split("\\|")).contains(p.getTypeDes());
            boolean city = TextUtils.isEmpty(query.city) || p.getCityName().startsWith(query.city);
            if (keyword && type && city && (bound == null || distance(p) <= bound.radius)) found.add(p);
        }
        if (bound != null) found.sort(Comparator.comparingDouble(this::distance));
        int from = Math.min(found.size(), query.pageNum * query.pageSize);
        PoiResult result = new PoiResult(query, new ArrayList<>(found.subList(from, Math.min(found.size(), from + query.pageSize))));
        handler.post(() -> {
            if (listener != null) listener.onPoiSearched(result, 1000);
        });
    }

    private double distance(PoiItem p) {
        return Places.distance(p, bound.center.getLatitude(), bound.center.getLongitude());
    }

    public static class Query {
        final String keyword, types, city;
        int pageNum, pageSize = 20;

        public Query(String keyword, String types, String city) {
            this.keyword = keyword;
            this.types = types;
            this.city = city;
        }

        public void setPageNum(int pageNum) { this.pageNum = pageNum; }

        public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }
}
