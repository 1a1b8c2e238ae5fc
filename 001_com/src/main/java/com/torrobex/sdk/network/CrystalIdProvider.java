/*
 * Reads a 32-character CRYSTAL_ID meta-data value from the app's manifest through one lazily
 * created shared instance, and caches the value once a valid one is found.
 */
package com.torrobex.sdk.network;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import unnamed.SdkConfig;

/**
 * Try to read the CRYSTAL_ID from AndroidManifest.xml.
 */
public final class CrystalIdProvider {

    private Context context = null;
    private boolean checked = false;
    private volatile static CrystalIdProvider instance = null;
    private String crystalId = null;

    private CrystalIdProvider(Context context) {
        super();
        this.context = context;
    }

    /**
     * Get the CrystalIdProvider singleton object.
     * 
     * @param context
     *            Context is necessary.
     * @return CrystalIdProvider
     */
    public static CrystalIdProvider getInstance(Context context) {
        // The context from the first call is kept, and later calls get the same instance whatever
        // context they pass.
        if (instance == null) {
            instance = new CrystalIdProvider(context);
        }
        return instance;
    }

    /**
     * @return The 32 character CRYSTAL_ID meta-data value, or null.
     */
    public final String getCrystalId() {
        // A cached value returns at once; while it is null, each call repeats the manifest lookup.
        if (this.context == null || this.crystalId != null) {
            return this.crystalId;
        }

        try {
            ApplicationInfo ai = this.context.getPackageManager().getApplicationInfo(
                    this.context.getPackageName(), PackageManager.GET_META_DATA);
            // With no meta-data the bundle is null, so the next line throws and the catch logs it,
            // leaving null.
            Bundle bundle = ai.metaData;
            this.crystalId = bundle.getString("CRYSTAL_ID");
            // Any other length, e.g. 31 characters, counts as absent.
            if (this.crystalId != null && this.crystalId.length() != 32) {
                this.crystalId = null;
            }
        } catch (Exception e) {
            Log.e(SdkConfig.logTag, e.getMessage(), e);
        }
        return this.crystalId;
    }
}
