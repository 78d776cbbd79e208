/*
 * Symmetric string encryption: encrypt turns UTF-8 text into cipher bytes and then Base64 text,
 * and decrypt reverses those steps. Both build the cipher and key fresh on each call from one
 * fixed key string, whose length picks the algorithm: 24 characters select DESede, any other
 * length plain DES, each in ECB mode with PKCS5 padding. Null or empty input returns an empty
 * string without touching the cipher.
 */
package com.lantatix.ddaykbd.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher {
    private static final String ENCODING            = "UTF-8";
    /**
     * Truncated to 16 characters, so this length alone decides the transformation and key type
     * chosen below.
     */
    private static final String SECRET_KEY          = "YOUR_SECRET_KEY_HERE".substring(0, 16);
    
    private static String getKey() {
        return SECRET_KEY;
    }

    public static String encrypt(String str) throws UnsupportedEncodingException, InvalidKeyException,
    NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
    NoSuchPaddingException {

        if (str == null || str.length() == 0) {
            return "";
        }

        Cipher cipher = Cipher.getInstance(getTransformation());
        cipher.init(Cipher.ENCRYPT_MODE, getSecretKey());
        byte[] encrypted = cipher.doFinal(str.getBytes(ENCODING));

        // Convert into Base64 and return it
        return encodeBase64(encrypted);
    }

    private static String encodeBase64(byte[] encrypted) throws UnsupportedEncodingException {
        // Base64.DEFAULT inserts line breaks in long output; decodeBase64 uses the same flag and
        // accepts them.
        return new String(Base64.encode(encrypted, Base64.DEFAULT), ENCODING);
    }

    public static String decrypt(String str)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {

        if (str == null || str.length() == 0) {
            return "";
        }

        Cipher cipher = Cipher.getInstance(getTransformation());
        cipher.init(Cipher.DECRYPT_MODE, getSecretKey());

        // Corrupted input or a mismatched key makes doFinal throw, for example
        // BadPaddingException, and the exception reaches the caller.
        byte[] decrypt = cipher.doFinal(decodeBase64(str));

        return new String(decrypt, ENCODING);
    }

    private static byte[] decodeBase64(String str) {
        return Base64.decode(str, Base64.DEFAULT); 
    }

    /**
     * This and getTransformation must apply the same length test, or the key type would not match
     * the cipher algorithm.
     */
    private static Key getSecretKey() throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException {

        Key key;
        if (getKey().length() == 24) {
            key = createDesedeKey(getKey());
        } else {
            key = createDesKey(getKey());
        }

        return key;
    }

    private static String getTransformation() {
        String transformation = "DES/ECB/PKCS5Padding";

        if (getKey().length() == 24) {
            transformation = "DESede/ECB/PKCS5Padding";
        }

        return transformation;
    }

    private static Key createDesKey(String secretKey) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
        // DESKeySpec uses only the first 8 bytes of the key string, encoded in the platform
        // default charset; the rest is ignored.
        DESKeySpec desKeySpec = new DESKeySpec(secretKey.getBytes());
        
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        return keyFactory.generateSecret(desKeySpec);
    }

    private static Key createDesedeKey(String secretKey) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
        DESKeySpec desKeySpec = new DESKeySpec(secretKey.getBytes());
        
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
        return keyFactory.generateSecret(desKeySpec);
    }
}
