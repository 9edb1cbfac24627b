/*
 * Reports progress to the listener as a single int value.
 */
package com.dorratro.paintbynumber.coloringbook.listener;

public interface IntProgressCallback {
    void onProgress(int progress);
}
