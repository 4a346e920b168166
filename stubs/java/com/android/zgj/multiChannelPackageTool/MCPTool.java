/*
 * Stand-in for the multi-channel packaging tool's reader (the real library cannot be had here).
 * A channel package carries its channel text in the zip comment of the installed APK; this reads
 * that comment and returns it, or the default when the APK has none.
 */
package com.android.zgj.multiChannelPackageTool;

import android.content.Context;

import java.io.IOException;
import java.util.zip.ZipFile;

public class MCPTool {

    /**
     * @param context      any context of the app
     * @param password     unused: the channel text is stored in plain form
     * @param defaultValue returned when the package has no comment
     */
    public static String a(Context context, String password, String defaultValue) {
        String path = context.getApplicationInfo().sourceDir;
        String comment = null;
        if (path != null) {
            try (ZipFile apk = new ZipFile(path)) {
                comment = apk.getComment();
            } catch (IOException e) {
                // no readable package: the default applies
            }
        }
        return comment == null || comment.isEmpty() ? defaultValue : comment;
    }
}
