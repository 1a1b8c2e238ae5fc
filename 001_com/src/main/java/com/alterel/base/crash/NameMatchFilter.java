package com.alterel.base.crash;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the file names that begin with the given prefix.
 */
public class NameMatchFilter implements FilenameFilter {
    private final String prefix;

    public NameMatchFilter(MyCrashHandler handler, String prefix) {
        this.prefix = prefix;
    }

    @Override
    public boolean accept(File dir, String filename) {
        return filename.startsWith(prefix);
    }
}
