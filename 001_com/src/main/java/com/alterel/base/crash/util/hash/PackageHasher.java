package com.alterel.base.crash.util.hash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.alterel.base.crash.MyCrashHandler;

import java.security.MessageDigest;

/**
 * Hashes the signing certificate of a package. hash returns { hex MD5, "pkghash=" + hex MD5 },
 * or null when the package or its signature cannot be read.
 */
public class PackageHasher {

    public String[] hash(String pkg) {
        try {
            Context context = MyCrashHandler.getBaseDependence().getContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return new String[] { hex.toString(), "pkghash=" + hex };
        } catch (Exception e) {
            return null;
        }
    }
}
