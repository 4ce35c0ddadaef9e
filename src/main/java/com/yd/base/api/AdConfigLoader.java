/*
 * Fetches a media's ad configuration over HTTP and hands the decoded result to the caller's
 * listeners. requestAdConfig stores the context and both listeners in the shared singleton, builds
 * a GET query from device details through buildRequestParams, and queues the request under code
 * 101. On success, onConfigResponse reads the response's "data" field, decrypts it with DES3Utils
 * and parses it as JSON. It then passes that JSON to dispatchAdRation, which reports a blocked
 * region, a parsed AdRation or a failure. checkFrequency keeps per-ad-type request counters in
 * SPUtil storage, keyed by the kind of ad listener that was stored.
 */
package com.yd.base.api;

import android.content.Context;
import android.text.TextUtils;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yd.base.interfaces.AdViewBannerListener;
import com.yd.base.interfaces.AdViewIconListener;
import com.yd.base.interfaces.AdViewInterstitialListener;
import com.yd.base.interfaces.AdViewListener;
import com.yd.base.interfaces.AdViewNativeListener;
import com.yd.base.interfaces.AdViewSpreadListener;
import com.yd.base.interfaces.ApiListener;
import com.yd.base.pojo.AdRation;
import com.yd.base.pojo.FRequest;
import com.yd.base.util.AnalyzeJsonUtil;
import com.yd.config.exception.YdError;
import com.yd.config.net.CallRequest;
import com.yd.config.net.HttpListener;
import com.yd.config.utils.DES3Utils;
import com.yd.config.utils.DateUtil;
import com.yd.config.utils.DeviceUtil;
import com.yd.config.utils.SPUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取广告配置参数
 */
public class AdConfigLoader {
    /**
     * 获取应用广告配置的请求码
     * */
    private static final int CONFIG_REQUEST_CODE = 101;

    /**
     * Replaced on every requestAdConfig call; callbacks read these fields when the response
     * arrives, so two overlapping requests both report to the listeners of the later call.
     */
    private Context context;

    private ApiListener apiListener;

    private AdViewListener adListener;

    /**
     * volatile so that the double-checked locking in getInstance never hands out a reference to a
     * partly built object.
     */
    private static volatile AdConfigLoader instance;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating a loader.
     */
    public static AdConfigLoader getInstance() {
        if (instance == null) {
            synchronized (AdConfigLoader.class) {
                if (instance == null) {
                    instance = new AdConfigLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 请求广告配置
     */
    public void requestAdConfig(Context context, String mediaId, AdViewListener adViewListener, ApiListener apiListener) {
        this.context = context;

        this.adListener = adViewListener;

        this.apiListener = apiListener;

        // The query string from buildRequestParams is appended directly to the base path, which is
        // why it begins with '?'.
        Request<String> request = NoHttp.createStringRequest(
                "https://www.ads.example:8081/yd3/mediaconfig/v/2" + buildRequestParams(context, mediaId), RequestMethod.GET);

        // Always goes to the network, so a cached configuration is never returned.
        request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);

        // CONFIG_REQUEST_CODE tags the call so onConfigResponse can tell which request answered;
        // success goes there and failure goes straight to the api listener.
        CallRequest.getInstance().add(context, CONFIG_REQUEST_CODE, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int requestCode, Response<String> response) {
                onConfigResponse(requestCode, response);
            }

            @Override
            public void onFailed(int requestCode, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // Reads the field rather than the method parameter, so a later requestAdConfig
                // call changes which listener hears this failure.
                AdConfigLoader.this.apiListener.onFailed();
            }

        });
    }

    private void onConfigResponse(int what, Response<String> response) {
        // A null response for the config request ends handling silently: neither listener is told
        // anything.
        if (what == CONFIG_REQUEST_CODE && response == null) {
            return;
        }

        String result = response.get();

        // An empty body counts as a failure before any JSON parsing is attempted.
        if (what == CONFIG_REQUEST_CODE && TextUtils.isEmpty(result)) {
            apiListener.onFailed();
            return;
        }

        JSONObject json = null;
        // A parse failure reports onFailed and leaves json null, so the block below is skipped and
        // onFailed is not called a second time.
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
            apiListener.onFailed();
        }
        if (json != null) {
            //广告配置参数加密后的数据
            String data = json.optString("data");

            // Decryption, the second parse and dispatchAdRation share one catch, so an exception
            // from any of them ends in onFailed.
            try {
                String decryptStr = DES3Utils.decode(data);

                JSONObject adConfig = new JSONObject(decryptStr);

                dispatchAdRation(adConfig);

            } catch (Exception e) {
                e.printStackTrace();
                apiListener.onFailed();
            }
        }
    }


