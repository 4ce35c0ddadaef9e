/*
 * One ad place of an advertiser, filled field by field by AnalyzeJsonUtil.getRation.
 */
package com.yd.base.pojo;

public class AdPlace {
    public String adPlaceId;
    public int advertiserId;
    public String appId;
    public int type;
}
