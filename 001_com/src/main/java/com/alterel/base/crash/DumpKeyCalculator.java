package com.alterel.base.crash;

import java.util.zip.CRC32;

/**
 * The dump key names a fault, not one occurrence: a CRC32 over the exception classes and stack
 * frames of the whole cause chain (messages left out), as an unsigned decimal string.
 */
public class DumpKeyCalculator {

    public static String keyOf(Throwable e) {
        CRC32 crc = new CRC32();
        for (Throwable t = e; t != null; t = t.getCause()) {
            crc.update(t.getClass().getName().getBytes());
            for (StackTraceElement elem : t.getStackTrace()) {
                crc.update(elem.toString().getBytes());
            }
        }
        return Long.toString(crc.getValue());
    }
}
