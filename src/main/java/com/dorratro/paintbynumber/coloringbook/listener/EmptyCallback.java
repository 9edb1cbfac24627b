/*
 * Declares no methods; ImgDownloadHelper uses it as its listener type.
 */
package com.dorratro.paintbynumber.coloringbook.listener;

public interface EmptyCallback {
}
