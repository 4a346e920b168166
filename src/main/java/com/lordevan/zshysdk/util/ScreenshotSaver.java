/*
 * Writes a bitmap as a PNG into a folder under external storage, then asks the media scanner to
 * index the file. Both the folder and the file name come from string resources, so each save
 * overwrites the same file.
 */
package com.lordevan.zshysdk.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenshotSaver {

    /**
     * 保存图片至指定文件夹
     */
    public static boolean saveBitmap(Bitmap bm) {
        String filePath = Environment.getExternalStorageDirectory() + File.separator + ResourceUtils.getString(ResourceUtils.getResourceId("file_name", "string"));
        boolean status = false;
        File tfile = new File(filePath);
        if (!tfile.exists()) {
            // mkdir creates only the last folder level, and its result is not checked. A failure
            // shows up later as an IOException when the file is opened.
            tfile.mkdir();
        }

        String userInfoScreenshotName = ResourceUtils.getString(ResourceUtils.getResourceId("user_info_screenshot_name", "string"));
        File file = new File(tfile, userInfoScreenshotName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality value 100 has no effect on the output. status is
                // the compress result and becomes the method's return value.
                status = bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                // Closed in finally so the stream is released even when compress or flush throws.
                out.close();
            }

            // 通知图库更新
            Uri uri = Uri.fromFile(file);

            // Sent even when compress returned false, because only an IOException skips this step.
            ResourceUtils.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        if (status) {
            return true;
        } else {
            return false;
        }
    }
}
