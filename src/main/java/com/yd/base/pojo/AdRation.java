/*
 * Filled by AnalyzeJsonUtil.getAdRation; advertiser stays null when the JSON has no advertiser
 * array.
 */
package com.yd.base.pojo;

import java.util.List;

/**
 * The decrypted ad config: ret -1 means the region is blocked.
 */
public class AdRation {
    public int ret;
    public String uuid;
    public List<Ration> advertiser;
}
