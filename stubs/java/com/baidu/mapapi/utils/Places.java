// Stand-in for the Baidu SDK's data: the places file that location and geocoding answer from.
package com.baidu.mapapi.utils;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/*
 * Places file (system property running.places, default stubs/places.json): a JSON array of
 * {"name","address","city","district","street","streetNumber","latitude","longitude"}, address = district+street+streetNumber.
 * The first place is the default device position; the first place of a city stands for the city.
 */
public final class Places {
    public static class Place {
        public String name, address, city, district, street, streetNumber;
        public double latitude, longitude;
    }

    private static List<Place> all;

    public static synchronized List<Place> all() {
        if (all == null) {
            try (Reader r = Files.newBufferedReader(Paths.get(System.getProperty("running.places", "stubs/places.json")))) {
                all = Arrays.asList(new Gson().fromJson(r, Place[].class));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return all;
    }

    /** The nearest place and up to 9 more of its city, nearest first. */
    public static List<Place> nearby(double lat, double lng) {
        List<Place> l = new ArrayList<>(all());
        l.sort(Comparator.comparingDouble(p -> distance(lat, lng, p.latitude, p.longitude)));
        String city = l.get(0).city;
        l.removeIf(p -> !p.city.equals(city));
        return l.subList(0, Math.min(10, l.size()));
    }

    /** Haversine distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
