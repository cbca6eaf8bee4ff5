/*
 * Sorts ContactsInfo items by their sortLetters key. compare casts both Object arguments to
 * ContactsInfo, so passing any other type throws ClassCastException.
 */
package com.norsatra.running.widget;

import com.norsatra.running.network.model.ContactsInfo;

import java.util.Comparator;

public class ContactsComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        ContactsInfo city1 = (ContactsInfo) o1;
        ContactsInfo city2 = (ContactsInfo) o2;
        return compareContacts(city1, city2);
    }

    /**
     * Equal keys give 0, "@" goes before every other key and "#" after every other key. For
     * example, "B" vs "#" gives -1. Remaining pairs use String.compareTo.
     */
    public int compareContacts(ContactsInfo city1, ContactsInfo city2) {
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
