/*
 * Converts the server's JSON into the pojos by hand with org.json. getAdRation walks the
 * advertiser array through getRation, getFRequest builds the frequency counts, and getNativeAds
 * reads an s2s answer. getAdRation and getFRequest catch JSONException and return null, so their
 * callers must check for null. getNativeAds lets the exception out for S2sAdLoader to turn into a
 * failure. Required keys are read with get*, optional ones with opt*, which gives 0 or "" when
 * missing.
 */
package com.yd.base.util;

import com.yd.base.pojo.AdPlace;
import com.yd.base.pojo.AdRation;
import com.yd.base.pojo.FRequest;
import com.yd.base.pojo.Ration;
import com.yd.base.pojo.YdNativePojo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the server's JSON into the SDK's pojos; null where the JSON lacks what they need.
 */
public class AnalyzeJsonUtil {
    private static AnalyzeJsonUtil instance;

    public static synchronized AnalyzeJsonUtil getInstance() {
        if (instance == null) {
            instance = new AnalyzeJsonUtil();
        }
        return instance;
    }

    public AdRation getAdRation(JSONObject json) {
        try {
            AdRation adRation = new AdRation();
            // ret is required, so a missing or non-numeric ret nulls the whole config, while a
            // missing uuid just becomes "".
            adRation.ret = json.getInt("ret");
            adRation.uuid = json.optString("uuid");
            JSONArray advertisers = json.optJSONArray("advertiser");
            if (advertisers != null) {
                adRation.advertiser = new ArrayList<>();
                for (int i = 0; i < advertisers.length(); i++) {
                    // One bad advertiser, with no name or adplaces or a place without type, throws
                    // out of getRation and nulls the whole AdRation, not just that entry.
                    adRation.advertiser.add(getRation(advertisers.getJSONObject(i)));
                }
            }
            return adRation;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Throws JSONException when name, adplaces or any place's type is missing; type, weight and
     * advertiserId default to 0.
     */
    private Ration getRation(JSONObject json) throws JSONException {
        Ration ration = new Ration();
        ration.name = json.getString("name");
        ration.type = json.optInt("type");
        ration.weight = json.optInt("weight");
        ration.advertiserId = json.optInt("advertiserId");
        ration.adplaces = new ArrayList<>();
        JSONArray places = json.getJSONArray("adplaces");
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            AdPlace adPlace = new AdPlace();
            adPlace.adPlaceId = place.optString("adPlaceId");
            adPlace.advertiserId = place.optInt("advertiserId");
            adPlace.appId = place.optString("appId");
            adPlace.type = place.getInt("type");
            ration.adplaces.add(adPlace);
        }
        // The key uses only the first place: name "Google" with a first place of type 7 gives
        // "Google_7", the key GgSpreadAdapter registers under; the types of later places don't
        // affect it.
        ration.typeKey = ration.adplaces.isEmpty() ? ration.name : ration.name + "_" + ration.adplaces.get(0).type;
        return ration;
    }

    public FRequest getFRequest(JSONObject json) {
        try {
            // Any one of the six keys missing returns null rather than a partly filled FRequest.
            return new FRequest(json.getString("day"), json.getString("hour"), json.getString("minute"),
                    json.getInt("dayCount"), json.getInt("hourCount"), json.getInt("minCount"));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The ads of an s2s answer, {"ads":[{"title","desc","imgUrl","clickUrl"}]}.
     */
    public List<YdNativePojo> getNativeAds(JSONObject json) throws JSONException {
        List<YdNativePojo> ads = new ArrayList<>();
        // A missing ads key throws, while an entry with no fields still becomes a pojo of empty
        // strings.
        JSONArray array = json.getJSONArray("ads");
        for (int i = 0; i < array.length(); i++) {
            JSONObject ad = array.getJSONObject(i);
            YdNativePojo pojo = new YdNativePojo();
            pojo.title = ad.optString("title");
            pojo.desc = ad.optString("desc");
            pojo.imgUrl = ad.optString("imgUrl");
            pojo.clickUrl = ad.optString("clickUrl");
            ads.add(pojo);
        }
        return ads;
    }
}
