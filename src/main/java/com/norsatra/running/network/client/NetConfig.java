package com.norsatra.running.network.client;

public class NetConfig {
    /** Region id of the last price calculation, read as the city id of the price rule page. */
    public static String extraParams;

    /** The server's base URL: system property running.server, else the local stand-in server. */
    public static String baseUrl() {
        return System.getProperty("running.server", "http://127.0.0.1:8790/");
    }
}
