package com.alterel.base.crash;

import java.util.Comparator;

/**
 * File names in ascending order; the timestamp in crash file names makes that oldest first.
 */
public class NameComparator implements Comparator<String> {

    public NameComparator(MyCrashHandler handler) {
    }

    @Override
    public int compare(String lhs, String rhs) {
        return lhs.compareTo(rhs);
    }
}
