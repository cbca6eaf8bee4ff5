// Stand-in for the Baidu search SDK's MassTransitRouteLine: a type only (no such search is made).
package com.baidu.mapapi.search.route;

public class MassTransitRouteLine {
}
