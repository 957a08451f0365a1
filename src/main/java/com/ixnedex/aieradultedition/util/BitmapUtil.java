/*
 * Decodes a raw resource into a Bitmap with the caller's options, then closes the resource stream.
 */
package com.ixnedex.aieradultedition.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * 按给定参数解码资源图片, 读完关闭输入流
 */
public class BitmapUtil {

    public static Bitmap decodeRaw(Resources res, int resId, BitmapFactory.Options opt) {
        InputStream is = res.openRawResource(resId);
        // BitmapFactory returns null when the data can't be decoded; that null is passed back
        // unchanged.
        Bitmap bm = BitmapFactory.decodeStream(is, null, opt);
        try {
            // A failed close is only logged, and the decoded bitmap is still returned.
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bm;
    }
}
