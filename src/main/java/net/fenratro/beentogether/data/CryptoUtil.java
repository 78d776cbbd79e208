/*
 * Encrypts strings to hex text and back with AES, using a key that buildKey derives from aesKey on
 * every call. Nothing throws to the caller: any failure, including null or malformed input,
 * becomes the string "error", and decryptSafe falls back to decrypt when its own attempt yields
 * that string.
 */
package net.fenratro.beentogether.data;

import android.content.Context;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    private final static String aesKey = "YOUR_AES_KEY_PLACEHOLDER";
    /**
     * 24 characters become 24 key bytes when each is one byte in the default charset, which is a
     * length AES accepts; any other byte length makes init fail, and the methods return "error".
     */
    private static int keySize = 24;

    /**
     * Encrypt plain text to HEX cipher text
     *
     * @param contents Plain text to encrypt
     * @param context  unused
     * @return HEX cipher text or "error" if cannot encrypt
     */
    public static String encrypt(String contents, Context context) {
        byte[] result = null;
        String key = buildKey();
        // contents.getBytes here and new String in the decrypt methods both use the platform
        // default charset, so text round-trips only while that charset is the same.
        try {
            SecretKeySpec ks = new SecretKeySpec(key.getBytes(), "AES");

            // setup cipher using mode
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(
                    Cipher.ENCRYPT_MODE,
                    ks);

            // encrypt data and convert result to HEX string
            result = cipher.doFinal(contents.getBytes());
            return toHex(result);
        } catch (Exception e) {
        }

        return "error";
    }

    /**
     * Decrypt HEX cipher text to plain text. Retries once with {@link #decrypt(String)} on failure.
     *
     * @param contents HEX cipher text to decrypt
     * @param context  unused
     * @return Plain text or "error" if cannot decrypt
     */
    public static String decryptSafe(String contents, Context context) {
        byte[] result = null;
        String key = buildKey();
        String plainText = "error";
        try {
            // convert key to AES format
            SecretKeySpec ks = new SecretKeySpec(key.getBytes(), "AES");

            // setup cipher using mode
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(
                    Cipher.DECRYPT_MODE,
                    ks);

            // decrypt hex data
            result = cipher.doFinal(fromHex(contents));

            // return plain text result
            plainText = new String(result);
        } catch (Exception e) {
        }
        // plainText is never null here; a text that decrypts to exactly "error" also takes the
        // fallback, which returns the same string.
        if (plainText != null && plainText.equals("error")) {
            return decrypt(contents);
        } else {
            return plainText;
        }
    }

    /**
     * Decrypt HEX cipher text to plain text.
     *
     * @param contents HEX cipher text to decrypt
     * @return Plain text or "error" if cannot decrypt
     */
    public static String decrypt(String contents) {
        byte[] result = null;
        String key = buildKey();
        // fromHex gives null for null or empty input; doFinal then throws, and the catch leads to
        // "error".
        try {
            // convert key to AES format
            SecretKeySpec ks = new SecretKeySpec(key.getBytes(), "AES");

            // setup cipher using mode
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(
                    Cipher.DECRYPT_MODE,
                    ks);

            // decrypt hex data
            result = cipher.doFinal(fromHex(contents));

            // return plain text result
            return new String(result);
        } catch (Exception e) {
        }
        return "error";
    }

    /**
     * Build secret key from aesKey value. Take only first keySize chars for key, pad with spaces
     *
     * @return AES key
     */
    private static String buildKey() {
        final int strLength = aesKey.length();
        final StringBuilder unique = new StringBuilder();

        // For example, a 30-character source keeps its first 24 characters, and a 10-character
        // source is followed by 14 spaces.
        for (int i = 0; i < keySize; i++) {
            if (strLength > i) {
                unique.append(aesKey.substring(i, i + 1));
            } else {
                unique.append(" ");
            }
        }
        return unique.toString();
    }

    /**
     * Converts a byte array into a hex-string
     *
     * @param buf array of bytes to be converted
     * @return HEX string of input parameter
     */
    private static String toHex(byte[] buf) {
        // Only a null or empty array gives null, in which case encrypt returns null rather than
        // "error".
        if (buf == null || buf.length == 0)
            return null;
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            // The leading zero is cut back to two digits: byte -1 masks to 255 and gives "ff", and
            // byte 5 gives "05".
            String hex = "0" + Integer.toHexString(buf[i] & 0xff);
            result.append(hex.substring(hex.length() - 2));
        }
        return result.toString();
    }

    /**
     * Converts a hex-string to a byte-array
     *
     * @param buf hex-string to be converted
     * @return Byte buffer
     */
    private static byte[] fromHex(String buf) {
        if (buf == null || buf.length() == 0)
            return null;
        // Each pair of digits becomes one byte, so "0aff" gives 10 and -1. An odd last digit is
        // dropped, and a non-hex pair throws NumberFormatException, which the callers catch.
        byte[] result = new byte[buf.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(buf.substring(2 * i, 2 * i + 2), 16);
        }
        return result;
    }
}
