/*
 * Writes debug, warning and error messages to the Android log under one settable tag, each
 * prefixed with a stack frame's simple class name, method and line. Output happens only when
 * SdkConfig.debug is true and the level check passes; level stays at V, so every level passes that
 * check.
 */
package com.torrobex.sdk.network;

import android.util.Log;

import unnamed.SdkConfig;

public final class Logger {

    private static String tag = "<tag unset>";
    private static LogLevel level = LogLevel.V;

    // Prefixes the message with the caller's class, method and line number.
    private static final String formatMessage(String format, Object... args) {
        // error() passes its text as an argument to "%s", so a % inside an exception message is
        // not read as a format code.
        String message = String.format(format, args);
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        // Reports frame 5, or the last frame when the trace has fewer than six, so the index never
        // runs past the array.
        int index = elements.length < 6 ? elements.length - 1 : 5;
        CallerInfo info = new CallerInfo(elements[index]);
        return info.className + "." + info.methodName + "@" + info.lineNumber + ": " + message;
    }

    public static void setTag(String tag) {
        Logger.tag = tag;
    }

    public static void debug(String format, Object... args) {
        if (SdkConfig.debug && Logger.level.getValue() <= LogLevel.D.getValue()) {
            format = formatMessage(format, args);
            Log.d(Logger.tag, format);
        }
    }

    public static void warn(String format, Object... args) {
        if (SdkConfig.debug && Logger.level.getValue() <= LogLevel.W.getValue()) {
            format = formatMessage(format, args);
            Log.w(Logger.tag, format);
        }
    }

    public static void error(Throwable e) {
        if (SdkConfig.debug && Logger.level.getValue() <= LogLevel.E.getValue()) {
            String format = formatMessage("%s", e.toString());
            Log.e(Logger.tag, format, e);
        }
    }

    private static final class CallerInfo {
        String methodName;
        String className;
        int lineNumber;

        CallerInfo(StackTraceElement element) {
            String cn = element.getClassName();
            int lastDotIndex = cn.lastIndexOf(".");
            if (lastDotIndex != -1) {
                // Keeps only the simple name, e.g. a.b.Foo becomes Foo; a nested class keeps its $
                // part, as in Foo$Bar.
                cn = cn.substring(lastDotIndex + 1);
            }
            className = cn;
            methodName = element.getMethodName();
            lineNumber = element.getLineNumber();
        }
    }

    public enum LogLevel {
        /**
         * Higher values are more severe; a call logs when the current level's value is at most the
         * call's level value.
         */
        V(1), D(2), I(3), W(4), E(5);

        private int value;

        LogLevel(int value) {
            this.value = value;
        }

        final int getValue() {
            return this.value;
        }
    }

}
