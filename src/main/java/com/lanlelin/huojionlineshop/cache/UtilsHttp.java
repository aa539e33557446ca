/*
 * Downloads and decodes one image with a 5-second connect timeout. Any exception is printed and
 * gives null, and decodeStream can also return null for data it cannot decode.
 */
package com.lanlelin.huojionlineshop.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载一张图片
 * */
public class UtilsHttp {

    public static Bitmap loadBitmap(String path) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
            conn.setConnectTimeout(5000);
            InputStream in = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