    /**
     * 分发聚配置参数
     *
     * @param adConfig 广告配置参数
     */
    private void dispatchAdRation(JSONObject adConfig) {
        // A null result means the decrypted JSON could not be turned into an AdRation and is
        // reported as a failure.
        AdRation adRation = AnalyzeJsonUtil.getInstance().getAdRation(adConfig);
        
        if (adRation != null) {

            // A ret of -1 marks a blocked region: the ad listener gets a YdError, and the api
            // listener gets no callback at all.
            if (adRation.ret == -1) {
                adListener.onAdFailed(new YdError("当前区域已被屏蔽"));
                return;
            }

            apiListener.onSuccess(adRation);

        } else {
            apiListener.onFailed();
        }
    }


    /**
     * 检查投放频率.控量
     *
     * @return int 0：允许投放；1：超出每日次数；2：超出每小时次数；3：超出每分钟次数
     */
    private int checkFrequency(int dayCount, int hourCount, int minCount) {
        // Counts this request against per-day, per-hour and per-minute limits for the current ad
        // type and saves the updated counters. The stored record holds the last day, hour and
        // minute seen, plus three counters. Listeners of any other type skip the check and get 0.
        String key;

        // Each ad kind keeps its own stored record, chosen by the listener's interface; if one
        // listener implements several of these interfaces, the first match in this order wins.
        if (adListener instanceof AdViewSpreadListener) {
            key = "splash_request";
        } else if (adListener instanceof AdViewBannerListener) {
            key = "banner_request";
        } else if (adListener instanceof AdViewIconListener) {
            key = "icon_request";
        } else if (adListener instanceof AdViewNativeListener) {
            key = "native_request";
        } else if (adListener instanceof AdViewInterstitialListener) {
            key = "interstitial_request";
        } else {
            return 0;
        }

        int result = 0;
        try {
            String json = SPUtil.getInstance().getString(key);

            // Day, hour and minute are cut from this string by fixed positions: characters 0–9
            // give the day, 11–12 the hour and 14–15 the minute.
            String currentTime = DateUtil.getCurrentTimeBySecond();

            FRequest newRequest;
            // With no record yet, this is the first request: it is saved with all counters at 1
            // and always allowed.
            if (TextUtils.isEmpty(json)) {
                newRequest = new FRequest(currentTime.substring(0, 10),
                        currentTime.substring(11, 13), currentTime.substring(14, 16), 1, 1, 1);

                JSONObject newJson = new JSONObject();

                newJson.put("day", newRequest.day);

                newJson.put("hour", newRequest.hour);

                newJson.put("minute", newRequest.minute);

                newJson.put("dayCount", newRequest.dayCount);

                newJson.put("hourCount", newRequest.hourCount);

                newJson.put("minCount", newRequest.minCount);

                SPUtil.getInstance().putString(key, newJson.toString());
                return 0;
            } else {
                JSONObject oldJson = new JSONObject(json);

                FRequest oldRequest = AnalyzeJsonUtil.getInstance().getFRequest(oldJson);

                if (oldRequest != null) {
                    // Counters start one above the stored values, so each limit is compared with
                    // the count this request would make. For example, a stored dayCount of 10 with
                    // a day limit of 10 gives 11 > 10, so the result is 1.
                    newRequest = new FRequest(currentTime.substring(0, 10),
                            currentTime.substring(11, 13), currentTime.substring(14, 16), oldRequest.dayCount + 1,
                            oldRequest.hourCount + 1, oldRequest.minCount + 1);

                    // Checks run from the widest period to the narrowest. A new day resets all
                    // three counters, a new hour resets the hour and minute counters, and a new
                    // minute resets only the minute counter.
                    if (newRequest.day.equals(oldRequest.day)) {
                        // When a limit is exceeded, the counters keep their old-plus-one values,
                        // and the record is still saved with the current time.
                        if (newRequest.dayCount > dayCount) {
                            result = 1;
                        } else {
                            if (newRequest.hour.equals(oldRequest.hour)) {
                                if (newRequest.hourCount > hourCount) {
                                    result = 2;
                                } else {
                                    if (newRequest.minute.equals(oldRequest.minute)) {
                                        if (newRequest.minCount > minCount) {
                                            result = 3;
                                        }else {
                                            newRequest.minCount = newRequest.minCount + 1;

                                            newRequest.hourCount = newRequest.hourCount + 1;

                                            newRequest.dayCount = newRequest.dayCount + 1;
                                        }
                                    } else {
                                        newRequest.minCount = 1;
                                        newRequest.hourCount = newRequest.hourCount + 1;
                                        newRequest.dayCount = newRequest.dayCount + 1;
                                    }

                                }
                            } else {
                                newRequest.minCount = 1;
                                newRequest.hourCount = 1;
                                newRequest.dayCount = newRequest.dayCount + 1;
                            }

                        }
                    } else {
                        newRequest.minCount = 1;
                        newRequest.hourCount = 1;
                        newRequest.dayCount = 1;
                    }

                } else {
                    // A stored record that AnalyzeJsonUtil cannot read is replaced by a fresh one
                    // with all counters at 1, and the request is allowed.
                    newRequest = new FRequest(currentTime.substring(0, 10), currentTime.substring(11, 13),
                            currentTime.substring(14, 16), 1, 1, 1);
                }

                // The record is rewritten on every path that reaches this point, whether the
                // request was allowed or not.
                JSONObject newJson = new JSONObject();

                newJson.put("day", newRequest.day);

                newJson.put("hour", newRequest.hour);

                newJson.put("minute", newRequest.minute);

                newJson.put("dayCount", newRequest.dayCount);

                newJson.put("hourCount", newRequest.hourCount);

                newJson.put("minCount", newRequest.minCount);

                SPUtil.getInstance().putString(key, newJson.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * 获取接口请求参数
     *
     * @return String 返回一个拼接好的参数字符串
     */
    private String buildRequestParams(Context context, String mediaId) {
        // Device lookups get the application context instead of the context that was passed in.
        Context appContext = context.getApplicationContext();
        // 应用包名
        String packageName = DeviceUtil.getMyPackageName(appContext);
        // 国际移动设备身份码
        String imei = DeviceUtil.getImei(appContext);
        // 时间戳
        String timestamp = String.valueOf(System.currentTimeMillis());
        // 操作系统
        String os = "ANDROID";
        // 系统版本
        String osVersion = DeviceUtil.getDeviceSystemVersion();
        // 分辨率
        String resolution = DeviceUtil.getResolution(appContext);
        // The resolution must contain an 'x': "1080x1920" gives a width of 1080 and a height of
        // 1920, and without an 'x' reading index 1 throws.
        String width = resolution.split("x")[0];
        String height = resolution.split("x")[1];
        // 机型
        String model = DeviceUtil.getModel(appContext);
        // 网络连接类型
        String networkType = DeviceUtil.getNetworkType(appContext);
        // MAC地址
        String mac = DeviceUtil.getMacAddress(appContext);

        StringBuilder sb = new StringBuilder();

        sb.append("?mediaId=").append(DeviceUtil.encode(mediaId));

        // aid is always sent empty, and ver is fixed at 2.
        sb.append("&aid=").append("");

        sb.append("&ver=").append("2");

        sb.append("&pkg=").append(DeviceUtil.encode(packageName));

        // Unlike mediaId, package, OS version, model and MAC, the imei and network type values are
        // appended without DeviceUtil.encode.
        sb.append("&imei=").append(imei);

        sb.append("&ts=").append(timestamp);

        sb.append("&os=").append(os);

        sb.append("&osv=").append(DeviceUtil.encode(osVersion));

        sb.append("&w=").append(width);

        sb.append("&h=").append(height);

        sb.append("&model=").append(DeviceUtil.encode(model));

        sb.append("&nt=").append(networkType);

        sb.append("&mac=").append(DeviceUtil.encode(mac));
        return sb.toString();
    }
}
