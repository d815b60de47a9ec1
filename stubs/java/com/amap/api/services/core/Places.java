// The place list behind the Amap stand-ins (POI search, reverse geocoding, the location client's address), read
// from places.json beside this file; stands in for Amap's place database.
package com.amap.api.services.core;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public final class Places {
    private static List<PoiItem> all;

    public static synchronized List<PoiItem> all() {
        if (all == null) {
            try (Reader in = new InputStreamReader(Places.class.getResourceAsStream("places.json"), StandardCharsets.UTF_8)) {
                all = Arrays.asList(new Gson().fromJson(in, PoiItem[].class));
            } catch (Exception e) {
                throw new IllegalStateException("places.json", e);
            }
        }
        return all;
    }

    public static float distance(PoiItem place, double lat, double lon) {
        return AMapUtils.calculateLineDistance(new LatLng(place.lat, place.lon), new LatLng(lat, lon));
    }

    public static PoiItem nearest(double lat, double lon) {
        PoiItem best = null;
        for (PoiItem p : all()) if (best == null || distance(p, lat, lon) < distance(best, lat, lon)) best = p;
        return best;
    }

    /** Province, city, district and street, as a formatted address. */
    public static String address(PoiItem p) {
        return p.province + p.city + p.district + p.snippet;
    }
}
