/*
 * Pairs a Baidu map PoiInfo with a public isCheck flag, false by default.
 */
package com.norsatra.running.network.model.resp;

import com.baidu.mapapi.search.core.PoiInfo;

public class PoiInfoResp {
    public PoiInfo poiInfo;
    public boolean isCheck;
}
