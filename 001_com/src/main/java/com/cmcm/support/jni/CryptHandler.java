/*
 * Wraps AES in CBC mode with PKCS5 padding in two static helpers that pass the key and data to
 * AesCipher; any exception is printed and swallowed rather than thrown.
 */
package com.cmcm.support.jni;

import unnamed.AesCipher;

public class CryptHandler
{
    private static final String CIPHER_ALGORITHM="AES/CBC/PKCS5Padding";

    public static byte[] encrypt(byte[] data,byte[] key)
    {
        // Stays null if AesCipher throws, so callers of either helper must handle a null result.
        byte[] output=null;
        try
        {
            output=AesCipher.encrypt(key,data,data,CIPHER_ALGORITHM);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return output;
    }

    public static byte[] decrypt(byte[] data,byte[] key)
    {
        byte[] output=null;
        try
        {
            output=AesCipher.decrypt(key,data,data,CIPHER_ALGORITHM);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return output;
    }
}
