/*
 * Hashes UTF-8 text with SHA-1 or MD5 through one shared digest routine. getSignature is SHA-1
 * under a name used for request signing.
 */
package com.elvinix.tagsay.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具：结果都是小写十六进制
 */
public class DecryptTools {

    /**
     * 请求签名：按键排序后的参数串("a=1&b=2")的SHA-1，服务器用同样的参数串校验
     */
    public static String getSignature(String sortedParams) {
        // No sorting happens here, so the caller passes the already sorted string. A null text
        // throws NullPointerException in digest.
        return SHA1(sortedParams);
    }

    public static String SHA1(String text) {
        return digest("SHA-1", text);
    }

    public static String MD5(String text) {
        return digest("MD5", text);
    }

    private static String digest(String algorithm, String text) {
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Each byte gives two hex digits, high half first, and the masks undo sign
                // extension. Byte -1 (0xff) gives "ff", and 0x0a keeps its leading zero as "0a",
                // so SHA-1 is always 40 characters and MD5 always 32.
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide SHA-1, MD5 and UTF-8, so these checked exceptions are
            // wrapped unchecked rather than declared.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
