/*
 * Receives a result as an InputStream; the logger implementation also accepts null.
 */
package com.alterel.util;

import java.io.InputStream;

interface StreamCallback {
    void onResult(InputStream inputStream);
}
