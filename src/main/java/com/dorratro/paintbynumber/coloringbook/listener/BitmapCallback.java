/*
 * Receives a decoded Bitmap together with the name of its image.
 */
package com.dorratro.paintbynumber.coloringbook.listener;

import android.graphics.Bitmap;

public interface BitmapCallback {

    void onBitmapReady(Bitmap bitmap, String imgName);
}
