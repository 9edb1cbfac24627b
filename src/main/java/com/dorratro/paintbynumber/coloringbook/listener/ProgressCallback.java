/*
 * Reports progress as an int position within an int total length.
 */
package com.dorratro.paintbynumber.coloringbook.listener;

public interface ProgressCallback {
    void onProgress(int position, int totalLength);
}
