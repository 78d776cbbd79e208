package com.lantatix.ddaykbd.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {
    private static final String ENCODING            = "UTF-8";
    private static final String SECRET_KEY          = "YOUR_SECRET_KEY_HERE".substring(0, 16);
    private static final int    IV_LENGTH           = 12;
    private static final int    TAG_BITS            = 128;
    
    private static String getKey() {
        return SECRET_KEY;
    }

    public static String encrypt(String str) throws UnsupportedEncodingException, InvalidKeyException,
    NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
    NoSuchPaddingException, InvalidAlgorithmParameterException {

        if (str == null || str.length() == 0) {
            return "";
        }

        // A fresh random IV for each message
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(getTransformation());
        cipher.init(Cipher.ENCRYPT_MODE, getSecretKey(), new GCMParameterSpec(TAG_BITS, iv));
        byte[] encrypted = cipher.doFinal(str.getBytes(ENCODING));

        // Convert the IV and the cipher text after it into Base64 and return it
        byte[] message = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
        System.arraycopy(encrypted, 0, message, IV_LENGTH, encrypted.length);
        return encodeBase64(message);
    }

    private static String encodeBase64(byte[] encrypted) throws UnsupportedEncodingException {
        return new String(Base64.encode(encrypted, Base64.DEFAULT), ENCODING);
    }

    public static String decrypt(String str)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException, InvalidAlgorithmParameterException {

        if (str == null || str.length() == 0) {
            return "";
        }

        byte[] message = decodeBase64(str);
        Cipher cipher = Cipher.getInstance(getTransformation());
        cipher.init(Cipher.DECRYPT_MODE, getSecretKey(), new GCMParameterSpec(TAG_BITS, message, 0, IV_LENGTH));

        byte[] decrypt = cipher.doFinal(message, IV_LENGTH, message.length - IV_LENGTH);

        return new String(decrypt, ENCODING);
    }

    private static byte[] decodeBase64(String str) {
        return Base64.decode(str, Base64.DEFAULT); 
    }

    private static Key getSecretKey() throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException {

        // An AES key of the key's 16 (or 24) bytes
        return new SecretKeySpec(getKey().getBytes(), "AES");
    }

    private static String getTransformation() {
        // AES in GCM mode: each message has its own IV and is authenticated
        return "AES/GCM/NoPadding";
    }

    private static Key createDesKey(String secretKey) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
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
