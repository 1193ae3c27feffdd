/*
 * Computes the MD5 digest of UTF-8 text as lowercase hex; getKeyChecksum applies it twice.
 */
package com.videogo.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要.
 */
public class MD5Util {

    /** 文本的 MD5, 32 位小写十六进制; null 作空文本 */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((text == null ? "" : text).getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff makes the byte unsigned so that %02x prints exactly two digits; -1
                // becomes ff.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /** 密钥的永久密钥(校验值): 两次 MD5 */
    public static String getKeyChecksum(String key) {
        // The inner result, 32 hex characters, is hashed again as text.
        return md5(md5(key));
    }
}
