/*
 * Encodes bytes into Base64 text using the standard 64-character alphabet, reading three bytes at
 * a time into a 24-bit group and writing four 6-bit characters per group. A trailing one or two
 * bytes are padded with "==" or "=".
 */
package com.lordevan.zshysdk.util;

public class Base64Encoder {
    private static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    // A space is appended after every 15 groups (60 characters).
    public static String encode(byte[] from) {
        int length = from.length;
        // Only the starting capacity; the buffer grows if the output is longer.
        StringBuffer to = new StringBuffer(from.length * 3 / 2);
        int lastGroupStart = length - 3;
        int i = 0;
        int groupsOnLine = 0;
        // Runs only while three whole bytes remain. For 5 bytes the loop takes bytes 0–2 and
        // leaves i = 3 = length − 2 for the one-pad branch. Empty input skips every branch and
        // returns "", and a null array throws NullPointerException on from.length.
        while (i <= lastGroupStart) {
            int group = (from[i] & 0xff) << 16 | (from[i + 1] & 0xff) << 8 | from[i + 2] & 0xff;
            to.append(alphabet[group >> 18 & 0x3f]);
            to.append(alphabet[group >> 12 & 0x3f]);
            to.append(alphabet[group >> 6 & 0x3f]);
            to.append(alphabet[group & 0x3f]);
            i += 3;
            // The space is added right after the 15th group even when no bytes follow, so a
            // 45-byte input ends with a trailing space.
            if (groupsOnLine++ >= 14) {
                groupsOnLine = 0;
                to.append(" ");
            }
        }
        if (i == length - 2) {
            // Two leftover bytes fill 16 of the 24 bits, giving three characters. The third comes
            // from the low byte's last four bits shifted up with zero fill.
            int group = (from[i] & 0xff) << 16 | (from[i + 1] & 0xff) << 8;
            to.append(alphabet[group >> 18 & 0x3f]);
            to.append(alphabet[group >> 12 & 0x3f]);
            to.append(alphabet[group >> 6 & 0x3f]);
            to.append("=");
        } else if (i == length - 1) {
            // One leftover byte gives two characters, the second holding its low two bits followed
            // by zeros.
            int group = (from[i] & 0xff) << 16;
            to.append(alphabet[group >> 18 & 0x3f]);
            to.append(alphabet[group >> 12 & 0x3f]);
            to.append("==");
        }
        return to.toString();
    }
}
