/*
 * Computes a lowercase hex MD5 digest of a string's UTF-8 bytes.
 */
package com.elvinix.tagsay.utils;

import java.security.MessageDigest;

/**
 * MD5 摘要
 */
public class MD5Utils {

    /**
     * 字符串（UTF-8）的MD5，32位小写十六进制；null 返回 null
     */
    public static String getMD5(String str) {
        if (str == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask turns the signed byte into 0 to 255. For example, byte -1 becomes 255
                // and prints as "ff", and 10 prints as "0a". The result is always 32 characters
                // long.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure to get the digest or the encoding returns null, the same as a null
            // input.
            return null;
        }
    }
}
