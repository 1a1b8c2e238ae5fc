/*
 * Single-bit action flags with a text form. supportAction writes a mask as "0x" plus at least two
 * hex digits. isSupportAction reads the last two digits back and tests them against the mask
 * returned by NewsSdk.INSTAMCE.getSupportAction().
 */
package com.cmcm.onews.model;

import android.text.TextUtils;

import unnamed.NewsSdk;

/**
 * 支持动作定义 [1字节]
 * <p/>
 * 备注: 用位表示，最多8个
 */
public class ONewsSupportAction {

    public static final byte SA_01 = (byte) 0x01;

    public static final byte SA_02 = (byte) 0x02;

    public static final byte SA_04 = (byte) 0x04;

    public static final byte SA_08 = (byte) 0x08;

    public static final byte SA_10 = (byte) 0x10;

    public static final byte SA_20 = (byte) 0x20;

    public static String supportAction( int sa ) {
        String hex_sa = Integer.toHexString( sa );
        // Pads a single digit: 0x4 becomes "0x04", while 0x24 and 0x104 stay "0x24" and "0x104".
        if ( hex_sa.length() == 1 ) {
            return String.format( "0x0%s" , hex_sa );
        }
        return String.format( "0x%s" , hex_sa );
    }

    public static boolean isSupportAction( String sa ) {

        if ( TextUtils.isEmpty( sa ) ) {
            return false;
        }

        if ( sa.length() < 3 ) {
            return false;
        }

        // the last two characters are the hex digits written by supportAction
        String action_str = sa.substring( sa.length() - 2 );
        // Throws NumberFormatException when those two characters are not hex. "0x24" passes if the
        // SDK mask has bit 0x04 or 0x20 set.
        int action = Integer.parseInt( action_str , 16 );
        boolean result = ( NewsSdk.INSTAMCE.getSupportAction() & action ) != 0x00;

        return result;
    }
}
