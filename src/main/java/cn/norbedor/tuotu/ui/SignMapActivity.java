/*
 * Lets the user pick a location on an AMap map and returns it to the caller. If an "address" extra
 * is passed, onCreate forward-geocodes it and onGeocodeSearched moves the camera to the match.
 * Otherwise the activity acts as the map's location source, so device fixes drive the camera
 * through activate and onLocationChanged. Each time the camera stops, its target goes into lat/lon
 * and is reverse-geocoded, and onRegeocodeSearched fills the shown address, province and city. The
 * OK button checks these shared fields in verification and packs them into a result Intent.
 */
package cn.norbedor.tuotu.ui;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.utils.AMapUtil;
import cn.norbedor.tuotu.utils.GPSUtil;
import cn.norbedor.tuotu.utils.Storage;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * 选择地址
 */
public class SignMapActivity extends BaseActivity implements AMap.OnMapClickListener,
        AMap.OnMapLongClickListener, AMap.OnMapTouchListener, GeocodeSearch.OnGeocodeSearchListener,
        View.OnClickListener, LocationSource, AMapLocationListener{


    private ImageView title_bar_left_menu;
    private TextView tv_ok;
    private MapView mapView;
    private AMap aMap;
    private String province;
    private LocationManagerProxy mAMapLocationManager;
    Intent intent;
    /**
     * Result code sent back with the picked location; nothing in this class changes it from 0.
     */
    private int resultCode = 0;

    private String city ;
    int screenWidth;
    int screenHeight;
    int widthPixels;
    int heightPixels;
    float density;
    private GeocodeSearch geocoderSearch;
    private LocationSource.OnLocationChangedListener mListener;

    private LatLonPoint latLonPoint;
    /**
     * lat/lon are what OK returns. They are set from the camera target on every camera stop and
     * from a forward-geocode match, and verification treats 0 as "not located".
     */
    private double lat;
    double lon;

    /**
     * City that scopes forward geocoding. getLatlon replaces it with the stored "bigArea" value
     * when that value is non-empty.
     */
    String bigArea = "广州市";
    /**
     * plon/plat are set only by onGeocodeSearched, from the first geocode match.
     */
    double plon;
    double plat;
    private TextView tv_center_adreee;
    private String addrDetai;
    String addressName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.events_activity);
        GPSUtil.init(this);
        intent = getIntent();
        // Address handed in by the caller; when present it is looked up instead of using the
        // device location.
        addrDetai = intent.getStringExtra("address");

        // The geocoder must exist before getLatlon and getAddress post queries to it, and both
        // kinds of result come back to this activity's callbacks.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

        if (addrDetai!=null&&!addrDetai.equals("")) {
            // The lookup is asynchronous: the match arrives later in onGeocodeSearched, which
            // moves the camera there.
            getLatlon(addrDetai);
        }

        mapView = (MapView) findViewById(R.id.map);
        // The MapView must receive the saved state before getMap is used below.
        mapView.onCreate(savedInstanceState);//此方法必须重写

        if(aMap==null){
            aMap = mapView.getMap();
            //调整地图显示比例
            aMap.moveCamera(CameraUpdateFactory.zoomTo(19.0f));

            MyLocationStyle locationStyle = new MyLocationStyle();

            locationStyle.myLocationIcon(BitmapDescriptorFactory.
                    fromResource(R.drawable.me));// 设置路标图标

            // Alpha 0 for both the border and the fill hides the accuracy circle, leaving only the
            // custom icon.
            locationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置定位圆圈边框的颜色
            locationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置定位圆圈的填充颜色

            aMap.setMyLocationStyle(locationStyle);
            //没有传入地址的时候，获取当前位置信息。
            if (addrDetai==null||addrDetai.equals("")) {
                // Only without an address does this activity become the location source, so
                // activate starts device fixes. With an address, the geocode result positions the
                // camera instead.
                aMap.setLocationSource(this);
            }
            aMap.getUiSettings().setMyLocationButtonEnabled(true);
            aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
            aMap.setMyLocationType(1);

            aMap.setOnMapTouchListener(this);

            aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    LatLng mTarget = aMap.getCameraPosition().target;
                    if (mTarget != null) {
                        LatLonPoint latLonPoint = new LatLonPoint(mTarget.latitude, mTarget.longitude);
                        lat = mTarget.latitude;
                        lon = mTarget.longitude;
                        getAddress(latLonPoint);
                    }
                }

                @Override
                public void onCameraChange(CameraPosition arg0) {
                }
            });

            System.out.println("plon"+plon+"plat"+plat);
            // plon/plat come only from onGeocodeSearched, so centering is skipped while either is
            // 0 or negative.
            if (plon>0&&plat>0) {
                aMap.setPointToCenter((int)plat, (int)plon);
            }

            // Reverse-geocodes the initial camera target so the address label and city are filled
            // before the user moves the map.
            LatLng mTarget = aMap.getCameraPosition().target;
            if (mTarget != null) {
                LatLonPoint latLonPoint = new LatLonPoint(mTarget.latitude, mTarget.longitude);
                lat = mTarget.latitude;
                lon = mTarget.longitude;
                getAddress(latLonPoint);
            }
        }



        //控件
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
        title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
        tv_center_adreee = (TextView) findViewById(R.id.tv_center_address);
        //返回按钮
        title_bar_left_menu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                finish();
            }
        });
    }




    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops location updates and destroys the manager on every pause. A later activate call
        // creates a new one.
        deactivate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes reach the map only while it is activated (mListener set) and only when their error
        // code is 0.
        if (mListener != null&&amapLocation != null) {
            if (amapLocation != null
                    &&amapLocation.getAMapException().getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
            }
        }

    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The manager is created and updates requested only when none exists, so repeated activate
        // calls do not register twice until deactivate clears it.
        mListener = listener;
        if (mAMapLocationManager == null) {
            mAMapLocationManager = LocationManagerProxy.getInstance(this);
		/*	 第一个参数是定位provider，第二个参数是间隔时间（毫秒），
			 第三个参数距离间隔单位是米
			 第四个参数是定位监听者*/
            mAMapLocationManager.requestLocationData(
                    "lbs",60*1000,10, this);
        }

    }


    @Override
    public void deactivate() {
        // The listener is cleared first, so a fix arriving during teardown is not forwarded.
        mListener = null;
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destroy();
        }
        mAMapLocationManager = null;
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onMapClick(LatLng point) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        System.out.println("3333333333333333"+rCode);
        // Code 0 means the search succeeded. A result without a formatted address is treated as an
        // unusable spot.
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress()!=null) {
                addressName = result.getRegeocodeAddress().getFormatAddress();
                province = result.getRegeocodeAddress().getProvince();
                city = result.getRegeocodeAddress().getCity();
                tv_center_adreee.setText(addressName);
                // If the result has no city, the stored "bigArea" value is used so OK still has a
                // city to return.
                if(city==null||city.equals("")){
                    city = Storage.get(this, "bigArea");
                }
                System.out.println("click get map:"+city);
            } else {
                Toast.makeText(getApplicationContext(),"不能定位在这里", Toast.LENGTH_SHORT).show();
            }
        } else if (rCode == 27) {
            Toast.makeText(getApplicationContext(),"定位失败，请检查网络",Toast.LENGTH_SHORT).show();
        } else if (rCode == 32) {
            Toast.makeText(getApplicationContext(),"Key验证无效",Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(),"未知错误，请稍后重试，错误码为" + rCode, Toast.LENGTH_SHORT).show();
        }
    }
    public  void getAddress(final LatLonPoint latLonPoint) {
        // Asks for the address within a radius of 50 around the point, with coordinates in the
        // "autonavi" type; the answer arrives in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 50,
                "autonavi");
        geocoderSearch.getFromLocationAsyn(query);
    }
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        System.out.println("22222222222222222"+rCode);
        if (rCode == 0) {
            if (result != null && result.getGeocodeAddressList() != null && result.getGeocodeAddressList().size() > 0) {
                // Only the first match is used; further matches are ignored.
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                System.out.println("address:"+address);
                AMapUtil.convertToLatLng(address.getLatLonPoint());
                LatLonPoint latLonPoint2=address.getLatLonPoint();
                plon = latLonPoint2.getLongitude();
                plat = latLonPoint2.getLatitude();

                // lat/lon are set here too, so OK can return the geocoded point even before the
                // camera callback runs.
                lat = latLonPoint2.getLatitude();
                lon  = latLonPoint2.getLongitude();
                LatLng ll = new LatLng(plat, plon);
                addressName = address.getFormatAddress();
                province = address.getProvince();
                city = address.getCity();
                tv_center_adreee.setText(addressName);
                System.out.println("auto map:"+city);

                System.out.println(addressName+"||||"+"plon=:"+plon+"plat=:"+plat);
                // Moving the camera ends in onCameraChangeFinish, whose reverse-geocode result
                // then overwrites the address fields set here.
                CameraUpdate cu = CameraUpdateFactory.changeLatLng(ll);
                aMap.moveCamera(cu);
            } else {
                showToast("定位失败，请重新选择地区");
            }
        } else if (rCode == 27) {
            showToast("定位失败，请检查网络");
        } else if (rCode == 32) {
            showToast("Key验证无效");
        } else {
            showToast("未知错误，请稍后重试，错误码为" + rCode);
        }

    }
    public void getLatlon(final String name) {
        // For example, a stored "深圳市" replaces the default "广州市" as the search city, while an
        // empty stored value keeps the default.
        String mailCity = Storage.get(this, "bigArea");
        if (!mailCity.equals("")) {
            bigArea = mailCity;
        }
        GeocodeQuery query = new GeocodeQuery(name, bigArea);// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
        geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求

    }



    @Override
    protected void initView() {

    }

    @Override
    protected void resume() {

    }

    @Override
    public void destroy() {

    }
    @Override
    public void onMapLongClick(LatLng point) {

    }
    @Override
    public void onTouch(MotionEvent event) {


    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:

                if (verification()) {
                    // If either province or city is still missing, both fall back to the defaults
                    // together, so the pair stays consistent.
                    if (province == null || city == null) {
                        province = "广东省";
                        city = "广州市";
                    }
                    intent = new Intent();
                    // Coordinates are sent as strings, built by concatenating the double with "".
                    intent.putExtra("lat", lat+"");
                    intent.putExtra("lon", lon+"");
                    intent.putExtra("province", province);
                    intent.putExtra("city", city);
                    // The address is read from the visible label rather than addressName, so the
                    // caller gets exactly what was shown.
                    intent.putExtra("address", tv_center_adreee.getText().toString());

                    setResult(resultCode, intent);
                    finish();
                }
                break;

            default:
                break;
        }
    }
    public boolean verification() {
        // Checks run in order and stop at the first failure: lat 0 shows a toast and returns false
        // before lon or the label are looked at. True only when both coordinates are nonzero and
        // the label has text.
        boolean verify = false;

        if (lat == 0) {
            showToast("获取定位失败");
        } else if (lon == 0) {
            showToast("获取定位失败");
        } else if (TextUtils.isEmpty(tv_center_adreee.getText().toString())) {
            showToast("获取位置失败");
        }else {
            verify = true;
        }

        return verify;
    }
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }
}
