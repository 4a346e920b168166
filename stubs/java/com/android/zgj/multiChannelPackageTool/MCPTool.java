/*
 * Stand-in for the multi-channel packaging tool's reader (the real library cannot be had here).
 * A channel package carries its channel text in the zip comment of the installed APK; this reads
 * that comment and returns it, or the default when the APK has none.
 */
package com.android.zgj.multiChannelPackageTool;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

public class MCPTool {

    /**
     * @param context      any context of the app
     * @param password     unused: the channel text is stored in plain form
     * @param defaultValue returned when the package has no comment
     */
    public static String a(Context context, String password, String defaultValue) {
        String comment = readZipComment(new File(context.getApplicationInfo().sourceDir));
        return comment == null || comment.isEmpty() ? defaultValue : comment;
    }

    /**
     * Finds the end-of-central-directory record (signature 0x06054b50) from the end of the file and
     * reads the comment that follows it.
     */
    static String readZipComment(File apk) {
        if (apk == null || !apk.isFile()) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long length = file.length();
            int window = (int) Math.min(length, 0xFFFF + 22);
            byte[] tail = new byte[window];
            file.seek(length - window);
            file.readFully(tail);
            for (int i = window - 22; i >= 0; i--) {
                if (tail[i] == 0x50 && tail[i + 1] == 0x4b && tail[i + 2] == 0x05 && tail[i + 3] == 0x06) {
                    int size = (tail[i + 20] & 0xff) | (tail[i + 21] & 0xff) << 8;
                    int start = i + 22;
                    return new String(tail, start, Math.min(size, window - start), StandardCharsets.UTF_8);
                }
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }
}
