/*
 * Filled by AnalyzeJsonUtil.getRation. adplaces is always a list after parsing, and typeKey is
 * name alone when that list is empty.
 */
package com.yd.base.pojo;

import java.util.List;

/**
 * One advertiser of the config. typeKey, as name + "_" + the first ad place's type, finds its
 * adapter in the registry.
 */
public class Ration {
    public String name;
    public int type;
    public String typeKey;
    public int weight;
    public int advertiserId;
    public List<AdPlace> adplaces;
}
