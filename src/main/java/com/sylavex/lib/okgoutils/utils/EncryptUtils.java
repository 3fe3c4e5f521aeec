/*
 * Hashes text as UTF-8 bytes with MD5 and returns the 16-byte digest as 32 lowercase hex
 * characters.
 */
package com.sylavex.lib.okgoutils.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密
 */
public class EncryptUtils {

    //MD5，32位小写
    public static String getMd5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // %02x on a Byte formats it as unsigned, two digits: byte -1 becomes "ff" and byte
                // 10 becomes "0a".
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this exception is wrapped as unchecked
            // rather than handled.
            throw new IllegalStateException(e);
        }
    }
}
