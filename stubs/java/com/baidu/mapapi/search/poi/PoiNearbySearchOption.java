// Stand-in for the Baidu search SDK's PoiNearbySearchOption: a field type only.
package com.baidu.mapapi.search.poi;

public class PoiNearbySearchOption {
}
