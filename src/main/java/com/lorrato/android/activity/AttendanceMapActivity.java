/*
 * Shows a map on which the user picks a place from nearby points of interest, either to return it
 * to the caller or to clock in with it. The "from" extra sets the mode. Mode 0 loads an allowed
 * range through LocationPresenter. Mode 1 offers photo clock-in and clocks in on confirm. Mode 2
 * returns the picked place. A one-shot location fix or the loaded range sets currentLatLng and
 * radius, draws the range circle and starts a POI search bounded by that circle; onPoiSearched
 * then fills either the nearby list or the search list, depending on searchFocused. The nearby
 * adapter's footer state serves as the selected index that the confirm and clock-in paths read,
 * and each presenter callback switches to the UI thread before touching views.
 */
package com.lorrato.android.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lorrato.android.R;
import com.lorrato.android.entity.LocRangeVo;

import app.adapter.PoiAdapter;
import app.base.MvpActivity;
import app.dialog.CommonAlertDialog;
import app.dialog.SingleDialog;
import app.presenter.LocationPresenter;
import app.util.DensityUtils;
import app.util.DialogManager;
import app.util.FileUtils;
import app.util.UuidStore;
import app.view.LocRangeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Acts as the map's location source and as the listener for location, marker, camera, geocode and
 * POI search events; the geocode, map-load and map-click callbacks are empty.
 */
