package com.alterel.base.crash;

import java.io.File;
import java.util.Comparator;

/**
 * Oldest file first, so trimming deletes from the front.
 */
public class FileAgeComparator implements Comparator<File> {

    public FileAgeComparator(MyCrashHandler handler) {
    }

    @Override
    public int compare(File lhs, File rhs) {
        long l = lhs.lastModified();
        long r = rhs.lastModified();
        return l < r ? -1 : (l == r ? 0 : 1);
    }
}
