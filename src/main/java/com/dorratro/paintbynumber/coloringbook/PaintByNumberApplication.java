/*
 * Keeps a static count of opened templates that starts at zero in each process and rises by one on
 * every onTemplateOpened call.
 */
package com.dorratro.paintbynumber.coloringbook;

import android.app.Application;

public class PaintByNumberApplication extends Application {
    private static int openedTemplateCount;

    /**
     * Counts the templates opened since the app started.
     */
    public static void onTemplateOpened() {
        openedTemplateCount++;
    }
}