public class AttendanceMapActivity extends MvpActivity<LocRangeView, LocationPresenter> implements
        LocRangeView,
        LocationSource,
        AMapLocationListener,
        AMap.OnMarkerClickListener,
        AMap.OnMapLoadedListener,
        AMap.OnMapClickListener,
        GeocodeSearch.OnGeocodeSearchListener,
        AMap.OnCameraChangeListener,
        PoiSearch.OnPoiSearchListener {
    /**
     * Center used for POI search bounds, the range circle and the point marker; it is set from the
     * first location fix (only while still null) or replaced by the loaded range center in
     * showLocRange.
     */
    public LatLng currentLatLng;
    @BindView(R.id.attendance_action)
    public TextView actionView;
    @BindView(R.id.attendance_right)
    public TextView attendanceRight;
    @BindView(R.id.search_edit)
    public EditText search_edit;
    @BindView(R.id.search_text_x)
    public ImageView search_text_x;
    @BindView(R.id.search_cancel)
    public TextView search_cancel;
    @BindView(R.id.photo_attendance)
    public RelativeLayout photo_attendance;
    @BindView(R.id.search_result)
    public RelativeLayout search_result;
    @BindView(R.id.search_result_list)
    public RecyclerView search_result_list;
    @BindView(R.id.search_result_empty)
    public TextView search_result_empty;
    /**
     * Recreated on every initMap call; the previous client is stopped and destroyed first.
     */
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;
    public LatLng targetLatLng;
    /**
     * Mode read from the "from" intent extra; 0 loads a saved range, 1 enables photo clock-in and
     * clockIn on confirm, 2 returns the picked place to the caller.
     */
    public int fromType = 0;
    public SingleDialog illegalDialog;
    /**
     * Device id sent with each clock-in; it comes from UuidStore at start, else from uuid.txt,
     * else it is generated in initUuid.
     */
    public String uuid;
    public RecyclerView recyclerView;
    public PoiAdapter nearbyAdapter;
    public PoiAdapter searchAdapter;
    public AMap aMap;
    public Marker locationMarker;
    public Marker pointMarker;
    public MapView mapView;
    public Bundle savedState;
    /**
     * Backing list shared with nearbyAdapter; the adapter's footer state is an index into this
     * list.
     */
    public ArrayList<PoiItem> nearbyItems = new ArrayList<>();
    public ArrayList<PoiItem> searchItems = new ArrayList<>();
    public String city;
    //POI搜索条件
    public String keyword = "";
    /**
     * Category filter passed to every POI query, with the categories joined by "|".
     */
    public String poiTypes = "汽车服务" + "|" + "汽车销售" + "|" + "汽车维修" + "|" + "摩托车服务" + "|" + "餐饮服务" + "|" + "购物服务" + "|" + "生活服务" + "|" + "体育休闲服务" + "|" + "医疗保健服务" + "|" + "住宿服务" + "|" + "风景名胜" + "|" + "商务住宅" + "|" + "政府机构及社会团体" + "|" + "科教文化服务" + "|" + "交通设施服务" + "|" + "金融保险服务" + "|" + "公司企业" + "|" + "道路附属设施" + "|" + "地名地址信息" + "|" + "公共设施";
    /**
     * Always reset to 0 before a query, so only the first page of up to pageSize results is ever
     * requested.
     */
    public int pageNum = 0;
    public int pageSize = 50;
    /**
     * Routes incoming POI results: false fills the nearby list, true fills the search list.
     */
    public Boolean searchFocused = false;
    /**
     * Reset to the size of each nearby result set; it limits how far the list grows when search
     * picks are inserted at its head.
     */
    public int maxNearbyCount = 50;
    /**
     * Set when a nearby row moves the camera, so onCameraChangeFinish skips one marker redraw.
     */
    public Boolean pickedFromNearby = false;
    public IntentFilter geoFenceFilter;

    {
        // 围栏创建结果监听（创建后未被使用）
        new GeoFenceListener() {

            @Override
            public void onGeoFenceCreateFinished(List<GeoFence> geoFenceList, int errorCode,
                                                 String customId) {

                if (errorCode == 0) {
                    showToast("添加围栏成功");
                } else {
                    showToast("添加围栏失败");
                }
            }
        };
    }

    /**
     * Search and circle radius in meters; 200 in mode 0 and 500 otherwise, until a loaded range
     * replaces it.
     */
    public int radius = 100;
    /**
     * Guards drawRadiusCircle so the circle is added only once, whichever of the location fix or
     * the loaded range arrives first.
     */
    public Boolean radiusDrawn = false;
    public LocRangeVo locRange;
    public int zoomLevel = 16;

    @Override
    public LocationPresenter createPresenter() {
        return new LocationPresenter();
    }

    /**
     * Order matters: ButterKnife must bind before initViews touches the bound views, and
     * readIntent must set fromType, radius and zoom before initViews and initMap read them.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.attendance_map_layout);
        ButterKnife.bind(this);
        readIntent();
        initViews();
        initMap(icicle);
        // 加载位置校验范围
        if (fromType == 0) {
            getPresenter().loadLocationRange();
        }
    }

    /**
     * 读取外部传递进来的参数
     */
    public final void readIntent() {
        uuid = UuidStore.getUuid(this);
        Log.i("uuid", "uuid:" + uuid);
        // Example: from=1 or 2 gives radius 500 and zoom 15; a missing extra defaults to 0, giving
        // radius 200 and the default zoom 16.
        fromType = getIntent().getIntExtra("from", 0);
        if (fromType == 0) {
            radius = 200;
        } else {
            radius = 500;
            zoomLevel = 15;
        }
    }

    /**
     * Wires two lists, nearby results and keyword results, plus the search box whose focus state
     * later decides which list receives POI results.
     */
    public final void initViews() {
        //初始化列表视图
        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        nearbyAdapter = new PoiAdapter(this, nearbyItems);
        nearbyAdapter.setOnSelectListener(new PoiAdapter.OnSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // The flag is set before moving so that the camera-finish callback does not also
                // redraw markers.
                pickedFromNearby = true;
                moveCamera(nearbyItems.get(position).getLatLonPoint().getLatitude(),
                        nearbyItems.get(position).getLatLonPoint().getLongitude());
            }
        });
        recyclerView.setAdapter(nearbyAdapter);
        if (fromType != 1) {
            actionView.setText("定位");
            photo_attendance.setVisibility(View.GONE);
        } else {
            actionView.setText("外勤签到");
            photo_attendance.setVisibility(View.VISIBLE);
        }
        attendanceRight.setText("确定");
        //搜索视图
        search_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus shows the result panel; losing it hides the panel and the
                // keyboard. onPoiSearched reads the same flag.
                if (hasFocus) {
                    searchFocused = true;
                    search_result.setVisibility(View.VISIBLE);
                    search_cancel.setVisibility(View.VISIBLE);
                } else {
                    searchFocused = false;
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(search_edit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    search_result.setVisibility(View.GONE);
                }
            }
        });
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    search_text_x.setVisibility(View.GONE);
                    search_result_list.setVisibility(View.GONE);
                    search_result_empty.setVisibility(View.GONE);
                } else {
                    search_text_x.setVisibility(View.VISIBLE);
                    // Without a fix there is no center for the search bound, so typing only shows
                    // the clear button and no search runs.
                    if (currentLatLng == null) {
                        return;
                    }
                    // Each keystroke starts a fresh asynchronous search of page 0 within radius
                    // meters of currentLatLng; results return through onPoiSearched.
                    keyword = s.toString();
                    PoiSearch.Query query = new PoiSearch.Query(keyword, poiTypes, city);
                    pageNum = 0;
                    query.setPageNum(pageNum);
                    query.setPageSize(pageSize);
                    PoiSearch poiSearch = new PoiSearch(AttendanceMapActivity.this, query);
                    poiSearch.setOnPoiSearchListener(AttendanceMapActivity.this);
                    poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(currentLatLng.latitude, currentLatLng.longitude), radius));
                    poiSearch.searchPOIAsyn();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        search_result_list.setLayoutManager(layoutManager2);
        searchAdapter = new PoiAdapter(this, searchItems);
        searchAdapter.setOnSelectListener(new PoiAdapter.OnSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // Cleared so that the camera-finish handler still redraws markers for search
                // picks.
                pickedFromNearby = false;
                moveCamera(searchItems.get(position).getLatLonPoint().getLatitude(), searchItems.get(position).getLatLonPoint().getLongitude());
                search_result.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search_edit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                search_edit.clearFocus();
                search_text_x.setVisibility(View.GONE);
                PoiItem poiItem = searchItems.get(position);
                if (poiItem != null) {
                    // Puts the picked result at the top of the nearby list and selects it through
                    // footer state 0. Example: after a nearby search of 50 items maxNearbyCount is
                    // 50; the first pick sees size 50, removes nothing, and the list becomes 51; a
                    // second pick sees 51 > 50, removes index 0 (the previous pick) and inserts,
                    // so the list stays at 51.
                    int size = nearbyItems.size();
                    if (size > maxNearbyCount) {
                        nearbyItems.remove(0);
                    }
                    nearbyItems.add(0, poiItem);
                    nearbyAdapter.setFooterState(0);
                    nearbyAdapter.notifyDataSetChanged();
                }
            }
        });
        search_result_list.setAdapter(searchAdapter);

        // Starts unfocused so that the first results go to the nearby list.
        search_edit.clearFocus();
    }

    @Override
    public void onSessionExpired() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logoutAndRedirect();
            }
        });

    }

    /**
     * Animates to the point at zoomLevel. In mode 0 it then redraws both markers, with the
     * location marker pinned on screen; in other modes it redraws only the location marker.
     */
    public final void moveCamera(double latitude, double longitude) {
        CameraUpdateFactory ff = new CameraUpdateFactory();
        CameraUpdate cameraUpdate = ff.newLatLngZoom(new LatLng(latitude, longitude), zoomLevel);
        aMap.animateCamera(cameraUpdate);
        if (fromType == 0) {
            showMarkers(new LatLng(latitude, longitude), false);
        } else {
            showLocationMarker(new LatLng(latitude, longitude));
        }
    }

    /**
     * Also called from the location and refresh buttons to restart positioning; the old client is
     * stopped first so only one client reports fixes.
     */
    public void initMap(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);

        aMap = mapView.getMap();

        //定位设置
        if (null != locationClient) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = new AMapLocationClient(this);
        locationOption = new AMapLocationClientOption();
        // 设置定位监听
        locationClient.setLocationListener(this);
        // 设置为高精度定位模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取一次定位结果：
        locationOption.setOnceLocation(true);
        locationClient.setLocationOption(locationOption);
        // Location starts only after request code 18 comes back granted in
        // onRequestPermissionsResult.
        requestLocationPermission();
        //围栏广播过滤器
        geoFenceFilter = new IntentFilter();
        geoFenceFilter.addAction("geo fence action");

        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // 设置定位的类型
        aMap.setMyLocationType(2);

        UiSettings settings = aMap.getUiSettings();
        // The map's own buttons are hidden; the location and refresh ids handled in onClick call
        // initMap instead.
        settings.setMyLocationButtonEnabled(false);
        settings.setZoomControlsEnabled(false);
    }

    /**
     * Replaces the single draggable location marker at latLng; the anchor places the point 70%
     * down the icon over the coordinate.
     */
    public final void showLocationMarker(LatLng latLng) {
        if (locationMarker != null) {
            locationMarker.remove();
        }
        locationMarkerOptions = new MarkerOptions();
        // 地图的Marker样式
        locationMarkerOptions.draggable(true);
        locationMarkerOptions.icon(
                BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(getResources(),
                                R.drawable.location_logo)))
                .anchor(0.5f, 0.7f);

        locationMarker = aMap.addMarker(locationMarkerOptions);
        locationMarker.setPosition(latLng);
        mapView.invalidate();
    }

    public MarkerOptions locationMarkerOptions;
    public MarkerOptions pointMarkerOptions;

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                if (currentLatLng == null) {
                    currentLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                }
                // Modes 1 and 2 search POIs around the fix with an empty keyword, draw the range
                // circle once and mark the fix.
                if (fromType == 1 || fromType == 2) {
                    keyword = "";
                    pageNum = 0;
                    PoiSearch.Query query = new PoiSearch.Query(keyword, poiTypes, city);
                    query.setPageNum(pageNum);
                    query.setPageSize(pageSize);
                    PoiSearch poiSearch = new PoiSearch(AttendanceMapActivity.this, query);
                    poiSearch.setOnPoiSearchListener(AttendanceMapActivity.this);
                    poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(currentLatLng.latitude, currentLatLng.longitude), radius));
                    poiSearch.searchPOIAsyn();
                    if (!radiusDrawn) {
                        drawRadiusCircle(currentLatLng, radius);
                    }
                    showLocationMarker(currentLatLng);
                }
            }
        }
    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Toggles the info window; returning false leaves the event unconsumed, so the map's own
        // marker handling still runs.
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        } else {
            marker.showInfoWindow();
        }

        return false;
    }

    /**
     * Marks the circle as drawn before adding it. The camera centers on currentLatLng rather than
     * on latLng, and both call sites pass currentLatLng.
     */
    public void drawRadiusCircle(LatLng latLng, int radius) {
        radiusDrawn = true;
        CircleOptions options = new CircleOptions();
        options.center(latLng);
        options.radius(radius);
        options.strokeWidth(4);
        // Stroke and fill share one translucent color with alpha 100 of 255.
        options.strokeColor(Color.argb(100, 208, 238, 249));
        options.fillColor(Color.argb(100, 208, 238, 249));
        aMap.addCircle(options);
        CameraUpdateFactory ff = new CameraUpdateFactory();
        CameraUpdate cameraUpdate = ff.newLatLngZoom(currentLatLng, zoomLevel);
        aMap.animateCamera(cameraUpdate);
    }

    /**
     * Redraws both markers: pointMarker always at currentLatLng, and the location marker at
     * latLng, overridden by screen pixels when custom is false. Example: on a 1080-px-wide display
     * markerCenterWidth is 540; if 176 dp converts to 528 px, centerHeight is 264 and the marker
     * sits at (540, 244).
     */
    public final void showMarkers(LatLng latLng, Boolean custom) {
        if (locationMarker != null) {
            locationMarker.remove();
        }
        Display currentDisplay = getWindowManager().getDefaultDisplay();
        int dWidth = currentDisplay.getWidth();
        int markerCenterWidth = dWidth / 2;
        int centerHeight = DensityUtils.dpToPx(this, 176f) / 2;
        int markerCenterHeight = centerHeight - 20;
        if (pointMarker != null) {
            pointMarker.remove();
        }
        pointMarkerOptions = new MarkerOptions();
        // 地图的Marker样式
        pointMarkerOptions.draggable(true);
        pointMarkerOptions.icon(
                BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(getResources(),
                                R.drawable.point_logo)))
                .anchor(0.5f, 0.7f);
        pointMarker = aMap.addMarker(pointMarkerOptions);
        pointMarker.setPosition(currentLatLng);
        if (locationMarker != null) {
            locationMarker.remove();
        }
        locationMarkerOptions = new MarkerOptions();
        // 地图的Marker样式
        locationMarkerOptions.draggable(true);
        locationMarkerOptions.icon(
                BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(getResources(),
                                R.drawable.location_logo)))
                .anchor(0.5f, 0.7f);

        locationMarker = aMap.addMarker(locationMarkerOptions);

        locationMarker.setPosition(latLng);
        if (!custom) {
            locationMarker.setPositionByPixels(markerCenterWidth, markerCenterHeight);
        }
        mapView.invalidate();

    }

    /**
     * Puts the point icon on locationMarker rather than pointMarker, with a title and snippet for
     * its info window; both call sites pass empty strings.
     */
    public final void showPointMarkerWithInfo(LatLng latLng, String title, String subTitle) {
        if (locationMarker != null) {
            locationMarker.remove();
        }
        getWindowManager();
        float markerCenterWidth = (float) 0.5;
        float markerCenterHeight = (float) 0.7;
        locationMarkerOptions = new MarkerOptions();
        // 地图的Marker样式
        locationMarkerOptions.draggable(true);
        locationMarkerOptions.icon(
                BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(getResources(),
                                R.drawable.point_logo)))
                .anchor(markerCenterWidth, markerCenterHeight);

        locationMarker = aMap.addMarker(locationMarkerOptions);
        locationMarker.setPosition(latLng);
        locationMarker.setTitle(title);
        locationMarker.setSnippet(subTitle);
        mapView.invalidate();

    }

    /**
     * Empty: fixes reach onLocationChanged from locationClient rather than through the map's
     * location layer.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
    }

    /**
     * Stops and destroys the client when the map deactivates its location source.
     */
    @Override
    public void deactivate() {
        if (null != locationClient) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView has to receive the activity's lifecycle calls to render, pause and save its
        // state.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != locationClient) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        mapView.onDestroy();
        // Restores the dialog timeout changed by showMessage and submitAttendance, and drops any
        // delayed finish message queued by showMessage.
        DialogManager.timeoutMillis = 20000;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 18 is the location request from requestLocationPermission. Code 100 is the storage
        // request from ensureStoragePermission, which continues to initUuid only if both storage
        // permissions are now granted.
        if (requestCode == 18) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationClient.startLocation();
            } else {
                Toast.makeText(this, "没有权限，无法获取位置信息~", Toast.LENGTH_LONG).show();
            }
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && requestCode == 100) {
            initUuid();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // Handles every search started here. When search is unfocused, results replace the nearby
        // list and clear its selection (footer state -1). Otherwise they replace the search list
        // only while the box still has text, so results that arrive after the box is cleared are
        // dropped.
        if (poiResult == null) {
            return;
        }
        if (poiResult.getQuery() != null) {
            if (!searchFocused) {
                nearbyItems.clear();
                nearbyItems.addAll(poiResult.getPois());
                if (nearbyAdapter != null) {
                    nearbyAdapter.setFooterState(-1);
                    nearbyAdapter.notifyDataSetChanged();
                }
                // This cap is read when search picks are inserted in initViews.
                maxNearbyCount = nearbyItems.size();
            } else {
                if (!TextUtils.isEmpty(search_edit.getText().toString())) {
                    searchItems.clear();
                    searchItems.addAll(poiResult.getPois());
                    if (searchAdapter != null) {
                        searchAdapter.setFooterState(-1);
                        searchAdapter.notifyDataSetChanged();
                    }

                    // An empty result set shows the empty message in place of the list.
                    if (searchItems.size() > 0) {
                        search_result_list.setVisibility(View.VISIBLE);
                        search_result_empty.setVisibility(View.GONE);
                    } else {
                        search_result_list.setVisibility(View.GONE);
                        search_result_empty.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /**
     * Redraws markers at targetLatLng unless the move came from a nearby pick; the flag is reset
     * either way, so only one move is skipped.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (!pickedFromNearby) {
            showMarkers(targetLatLng, false);
        }
        pickedFromNearby = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 打卡结果回调
     *
     * @param errorMessage 错误信息
     */
    @Override
    public void showError(String errorMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissAll();
                if (!TextUtils.isEmpty(errorMessage)) {
                    showToast(errorMessage);
                } else {
                    showToast("打卡异常");
                }
            }
        });
    }

    /**
     * 请求定位权限
     */
    public void requestLocationPermission() {
        // Code 18 ties the answer back to onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                .ACCESS_FINE_LOCATION}, 18);
    }

    /**
     * 查询位置范围回调
     *
     * @param locRangeVo 位置范围
     */
    @Override
    public void showLocRange(LocRangeVo locRangeVo) {
        // Replaces the center and radius with the loaded range, truncating the range to int (150.9
        // becomes 150). It draws the circle and point marker once, then searches POIs within the
        // range. A null range changes nothing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                locRange = locRangeVo;
                if (locRange != null) {
                    currentLatLng = new LatLng(locRange.getLat(), locRange.getLon());
                    radius = (int) locRange.getRange();
                    if (!radiusDrawn) {
                        drawRadiusCircle(currentLatLng, radius);
                        showPointMarkerWithInfo(currentLatLng, "", "");
                    }
                    keyword = "";
                    pageNum = 0;
                    PoiSearch.Query query = new PoiSearch.Query(keyword, poiTypes, city);
                    query.setPageNum(pageNum);
                    query.setPageSize(pageSize);
                    PoiSearch poiSearch = new PoiSearch(AttendanceMapActivity.this, query);
                    poiSearch.setOnPoiSearchListener(AttendanceMapActivity.this);
                    poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(currentLatLng.latitude, currentLatLng.longitude), radius));
                    poiSearch.searchPOIAsyn();
                }
            }
        });
    }

    @Override
    public void showMessage(String publicAddress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissAll();
                DialogManager.timeoutMillis = 2000;
                DialogManager.showDimmedDialog(AttendanceMapActivity.this, R.layout.clock_success, true);
                handler.sendEmptyMessageDelayed(0, 1500);
            }
        });
    }

    @Override
    public void onLocRangeSaved() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (illegalDialog == null) {
                    illegalDialog = new SingleDialog(AttendanceMapActivity.this,
                            "", getString(R.string.attendance_illegal),
                            new SingleDialog.SingleButtonListener() {
                                @Override
                                public void onConfirm() {
                                    DialogManager.dismissAll();
                                    illegalDialog.dismiss();
                                    finish();
                                }
                            }, "确定");
                }
                illegalDialog.show();
            }
        });
    }

    @Override
    public void onLocRangeCleared() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissAll();
                new CommonAlertDialog(AttendanceMapActivity.this,
                        "打卡失败",
                        "由于网络不稳定，暂时无法准确定位，建议重试打卡或拍照打卡",
                        new CommonAlertDialog.ButtonListener() {
                            @Override
                            public void onSubmit() {
                                openPhotoAttendance();
                            }

                            @Override
                            public void onCancel() {
                                clockIn();
                            }
                        }, "拍照打卡", "重试").show();
            }
        });
    }

    /**
     * 取本地存储的uuid，没有则生成并保存，然后提交打卡
     */
    public void initUuid() {
        if (TextUtils.isEmpty(uuid)) {
            // File fallback used when UuidStore had no id; the path is the app root followed by
            // "uuid.txt".
            File uuidFile = new File(FileUtils.getAppRootPath() + "uuid.txt");
            uuid = FileUtils.readTextFile(uuidFile);
            Log.i("uuid", uuid);
        }
        if (TextUtils.isEmpty(uuid)) {
            // A new random id goes into both UuidStore and the file so that later runs find it.
            uuid = UUID.randomUUID().toString();
            Log.i("uuid", uuid);
            if (!TextUtils.isEmpty(uuid)) {
                saveUuid(uuid);
                FileUtils.appendToFile(uuid, FileUtils.getAppRootPath(), "uuid.txt");
            }
        }
        // Submission follows in every case, whether the id was found or generated.
        submitAttendance();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 is also the request code used for AttendancePhotoActivity, so a successful photo
        // clock-in closes this screen.
        if (resultCode == RESULT_OK && requestCode == 100) {
            finish();
        }
    }

    /**
     * 提交选中地址的打卡
     */
    public void submitAttendance() {
        // The footer state holds the selected index into nearbyItems, and -1 means nothing is
        // selected. The loading dialog gets a 15000 ms timeout; submitForm receives the uuid, type
        // "2", the place title, then longitude before latitude as strings, with the remaining
        // fields empty.
        if (nearbyAdapter.getFooterState() != -1) {
            PoiItem item = nearbyItems.get(nearbyAdapter.getFooterState());
            if (item != null && item.getLatLonPoint() != null) {
                DialogManager.dismissAll();
                DialogManager.timeoutMillis = 15000;
                DialogManager.showDimmedDialog(this, R.layout.clocking_loading, false);
                getPresenter().submitForm(uuid, "2", item.getTitle(), String.valueOf(item.getLatLonPoint().getLongitude()), String.valueOf(item.getLatLonPoint().getLatitude()), "", "", "", "", "");
            }
        } else {
            showToast("请选择打卡地址！");
        }
    }

    /**
     * Dispatches by view id. On confirm, any mode other than 0 and 2 clocks in; modes 0 and 2
     * return the selected place as poiName, an address built from province, city, district and
     * snippet, and lat and lon when the point exists.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.attendance_back:
                finish();
                break;
            case R.id.attendance_right:
                if (fromType != 0 && fromType != 2) {
                    clockIn();
                } else {
                    if (nearbyAdapter != null) {
                        int footerState = nearbyAdapter.getFooterState();
                        if (footerState != -1) {
                            PoiItem item = nearbyItems.get(footerState);
                            if (item != null) {
                                Intent intent = new Intent();
                                intent.putExtra("poiName", item.getTitle());
                                intent.putExtra("address", item.getProvinceName() + item.getCityName() + item.getAdName() + item.getSnippet());
                                if (item.getLatLonPoint() != null) {
                                    intent.putExtra("lat", item.getLatLonPoint().getLatitude());
                                    intent.putExtra("lon", item.getLatLonPoint().getLongitude());
                                }
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        } else {
                            showToast("请选择地址！");
                        }
                    }
                }
                break;
            case R.id.search_text_x:
                search_edit.setText("");
                break;
            case R.id.search_cancel:
                search_result.setVisibility(View.GONE);
                search_cancel.setVisibility(View.GONE);
                search_edit.setText("");
                search_edit.clearFocus();
                break;
            case R.id.location:
            case R.id.refresh:
                // Reinitializes the map and the location client and requests location permission
                // again, which restarts the one-shot fix.
                initMap(savedState);
                break;
            case R.id.photo_attendance:
                openPhotoAttendance();
                break;
            default:
                break;
        }
    }

    /**
     * With a known uuid it submits at once; otherwise it goes through the storage permission so
     * initUuid can read or write uuid.txt.
     */
    public void clockIn() {
        if (!TextUtils.isEmpty(uuid)) {
            submitAttendance();
        } else {
            ensureStoragePermission();
        }
    }

    public void ensureStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            initUuid();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }
    }

    /**
     * Request code 100 is matched in onActivityResult.
     */
    public void openPhotoAttendance() {
        Intent intent = new Intent(this, AttendancePhotoActivity.class);
        intent.putExtra("type", "2");
        startActivityForResult(intent, 100);
    }

    public void saveUuid(String uuid) {
        UuidStore.saveUuid(this, uuid);
    }

    /**
     * Message 0, sent by showMessage, finishes the activity; onDestroy removes any pending
     * messages.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                finish();
            }
        }
    };

}
