/*
 * Sends impression, click, error and general log reports for an ad placement as fire-and-forget
 * GET requests. Each public report method stores its context and Ration, plus the code and message
 * for errors, in fields of the shared singleton, then calls sendReport. sendReport takes the first
 * AdPlace of the Ration and hands a task to a scheduled executor. That task puts the report's
 * values back into the fields under the instance lock and builds the URL with buildTrackingParams
 * or buildLogUrl, which read those fields. It then queues the request with the report type as its
 * request code and no listener.
 */
package com.yd.base.api;

import android.content.Context;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.Request;
import com.yd.base.pojo.AdPlace;
import com.yd.base.pojo.Ration;
import com.yd.config.net.CallRequest;
import com.yd.config.utils.DeviceUtil;
import com.yd.config.utils.DigestUtil;
import com.yd.config.utils.DisplayUtil;
import com.yd.config.utils.ScheduledExecutorUtil;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 事件上报，上报事件类型分为：曝光，点击，错误
 */

public class AdEventReporter {
    /**
     * 上报类型：0：日志上报、1：曝光、2：点击、3：错误
     */
    private final static int IMPRESSION_REPORT = 1;

    /**
     * Type 0 has no constant of its own; reportEvent passes it directly.
     */
    private final static int CLICK_REPORT = 2;

    private final static int ERROR_REPORT = 3;

    /**
     * Working state read by the URL builders; each report call sets it, and that report's task
     * restores it before building.
     */
    private Context context;

    private Ration ration;

    private AdPlace adPlace;

    /** 错误码 */
    private String errorCode;

    /** 错误码描述 */
    private String errorMessage;

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile AdEventReporter instance;

    //单例模式
    public static AdEventReporter getInstance() {
        if (instance == null) {
            synchronized (AdEventReporter.class) {
                if (instance == null) {
                    instance = new AdEventReporter();
                }
            }
        }
        return instance;
    }

    /**
     * 上报曝光日志
     * @param context 上下文
     * @param mediaId 媒体id
     * @param pid     位置id
     */
    public synchronized void reportImpression(Context context, String mediaId, String pid, Ration ration) {
        // The fields are written under the instance lock, and sendReport runs in the same lock, so
        // the values it snapshots are this call's.
        this.context = context;
        this.ration = ration;
        sendReport(IMPRESSION_REPORT, mediaId, pid);
    }

    /**
     * 上报点击日志
     * @param context   上下文
     * @param mediaId   媒体id
     * @param pid       位置id
     */
    public synchronized void reportClick(Context context, String mediaId, String pid, Ration ration) {
        this.context = context;
        this.ration = ration;
        sendReport(CLICK_REPORT, mediaId, pid);
    }

    /**
     * 上报错误日志
     * @param context       上下文
     * @param mediaId       媒体id
     * @param pid           位置id
     * @param ration        广告策略
     * @param code          错误码
     * @param errorMessage  错误描述
     */
    public synchronized void reportError(Context context, String mediaId, String pid, Ration ration, 
                                         String code, String errorMessage) {
        this.context = context;
        this.ration = ration;
        // errorCode and errorMessage stay set after this call; later reports carry them along, but
        // only type 3 puts them into a URL.
        this.errorCode = code;
        this.errorMessage = errorMessage;
        sendReport(ERROR_REPORT, mediaId, pid);
    }

    /**
     * 日志上报
     * @param context   上下文
     * @param mediaId   媒体id
     * @param pid       位置id
     */
    public synchronized void reportEvent(Context context, String mediaId, String pid, Ration ration) {
        this.context = context;
        this.ration = ration;
        // Type 0 matches none of the constants, so sendReport falls through to buildLogUrl, with
        // pid passed as its uid argument.
        sendReport(0, mediaId, pid);
    }

