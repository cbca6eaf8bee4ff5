// Stand-in for the Baidu search SDK's MassTransitRouteResult: a type only (no such search is made).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class MassTransitRouteResult extends SearchResult {
}
