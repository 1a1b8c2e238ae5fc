package com.torrobex.sdk.network;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Verifies the signature of an AES encrypted file and decrypts it.
 */
public final class EncryptedFileDecoder {

    /**
     * @param keyString
     *            The key the file was encrypted with; its MD5 digest is used as
     *            the AES key.
     * @param srcFile
     *            The file to be decrypted
     * @param sig
     *            The signature of this file, hex encoded
     * @param dstFile
     *            The file resulted
     * @return True if the signature matched and the file was decrypted.
     *         Otherwise false.
     */
    public static boolean decryptVerifiedFile(String keyString, File srcFile, String sig,
            File dstFile) {
        boolean res = false;

        try {
            // Read the data to byte array
            byte[] encrypedBytes = new byte[(int) srcFile.length()];
            // The whole file is read into memory; its length is cast to int.
            DataInputStream in = new DataInputStream(new FileInputStream(srcFile));
            in.readFully(encrypedBytes);
            in.close();

            // Verify signature
            if (verifySignature(hexToBytes(sig), encrypedBytes)) {
                // Reached only when the signature over the still-encrypted bytes matches;
                // otherwise nothing is written and false is returned.
                byte[] keyBytes = keyString.getBytes();
                MessageDigest md = MessageDigest.getInstance("MD5");
                // MD5 always gives 16 bytes, so the key is AES-128 whatever the length of
                // keyString; getBytes uses the platform default charset.
                byte[] thedigest = md.digest(keyBytes);
                SecretKeySpec skc = new SecretKeySpec(thedigest, "AES");
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, skc);

                // A wrong key or damaged data may throw a padding exception here, which leads to
                // false.
                byte[] decryptedBytes = cipher.doFinal(encrypedBytes);

                // Overwrites dstFile; if a write fails, part of a file can be left behind even
                // though false is returned.
                FileOutputStream fileOutputStream = new FileOutputStream(dstFile);
                fileOutputStream.write(decryptedBytes);
                fileOutputStream.close();

                res = true;
            }
        } catch (Exception e) {
            Logger.error(e);
        }

        return res;
    }

    private static byte[] hexToBytes(String hexString) {
        // Two hex characters per byte; with an odd length the last character is dropped.
        byte[] res = new byte[hexString.length() / 2];

        for (int i = 0; i < res.length; i++) {
            // "0aff" gives {10, -1}, since values above 127 wrap when cast to byte; a non-hex pair
            // throws NumberFormatException.
            res[i] = (byte) Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16);
        }

        return res;
    }

    /**
     * @param sig
     *            signature
     * @param srcData
     *            source data used in verifying
     * @return Return true once the data and signature match.
     */
    private static boolean verifySignature(byte[] sig, byte[] srcData) {
        boolean re = false;

        try {
            Signature sigalg = Signature.getInstance("SHA1withRSA");

            // The verifying RSA public key as X.509 encoded bytes, written in hex.
            byte[] encodedSpec = hexToBytes(""
                    + "30819f300d06092a864886f70d010101050003818d"
                    + "0030818902818100a84f535e7f4531973c4f966e2f"
                    + "0cac1594057ce2618bb7031ec46933638e03f6b8d0"
                    + "8e2ef0a18d61605b13347f8648c2729596683dec96"
                    + "efb17c74635a4a3a0a71410ba42bdfcba51051e621"
                    + "3f7110926c16d4f40d570e4cc9d96a380a48d84a4a"
                    + "ba9feffcf86f26434e20b55076eed4a8fcd67af326"
                    + "6f4453ec7cd72e47d1270203010001");

            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(encodedSpec);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");

            PublicKey pub = keyFactory.generatePublic(keySpec);
            sigalg.initVerify(pub);

            sigalg.update(srcData);

            // A malformed signature throws, which is caught, so the result is false.
            re = sigalg.verify(sig);
        } catch (Exception e) {
            Logger.error(e);
        }

        return re;
    }

}
