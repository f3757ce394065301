/*
 * Converts addresses into coordinates and coordinates into addresses by calling the TDT and AMap
 * web geocoding services over HTTP GET. The public overloads fill in GpsApiType.AUTO and reject
 * null input, then delegate to _geocodeToPoint or _geocodeToAddress, which pick a backend by type.
 * The per-backend methods build query parameters, call getNetResult and parse the JSON reply.
 * Reverse lookups by longitude and latitude pass through a shared SQLite DAO that prunes old rows
 * and, for AUTO, serves and stores cached nearby addresses. The async variants run the blocking
 * call through ThreadRunUtils and report null to the callback when anything is thrown.
 */
package com.jalleto.android.core.gps.api;

import android.location.Location;
import android.text.TextUtils;

import com.jalleto.android.core.base.AppData;
import com.jalleto.android.core.base.coord.latlng.LatLngInfo;
import com.jalleto.android.core.base.util.AppUtils;
import com.jalleto.android.core.base.util.ConvertUtils;
import com.jalleto.android.core.base.util.LogUtils;
import com.jalleto.android.core.base.util.MarsCoordinatesUtils;
import com.jalleto.android.core.base.util.StreamUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.core.gps.bean.AddressInfo;
import com.jalleto.android.core.gps.sqlite.AddressSqliteDao;
import com.jalleto.android.core.gps.sqlite.AddressSqliteDaoImpl;
import com.jalleto.android.core.network.bean.HttpTextEntity;
import com.jalleto.android.core.network.exception.CoreNetworkException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基于第三方API进行逆地址解析和地址解析<br>
 * 注意：使用高德和天地图需要申请KEY（WEB端服务支持）<br/>
 * 需要在manifest配置对应的KEY
 * <meta-data
 * android:name="com.amap.api.web.server"
 * android:value="高德KEY" />
 * <meta-data
 * android:name="com.tdt.api.browser.server"
 * android:value="天地图KEY" />
 */
public final class GpsApiUtils {

    private static final String TAG = "GpsApiUtils";

    /**
     * 天地图--配置文件中KEY的name
     */
    private static final String META_DATA_TDT_WEB_SERVER = "com.tdt.api.browser.server";
    /**
     * 天地图--AKEY
     */
    private static final String TDT_KEY_WEB_SERVER = "YOUR_TDT_API_KEY";
    /**
     * 天地图--地址解析（地址编码）地址
     */
    private static final String TDT_URL_GEOCODE = "https://api.tianditu.gov.cn/geocoder";
    /**
     * 天地图--配置文件中地址解析地址的name（未配置时用TDT_URL_GEOCODE）
     */
    private static final String META_DATA_TDT_URL_GEOCODE = "com.tdt.api.geocoder.url";

    /**
     * 高德--配置文件中KEY的name
     */
    private static final String META_DATA_GAO_DE_WEB_SERVER = "com.amap.api.web.server";
    /**
     * 高德--AKEY
     */
    private static final String GAO_DE_KEY_WEB_SERVER = "YOUR_AMAP_API_KEY";
    /**
     * 高德--地址解析（地址编码）地址
     */
    private static final String GAO_DE_URL_GEOCODE = "https://restapi.amap.com/v3/geocode/geo";
    /**
     * 高德--逆地址解析（反地址编码）地址
     */
    private static final String GAO_DE_URL_GEOCODE_RE = "https://restapi.amap.com/v3/geocode/regeo";

    /**
     * One DAO is shared by every reverse lookup. It is built during static initialisation, so
     * AppData.getContext() is read the first time any member of this class is used.
     */
    private static final AddressSqliteDao addressDao = new AddressSqliteDaoImpl(AppData.getContext());

    /**
     * 地址解析（地址编码）：根据地址获取经纬度（网络请求）<br/>
     * 先检测天地图，检测高德
     *
     * @param address 地址
     * @return 经纬度
     */
    public static LatLngInfo geocodeToPoint(String address) {
        return geocodeToPoint(address, GpsApiType.AUTO);
    }

