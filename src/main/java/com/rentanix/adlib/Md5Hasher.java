/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as 32 uppercase hex characters;
 * a lazily created instance is also available.
 */
package com.rentanix.adlib;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Hasher {

	private static Md5Hasher instance = null;
	
	public String hash;
	
	public static Md5Hasher getInstance() {
		if( instance == null )
			instance = new Md5Hasher();
		
		return instance;
	}
	 
    public static String md5Hex(String str) {
        MessageDigest MD5 = null;
        try { 
            MD5 = MessageDigest.getInstance("MD5");
        }
        catch(NoSuchAlgorithmException e) { 
        	e.printStackTrace(); 
        }
 
        MD5.update(str.getBytes(StandardCharsets.UTF_8));
        byte[] bytes = MD5.digest();
    	
        String s = new String();
    	for(int i=0; i<bytes.length; i++) {
    		// Masking gives 0–255, so a byte of -1 becomes "ff" and 0x0A is padded to "0a" before
    		// uppercasing.
    		int x = bytes[i] & 0xFF;
    		if(x <= 0x0F)
    			s += "0";
    		s += Integer.toHexString(x);
    	}
    	
    	str = s.toUpperCase();
    	
        return str;
    }
	
}
