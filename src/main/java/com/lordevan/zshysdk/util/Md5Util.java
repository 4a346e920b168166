/*
 * Computes MD5 digests and renders them as uppercase hexadecimal text. md5Hex turns a String into
 * bytes, digest hashes them, and toHexString writes two hex characters per byte, so a normal
 * result is 32 characters long. Null or empty input gives null at every step instead of the hash
 * of empty data.
 */
package com.lordevan.zshysdk.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    private static final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static String md5Hex(String text) {
        // getBytes() uses the platform default charset, so non-ASCII text hashes differently if
        // that charset differs. A null text throws NullPointerException.
        return md5HexBytes(text.getBytes());
    }

    private static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        } else {
            int length = bytes.length;
            if (length <= 0) {
                return null;
            } else {
                int pos = 0;
                char[] out = new char[length << 1];

                for (int i = 0; i < length; ++i) {
                    // The byte is sign-extended to int, but >>> 4 & 15 still keeps just the high
                    // nibble. For 0xA3 (−93) this writes 'A', then & 15 writes '3'.
                    out[pos++] = hexDigits[bytes[i] >>> 4 & 15];
                    out[pos++] = hexDigits[bytes[i] & 15];
                }

                return new String(out);
            }
        }
    }

    private static byte[] digest(byte[] data, String algorithm) {
        // Null or zero-length data returns null without hashing, so md5Hex("") is null and not the
        // digest of empty input.
        if (data != null && data.length > 0) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
                messageDigest.update(data);
                return messageDigest.digest();
            } catch (NoSuchAlgorithmException ex) {
                ex.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    public static byte[] md5Digest(byte[] data) {
        return digest(data, "MD5");
    }

    public static String md5HexBytes(byte[] bytes) {
        return toHexString(md5Digest(bytes));
    }
}
