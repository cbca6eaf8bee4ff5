/*
 * Sorts CityInfo items by their sortLetters key. compare casts both Object arguments to CityInfo,
 * so passing any other type throws ClassCastException.
 */
package com.norsatra.running.widget;

import com.norsatra.running.network.model.CityInfo;

import java.util.Comparator;

public class CityComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        CityInfo city1 = (CityInfo) o1;
        CityInfo city2 = (CityInfo) o2;
        return compareCities(city1, city2);
    }

    /**
     * Equal keys give 0, "@" sorts first and "#" sorts last. For example, "@" vs "A" gives -1 and
     * "#" vs "Z" gives 1. Every other pair falls through to String.compareTo.
     */
    public int compareCities(CityInfo city1, CityInfo city2) {
        if (city1.sortLetters.equals(city2.sortLetters)) {
            return 0;
        } else if (city1.sortLetters.equals("@")
                || city2.sortLetters.equals("#")) {
            return -1;
        } else if (city1.sortLetters.equals("#")
                || city2.sortLetters.equals("@")) {
            return 1;
        } else {
            return city1.sortLetters.compareTo(city2.sortLetters);
        }
    }
}
