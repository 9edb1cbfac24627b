/*
 * Hands a single ImgInfo record to the listener through onImgInfo.
 */
package com.dorratro.paintbynumber.coloringbook.listener;

import com.dorratro.paintbynumber.coloringbook.database.ImgInfo;

public interface ImgInfoCallback {
    void onImgInfo(ImgInfo imgInfo);
}
