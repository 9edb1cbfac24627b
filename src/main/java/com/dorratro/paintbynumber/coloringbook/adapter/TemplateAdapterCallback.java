/*
 * Receives a download thread's notice that a picture is ready and posts a full refresh of one
 * TemplateAdapter to the main looper, where adapter changes must happen. The bitmap and name are
 * not used, because the rebind reads the file from disk.
 */
package com.dorratro.paintbynumber.coloringbook.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.dorratro.paintbynumber.coloringbook.listener.BitmapCallback;

/**
 * Refreshes a template list on the main thread once a downloaded template's picture is ready.
 */
public class TemplateAdapterCallback implements BitmapCallback {
    private TemplateAdapter adapter;

    public TemplateAdapterCallback(TemplateAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap, String imgName) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }
}
