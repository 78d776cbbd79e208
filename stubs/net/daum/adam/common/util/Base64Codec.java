// Part of the Daum AdFit SDK stand-in: Base64 decoding, handed on to android.util.Base64.
package net.daum.adam.common.util;

import android.util.Base64;

public final class Base64Codec {
    public static byte[] decode(byte[] input, int flags) {
        return Base64.decode(input, flags);
    }
}