    /**
     * 地址解析（地址编码）：根据地址获取经纬度（网络请求）
     *
     * @param address 地址
     * @param type    使用的第三方地图类型
     * @return 经纬度
     */
    public static LatLngInfo geocodeToPoint(String address, GpsApiType type) {
        // Only null is rejected here; an empty string still goes to the network.
        if (address == null) {
            return null;
        }
        return _geocodeToPoint(address, type);
    }

    /**
     * 地址解析（地址编码）：根据地址获取经纬度（网络请求）
     *
     * @param address  地址
     * @param callback 回调（回调失败则表示为null）
     */
    public static void geocodeToPoint(String address, OnApiGeoPointCallback callback) {
        geocodeToPoint(address, GpsApiType.AUTO, callback);
    }

    /**
     * 地址解析（地址编码）：根据地址获取经纬度（网络请求）
     *
     * @param address  地址
     * @param type     使用的第三方地图类型
     * @param callback 回调（回调失败则表示为null）
     */
    public static void geocodeToPoint(final String address, final GpsApiType type, final OnApiGeoPointCallback callback) {
        // The blocking geocodeToPoint runs through ThreadRunUtils. Its return value goes to
        // OnResultOK, including null when no backend produced a point, and anything thrown goes to
        // OnResultError.
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, LatLngInfo>() {
            @Override
            public LatLngInfo doInBackground(Void... aVoid) throws Exception {
                return geocodeToPoint(address, type);
            }
        }, new ThreadRunUtils.OnResultOK<LatLngInfo>() {
            @Override
            public void onResultOK(LatLngInfo latLngInfo) {
                if (callback != null) {
                    callback.callback(latLngInfo);
                }
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception ex) {
                // A failure is reported as a null point, so the callback sees an error and an
                // empty lookup the same way; a null callback simply drops the outcome.
                ex.printStackTrace();
                if (callback != null) {
                    callback.callback(null);
                }
            }
        });
    }

    /**
     * 逆地址解析（反地址编码）：根据Android.os.Location获取地址（网络请求）<br/>
     * 先检测天地图，检测高德
     *
     * @param location Android.os.Location
     * @return 地址信息（包含经纬度）
     */
    public static AddressInfo geocodeToAddress(Location location) {
        return geocodeToAddress(location, GpsApiType.AUTO);
    }

    /**
     * 逆地址解析（反地址编码）：根据Android.os.Location获取地址（网络请求）
     *
     * @param location Android.os.Location
     * @param type     使用的第三方地图类型
     * @return 地址信息（包含经纬度）
     */
    public static AddressInfo geocodeToAddress(Location location, GpsApiType type) {
        if (location == null) {
            return null;
        }
        // This overload goes straight to _geocodeToAddress, so it neither prunes nor reads nor
        // writes the SQLite cache, even for AUTO.
        return _geocodeToAddress(location.getLongitude(), location.getLatitude(), type);
    }

    /**
     * 逆地址解析（反地址编码）：根据经纬度获取地址（网络请求）<br/>
     * 先检测天地图，检测高德
     *
     * @param longitude 经度
     * @param latitude  纬度
     * @return 地址信息（包含经纬度）
     */
    public static AddressInfo geocodeToAddress(double longitude, double latitude) {
        return geocodeToAddress(longitude, latitude, GpsApiType.AUTO);
    }

    /**
     * 逆地址解析（反地址编码）：根据经纬度获取地址（网络请求）
     *
     * @param longitude 经度
     * @param latitude  纬度
     * @param type      使用的第三方地图类型
     * @return 地址信息（包含经纬度）
     */
    public static AddressInfo geocodeToAddress(double longitude, double latitude, GpsApiType type) {
        // Old rows are pruned on every call, whatever the type, before the cache is consulted.
        addressDao.clearOldData();// 清除过期数据
        // Only AUTO uses the cache. An explicit TDT or AMAP request always goes to the network, so
        // the answer comes from the chosen backend.
        if (type == GpsApiType.AUTO) {
            // 先从数据库查询是否有附近的地址记录
            AddressInfo nearbyAddress = addressDao.queryNearbyAddress(longitude, latitude);
            if (nearbyAddress != null) {
                return nearbyAddress;
            }
        }
        AddressInfo info = _geocodeToAddress(longitude, latitude, type);
        // The fresh AUTO result is written back, so a later lookup that queryNearbyAddress matches
        // to it can be answered without a request.
        if (type == GpsApiType.AUTO) {
            // 保存至数据库
            addressDao.insertAddress(info);
        }
        return info;
    }

    /**
     * 逆地址解析（反地址编码）：根据经纬度获取地址（网络请求）
     *
     * @param longitude 经度
     * @param latitude  纬度
     * @param type      使用的第三方地图类型
     * @param callback  回调（回调失败则表示为null）
     */
    public static void geocodeToAddressAsync(final double longitude, final double latitude, final GpsApiType type, final OnApiAddressCallback callback) {
        // Follows the same pattern as the async geocodeToPoint. The synchronous geocodeToAddress
        // runs through ThreadRunUtils with its cache handling included, and exceptions become a
        // null callback.
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, AddressInfo>() {
            @Override
            public AddressInfo doInBackground(Void... aVoid) throws Exception {
                return geocodeToAddress(longitude, latitude, type);
            }
        }, new ThreadRunUtils.OnResultOK<AddressInfo>() {
            @Override
            public void onResultOK(AddressInfo address) {
                if (callback != null) {
                    callback.callback(address);
                }
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception ex) {
                ex.printStackTrace();
                if (callback != null) {
                    callback.callback(null);
                }
            }
        });
    }

    /**
     * 地址解析（地址编码）：根据地址获取经纬度（网络请求）
     *
     * @param address 地址
     * @param type    使用的第三方地图类型
     * @return 经纬度
     */
    private static LatLngInfo _geocodeToPoint(String address, GpsApiType type) {
        // TDT is tried unless the type is AMAP, and AMap unless the type is TDT. For AUTO, AMap
        // runs only when the TDT call throws; a TDT reply that parses but yields null is returned
        // as it is. Example: with AUTO, a TDT read timeout throws an IOException, its trace is
        // printed, and _getPointAMap is tried next.
        if (type != GpsApiType.AMAP) {
            try {
                return _getPointTDT(address);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (type != GpsApiType.TDT) {
            try {
                return _getPointAMap(address);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached only when every permitted backend threw.
        return null;
    }

    /**
     * 逆地址解析（反地址编码）：根据经纬度获取地址（网络请求）
     *
     * @param longitude 经度
     * @param latitude  纬度
     * @param type      使用的第三方地图类型
     * @return 地址信息（包含经纬度）
     */
    private static AddressInfo _geocodeToAddress(double longitude, double latitude, GpsApiType type) {
        // Uses the same selection rule as _geocodeToPoint: TDT first unless the type is AMAP, and
        // AMap only after a TDT exception or when the type is AMAP.
        if (type != GpsApiType.AMAP) {
            try {
                return _getAddressTDT(longitude, latitude);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (type != GpsApiType.TDT) {
            try {
                return _getAddressAMap(longitude, latitude);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 地址解析（地址编码）：根据地址获取经纬度（网络请求）<br/>
     * 天地图
     *
     * @param address 地址
     * @return 经纬度
     */
    private static LatLngInfo _getPointTDT(String address) throws IOException, CoreNetworkException, JSONException {
        // AppData.APP_KEY_TDT_SERVER is used when it is set. Otherwise the key comes from the
        // manifest meta-data, with TDT_KEY_WEB_SERVER passed as the fallback value.
        String webServerKey = AppData.APP_KEY_TDT_SERVER != null ? AppData.APP_KEY_TDT_SERVER
                : AppUtils.getMetaDataString(AppData.getContext(), META_DATA_TDT_WEB_SERVER, TDT_KEY_WEB_SERVER);
        List<HttpTextEntity> list = new ArrayList<>();
        list.add(new HttpTextEntity("tk", webServerKey));
        // The TDT forward query sends its search term as a JSON string in the ds parameter, such
        // as {"keyWord":"..."}, which getNetResult then URL-encodes.
        JSONObject keyObject = new JSONObject();
        keyObject.put("keyWord", address);
        list.add(new HttpTextEntity("ds", keyObject.toString()));

        // The endpoint can be overridden through META_DATA_TDT_URL_GEOCODE; the same URL serves
        // both the forward and the reverse TDT lookups.
        String result = getNetResult(AppUtils.getMetaDataString(AppData.getContext(), META_DATA_TDT_URL_GEOCODE, TDT_URL_GEOCODE), list);

        JSONObject geocodeJson = new JSONObject(result);
        // TDT signals success with status 0. A missing status defaults to -1 and counts as
        // failure, which logs msg and resolve and returns null rather than throwing.
        int status = ConvertUtils.objectToInt(geocodeJson.optString("status", "-1"));
        if (status != 0) {
            LogUtils.e(TAG, geocodeJson.optString("msg") + ":" + geocodeJson.optString("resolve"));
            return null;
        }
        JSONObject locationObject = geocodeJson.optJSONObject("location");
        if (locationObject == null) {
            return null;
        }
        // TDT coordinates are used as returned, with no datum conversion, unlike the AMap path.
        // LatLngInfo takes latitude first.
        double lon = locationObject.optDouble("lon");
        double lat = locationObject.optDouble("lat");
        return new LatLngInfo(lat, lon);
    }

    /**
     * 地址解析（地址编码）：根据地址获取经纬度（网络请求）<br/>
     * 高德
     *
     * @param address 地址
     * @return 经纬度
     */
    private static LatLngInfo _getPointAMap(String address) throws IOException, CoreNetworkException, JSONException {
        // Key precedence matches TDT: AppData.APP_KEY_AMAP_WEB when it is set, otherwise the
        // manifest value with GAO_DE_KEY_WEB_SERVER as the fallback.
        String webServerKey = AppData.APP_KEY_AMAP_WEB != null ? AppData.APP_KEY_AMAP_WEB
                : AppUtils.getMetaDataString(AppData.getContext(), META_DATA_GAO_DE_WEB_SERVER, GAO_DE_KEY_WEB_SERVER);
        List<HttpTextEntity> list = new ArrayList<>();
        list.add(new HttpTextEntity("key", webServerKey));
        list.add(new HttpTextEntity("address", address));

        String result = getNetResult(GAO_DE_URL_GEOCODE, list);

        JSONObject geocodeJson = new JSONObject(result);
        // A status of 0 means failure and logs infocode and info. An absent status defaults to
        // "0", so it also counts as failure.
        int status = ConvertUtils.objectToInt(geocodeJson.optString("status", "0"));
        if (status == 0) {
            LogUtils.e(TAG, geocodeJson.optString("infocode") + ":" + geocodeJson.optString("info"));
            return null;
        }
        // Only the first match is used; an absent or empty geocodes array yields null.
        JSONArray geocodesArray = geocodeJson.optJSONArray("geocodes");
        if (geocodesArray == null || geocodesArray.length() == 0) {
            return null;
        }
        JSONObject geocodeObject = geocodesArray.optJSONObject(0);
        if (geocodeObject == null) {
            return null;
        }
        // The location string is comma-separated. For "116.48,39.99", split[0]=116.48 is passed as
        // longitude and split[1]=39.99 as latitude. Fewer than two parts means there is no usable
        // point.
        String location = geocodeObject.optString("location");
        String[] split = location.split(",");
        if (split.length < 2) {
            return null;
        }
        // 高德地图返回的是GCJ-02经纬度，转换为GPS84
        return MarsCoordinatesUtils.gcj02ToGps84(ConvertUtils.objectToDouble(split[1]),
                ConvertUtils.objectToDouble(split[0]));
    }

    /**
     * 逆地址解析（反地址编码）：根据经纬度获取地址（网络请求）<br/>
     * 天地图
     *
     * @param longitude 经度
     * @param latitude  纬度
     * @return 地址信息（包含经纬度）
     */
    private static AddressInfo _getAddressTDT(double longitude, double latitude) throws IOException, CoreNetworkException, JSONException {
        // Uses the same key precedence as _getPointTDT.
        String webServerKey = AppData.APP_KEY_TDT_SERVER != null ? AppData.APP_KEY_TDT_SERVER
                : AppUtils.getMetaDataString(AppData.getContext(), META_DATA_TDT_WEB_SERVER, TDT_KEY_WEB_SERVER);
        List<HttpTextEntity> list = new ArrayList<>();
        list.add(new HttpTextEntity("tk", webServerKey));
        // The type=geocode parameter plus a postStr JSON such as {"lon":116.4,"lat":39.9,"ver":1}
        // makes a reverse lookup at the shared geocoder URL. The coordinates are sent unconverted.
        list.add(new HttpTextEntity("type", "geocode"));
        JSONObject pointObject = new JSONObject();
        pointObject.put("lon", longitude);
        pointObject.put("lat", latitude);
        pointObject.put("ver", 1);
        list.add(new HttpTextEntity("postStr", pointObject.toString()));

        String result = getNetResult(AppUtils.getMetaDataString(AppData.getContext(), META_DATA_TDT_URL_GEOCODE, TDT_URL_GEOCODE), list);
        JSONObject geocodeJson = new JSONObject(result);
        // Applies the same status rule as the TDT forward lookup: anything other than 0, including
        // a missing status, returns null.
        int status = ConvertUtils.objectToInt(geocodeJson.optString("status", "-1"));
        if (status != 0) {
            LogUtils.e(TAG, geocodeJson.optString("msg") + ":" + geocodeJson.optString("resolve"));
            return null;
        }
        // The address object is read from result, or from regeocode when result is absent; if
        // neither is present the lookup returns null.
        JSONObject resultJson = geocodeJson.optJSONObject("result");
        if (resultJson == null) {
            resultJson = geocodeJson.optJSONObject("regeocode");
        }
        if (resultJson == null) {
            return null;
        }
        // Absent text fields become empty strings.
        String address = resultJson.optString("formatted_address", "");
        JSONObject addressComponent = resultJson.optJSONObject("addressComponent");
        String country = addressComponent.optString("country", "");
        String countryCode = addressComponent.optString("county_code", "");
        String province = addressComponent.optString("province", "");
        String city = addressComponent.optString("city", "");
        String cityCode = addressComponent.optString("citycode", "");
        String road = addressComponent.optString("road", "");

        // The builder keeps the caller's longitude and latitude rather than coordinates from the
        // reply, and the road value fills both district and street.
        return new AddressInfo.Builder(longitude, latitude)
                .country(country).countryCode(countryCode)
                .province(province).city(city).cityCode(cityCode)
                .district(road).street(road).address(address)
                .build();
    }

    /**
     * 逆地址解析（反地址编码）：根据经纬度获取地址（网络请求）<br/>
     * 高德
     *
     * @param longitude 经度
     * @param latitude  纬度
     * @return 地址信息（包含经纬度）
     */
    private static AddressInfo _getAddressAMap(double longitude, double latitude) throws IOException, CoreNetworkException, JSONException {
        // Uses the same key precedence as _getPointAMap.
        String webServerKey = AppData.APP_KEY_AMAP_WEB != null ? AppData.APP_KEY_AMAP_WEB
                : AppUtils.getMetaDataString(AppData.getContext(), META_DATA_GAO_DE_WEB_SERVER, GAO_DE_KEY_WEB_SERVER);
        List<HttpTextEntity> list = new ArrayList<>();
        list.add(new HttpTextEntity("key", webServerKey));
        // 高德地图使用GCJ-02经纬度，将GPS84转换为GCJ-02
        LatLngInfo gcjPoint = MarsCoordinatesUtils.gps84ToGcj02(latitude, longitude);
        // The request coordinates are converted to GCJ-02 before sending. If that conversion
        // returns null, the lookup ends with null before any request is made.
        if (gcjPoint == null) {
            return null;
        }
        // The location parameter joins the converted longitude and latitude with a comma,
        // longitude first, for example "116.41,39.91".
        list.add(new HttpTextEntity("location", gcjPoint.getLongitude() + "," + gcjPoint.getLatitude()));

        String result = getNetResult(GAO_DE_URL_GEOCODE_RE, list);
        JSONObject geocodeJson = new JSONObject(result);
        // Applies the same status rule as _getPointAMap: 0, or an absent status, logs infocode and
        // info and returns null.
        int status = ConvertUtils.objectToInt(geocodeJson.optString("status", "0"));
        if (status == 0) {
            LogUtils.e(TAG, geocodeJson.optString("infocode") + ":" + geocodeJson.optString("info"));
            return null;
        }
        JSONObject regeocode = geocodeJson.optJSONObject("regeocode");
        JSONObject addressComponent = regeocode.optJSONObject("addressComponent");
        String address = regeocode.optString("formatted_address", "");
        String country = addressComponent.optString("country", "");
        String province = addressComponent.optString("province", "");
        String city = addressComponent.optString("city", "");
        String cityCode = addressComponent.optString("citycode", "");
        String district = addressComponent.optString("district", "");
        // streetNumber may be absent, in which case street and number fall back to empty strings.
        JSONObject streetNumber = addressComponent.optJSONObject("streetNumber");
        String street = streetNumber != null ? streetNumber.optString("street", "") : "";
        String number = streetNumber != null ? streetNumber.optString("number", "") : "";
        String adcode = addressComponent.optString("adcode", "");

        // The result carries the caller's original coordinates, not the converted GCJ-02 values
        // that were sent.
        return new AddressInfo.Builder(longitude, latitude)
                .country(country)
                .province(province).city(city).cityCode(cityCode)
                .district(district).street(street).streetNumber(number).adcode(adcode)
                .address(address)
                .build();
    }

    // 用于执行http网络请求（GET），直接得到json返回结果
    private static String getNetResult(String url, List<HttpTextEntity> params) throws IOException, CoreNetworkException {
        InputStream inputStream = null;
        HttpURLConnection urlConnection = null;

        // Entries with a null value are skipped. The rest are joined as name=value with &, and
        // each value is URL-encoded as UTF-8 while names are left as they are. Example: [key=K,
        // address=a b] becomes key=K&address=a+b.
        String paramsStr = null;
        StringBuilder paramsBuilder = null;
        for (HttpTextEntity textEntity : params) {
            if (textEntity.getValue() == null) {
                continue;
            }
            if (paramsBuilder == null) {
                paramsBuilder = new StringBuilder();
            } else {
                paramsBuilder.append("&");
            }
            paramsBuilder.append(textEntity.getName()).append("=").append(URLEncoder.encode(textEntity.getValue(), "utf-8"));
        }
        if (paramsBuilder != null) {
            paramsStr = paramsBuilder.toString();
        }
        // If every value was null, no ? is added and the bare URL is requested.
        if (!TextUtils.isEmpty(paramsStr)) {
            url += "?" + paramsStr;
        }

        try {
            URL urlObj = new URL(url);
            if (urlObj.getProtocol().equalsIgnoreCase("https")) {
                urlConnection = (HttpsURLConnection) urlObj.openConnection();
            } else {
                urlConnection = (HttpURLConnection) urlObj.openConnection();
            }
            urlConnection.setRequestProperty("User-Agent",
                    "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/84.0.4147.135 Safari/537.36");
            // The connect wait is at most 5 seconds and each read at most 30. A timeout surfaces
            // as an IOException, which the backend selectors treat as a failed attempt.
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(30000);
            urlConnection.setRequestMethod("GET");
            urlConnection.setChunkedStreamingMode(50 * 1024);
            urlConnection.connect();

            // Only HTTP 200 returns the body. Any other code reads the error stream and throws a
            // CoreNetworkException carrying its text, which also triggers the AUTO fallback.
            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = urlConnection.getInputStream();
                return StreamUtils.inputStream2String(inputStream, "UTF-8");
            } else {
                inputStream = urlConnection.getErrorStream();
                throw new CoreNetworkException(StreamUtils.inputStream2String(inputStream, "UTF-8"));
            }

        } finally {
            // Cleanup runs on both the return path and the throw path. A close failure is printed
            // and swallowed, so it cannot replace the result or the exception already in flight.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
