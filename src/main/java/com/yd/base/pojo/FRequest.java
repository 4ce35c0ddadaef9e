/*
 * A plain holder built through its constructor by AnalyzeJsonUtil.getFRequest, where all six
 * values are required. Each count pairs with the period string that shares its prefix, so dayCount
 * belongs to day.
 */
package com.yd.base.pojo;

/**
 * Request counts of one day, hour and minute, for the frequency check.
 */
public class FRequest {
    public String day;
    public String hour;
    public String minute;
    public int dayCount;
    public int hourCount;
    public int minCount;

    public FRequest(String day, String hour, String minute, int dayCount, int hourCount, int minCount) {
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.dayCount = dayCount;
        this.hourCount = hourCount;
        this.minCount = minCount;
    }
}
