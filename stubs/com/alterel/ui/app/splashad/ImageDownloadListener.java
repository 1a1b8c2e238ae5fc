/*
 * Stand-in for the ad SDK's splash-image download listener type (unnamed.AdSdk only holds a
 * field of it).
 */
package com.alterel.ui.app.splashad;

public interface ImageDownloadListener {
}
