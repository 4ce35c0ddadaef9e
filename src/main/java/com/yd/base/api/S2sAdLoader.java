/*
 * Fetches server-to-server native ads. requestAds builds a GET carrying the URL-encoded media id,
 * the ad type and the count, sends it through CallRequest with caching off, and turns the answer
 * into YdNativePojo objects with AnalyzeJsonUtil.getNativeAds. The listener hears exactly one of
 * onAds, with a non-empty list, or onFailed, on the main looper where CallRequest posts. One
 * shared instance comes from a synchronized lazy getter.
 */
package com.yd.base.api;

import android.content.Context;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yd.base.pojo.YdNativePojo;
import com.yd.base.util.AnalyzeJsonUtil;
import com.yd.config.exception.YdError;
import com.yd.config.net.CallRequest;
import com.yd.config.net.HttpListener;
import com.yd.config.utils.DeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 向平台请求s2s广告
 */
public class S2sAdLoader {
    /**
     * 请求s2s广告的请求码
     */
    private static final int S2S_REQUEST_CODE = 102;

    private static S2sAdLoader instance;

    public interface S2sAdListener {
        /**
         * At least one ad.
         */
        void onAds(List<YdNativePojo> ads);

        void onFailed(YdError error);
    }

    public static synchronized S2sAdLoader getInstance() {
        if (instance == null) {
            instance = new S2sAdLoader();
        }
        return instance;
    }

    /**
     * Asks for up to count ads of the ad place type; no ads is a failure.
     */
    public void requestAds(Context context, String mediaId, int type, int count, final S2sAdListener listener) {
        // mediaId goes through DeviceUtil.encode, so a null id becomes an empty parameter and
        // reserved characters can't break the query; type and count are appended as plain ints.
        Request<String> request = NoHttp.createStringRequest("https://www.ads.example:8081/yd3/s2s?mediaId=" + DeviceUtil.encode(mediaId)
                + "&type=" + type + "&count=" + count, RequestMethod.GET);

        // ONLY_REQUEST_NETWORK makes NoHttp skip its cache, so each call asks the server again.
        request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);

        CallRequest.getInstance().add(context, S2S_REQUEST_CODE, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                List<YdNativePojo> ads;
                try {
                    // A body that isn't JSON, or that lacks an ads array, throws JSONException and
                    // becomes a failure with code 0.
                    ads = AnalyzeJsonUtil.getInstance().getNativeAds(new JSONObject(response.get()));
                } catch (JSONException e) {
                    listener.onFailed(new YdError("广告数据解析失败"));
                    return;
                }
                // An empty ads array parses fine but still fails, which keeps the promise that
                // onAds gets at least one ad.
                if (ads.isEmpty()) {
                    listener.onFailed(new YdError("未获取到广告信息"));
                } else {
                    listener.onAds(ads);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // responseCode is -1 when the request threw; otherwise it is the non-2xx status
                // that CallRequest saw.
                listener.onFailed(new YdError(responseCode, "广告请求失败"));
            }
        });
    }
}
