/*
 * Receives a canvas to draw each frame on, plus progress text, completion and error messages.
 */
package com.dorratro.paintbynumber.coloringbook.video;

import android.graphics.Canvas;

public interface VideoEncoderCallback {
    void onDrawFrame(Canvas canvas);
    void onProgress(String progress);
    void onFinished();
    void onError(String errorMessage);
}