    private synchronized void sendReport(final int type, final String mediaId, final String pid) {
        // A Ration with no ad places sends nothing, and only the first place is ever reported.
        if (ration == null || ration.adplaces == null || ration.adplaces.size() == 0) {
            return;
        }

        adPlace = ration.adplaces.get(0);
        if (adPlace == null) return;
        // This report's values, put back in the fields when its task runs: a later report may have
        // changed them by then.
        final Context reportContext = context;
        final AdPlace reportAdPlace = adPlace;
        final String reportErrorCode = errorCode;
        final String reportErrorMessage = errorMessage;

        ScheduledExecutorUtil.getInstance().getScheduler().execute(new Runnable() {
            @Override
            public void run() {
                String url;

                // Restoring the fields and building the URL happen in one hold of the lock, so no
                // other task or report call can swap the fields between the two steps; the request
                // itself is sent outside the lock.
                synchronized (AdEventReporter.this) {
                    context = reportContext;
                    adPlace = reportAdPlace;
                    errorCode = reportErrorCode;
                    errorMessage = reportErrorMessage;
                    if (IMPRESSION_REPORT == type) {
                        //曝光上报
                        url = "https://www.ads.example:8082/log/newMimpr" + buildTrackingParams(mediaId, pid);

                    } else if (CLICK_REPORT == type) {
                        //点击上报
                        url = "https://www.ads.example:8082/log/newMclick" + buildTrackingParams(mediaId, pid);

                    } else if (ERROR_REPORT == type) {
                        // The error URL is the tracking query plus code and message; the code is
                        // appended as given, while the message is URL-encoded.
                        StringBuilder errorUrlBuilder = new StringBuilder(buildTrackingParams(mediaId, pid));

                        errorUrlBuilder.append("&").append("code=").append(errorCode);

                        errorUrlBuilder.append("&").append("message=").append(DeviceUtil.encode(errorMessage));

                        url = "https://www.ads.example:8082/log/newErrorLog" + errorUrlBuilder.toString();
                    } else {
                        url = buildLogUrl(mediaId, pid);
                    }
                }

                Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);

                request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);

                // The report type doubles as the request code, and the null listener means the
                // response is never examined.
                CallRequest.getInstance().add(reportContext, type, request, null);
            }
        });
    }

    /**
     * 构建上报参数
     *
     * @param mediaId mediaId
     * @param pid     pid
     */
    private String buildTrackingParams(String mediaId, String pid) {
        // Reads the adPlace and context fields, so it must run only after the caller's values have
        // been put back, as the task does under the lock.
        StringBuffer params = new StringBuffer();
        params.append("?");
        params.append("advId=").append(adPlace.advertiserId);

        // sid joins the place id, the IMEI and the current millisecond time, so it differs on
        // every report; it is then digested with DigestUtil and URL-encoded.
        String sid = adPlace.adPlaceId + "_" + DeviceUtil.getImei(context) + "_" + System.currentTimeMillis();

        sid = DigestUtil.encrypt(sid, "PLACEHOLDER_KEY_");

        params.append("&").append("sid=").append(DeviceUtil.encode(sid));

        params.append("&").append("advtp=").append(adPlace.type);

        params.append("&").append("pid=").append(DeviceUtil.encode(pid));

        params.append("&").append("mid=").append(DeviceUtil.encode(mediaId));

        params.append("&").append("os=").append("ANDROID");

        params.append("&").append("osv=").append(DeviceUtil.encode(DeviceUtil.getDeviceSystemVersion()));

        params.append("&").append("ip=").append(DeviceUtil.encode(getLocalIp()));

        params.append("&").append("make=").append(DeviceUtil.encode(DeviceUtil.getDeviceMANUFACTURER()));

        params.append("&").append("model=").append(DeviceUtil.encode(DeviceUtil.getDeviceModel()));

        //这个参数固定为0
        params.append("&").append("isDd=").append("0");

        params.append("&").append("ctype=").append(DeviceUtil.encode(DeviceUtil.getNetworkType(context)));

        params.append("&").append("rf=").append("0");

        // adKind repeats the same adPlace.type value already sent as advtp.
        params.append("&adKind=").append(adPlace.type);
        return params.toString();
    }


    /**
     * 获取设备的可用的IP地址
     */
    private String getLocalIp() {
        // Scans the interfaces in enumeration order; the break ends the inner loop, and the ip ==
        // null test ends the outer loop once an address is found. Returns null when no address
        // qualifies or the interface list cannot be read.
        String ip = null;
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (ip == null && en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                while (inet.hasMoreElements()) {
                    InetAddress address = inet.nextElement();
                    // An address qualifies if it is not IPv6 and is not the loopback string
                    // 127.0.0.1.
                    if (!(address instanceof Inet6Address) && !"127.0.0.1".equals(address.getHostAddress())) {
                        ip = address.getHostAddress();
                        break;
                    }
                }
            }
        } catch (SocketException e) {
            return null;
        }
        return ip;
    }

    /**
     * 构建LOG地址
     *
     * @param mediaId mediaId
     * @param uid     uid
     */
    private String buildLogUrl(String mediaId, String uid) {
        // Unlike buildTrackingParams, which returns only a query string, this returns the complete
        // URL for type 0 reports.
        StringBuilder sb = new StringBuilder("https://www.ads.example:8081/yd3/log");

        sb.append("?").append("advertiserId=").append(adPlace.advertiserId);

        sb.append("&").append("adPlaceId=").append(DeviceUtil.encode(adPlace.adPlaceId));

        sb.append("&").append("appId=").append(DeviceUtil.encode(adPlace.appId));

        sb.append("&").append("type=").append(adPlace.type);

        sb.append("&").append("uid=").append(DeviceUtil.encode(uid));

        sb.append("&").append("mid=").append(DeviceUtil.encode(mediaId));

        sb.append("&").append("os=").append("ANDROID");

        sb.append("&").append("osv=").append(DeviceUtil.encode(DeviceUtil.getDeviceSystemVersion()));

        sb.append("&").append("ip=").append(DeviceUtil.encode(getLocalIp()));

        sb.append("&").append("make=").append(DeviceUtil.encode(DeviceUtil.getDeviceMANUFACTURER()));

        sb.append("&").append("brand=").append(DeviceUtil.encode(DeviceUtil.getDeviceBrand()));

        sb.append("&").append("model=").append(DeviceUtil.encode(DeviceUtil.getDeviceModel()));

        sb.append("&").append("width=").append(DisplayUtil.getMobileWidth(context));

        sb.append("&").append("height=").append(DisplayUtil.getMobileHeight(context));

        sb.append("&").append("imei=").append(DeviceUtil.getImei(context));

        // deviceType is 2 for tablets and 1 otherwise.
        sb.append("&").append("deviceType=").append(DeviceUtil.isTablet(context) ? 2 : 1);

        sb.append("&").append("androidid=").append(DeviceUtil.getAndroidID(context));

        sb.append("&").append("cType=2");

        // ts is the current time in milliseconds when the URL is built, not when the report method
        // was called.
        sb.append("&").append("ts=").append(System.currentTimeMillis());

        sb.append("&adKind=").append(adPlace.type);
        return sb.toString();
    }

}
