/*
 * Converts an SVG stream into an opaque ARGB_8888 bitmap with AndroidSVG.
 */
package com.dorratro.paintbynumber.coloringbook.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import com.caverock.androidsvg.SVG;

import java.io.InputStream;

public class BitmapUtil {

    /**
     * Renders an SVG on white at its document size, or at its viewBox size when it gives none.
     * Returns null when the SVG can't be parsed or has no size.
     */
    public static Bitmap svgToBitmap(InputStream inputStream) {
        try {
            SVG svg = SVG.getFromInputStream(inputStream);
            float width = svg.getDocumentWidth();
            float height = svg.getDocumentHeight();
            RectF viewBox = svg.getDocumentViewBox();
            // A document with no width or height but a viewBox of 0 0 200 100 is sized from the
            // viewBox, here 200 by 100.
            if ((width <= 0 || height <= 0) && viewBox != null) {
                width = viewBox.width();
                height = viewBox.height();
            }
            if (width <= 0 || height <= 0) {
                return null;
            }
            // Sizes are rounded up, so a width of 99.2 gives a 100-pixel bitmap and no edge is cut
            // off.
            Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(width), (int) Math.ceil(height),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // White is painted first so areas the SVG leaves unfilled come out white instead of
            // transparent.
            canvas.drawColor(Color.WHITE);
            svg.renderToCanvas(canvas);
            return bitmap;
        } catch (Exception e) {
            LogUtil.log("BitmapUtil", e.getMessage());
            return null;
        }
    }
}
