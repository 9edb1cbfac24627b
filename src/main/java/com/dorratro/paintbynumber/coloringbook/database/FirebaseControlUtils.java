/*
 * Reads control values from a private SharedPreferences file, and a key that was never written
 * yields the built-in default.
 */
package com.dorratro.paintbynumber.coloringbook.database;

import android.content.Context;

/**
 * Stands in for the remote-config service, which is not served here: the values live in the app's
 * SharedPreferences.
 */
public class FirebaseControlUtils {
    private static final String PREFS_NAME = "firebase_control";
    private static final String KEY_ANDROID_REWARD_CHECK = "android_reward_check";

    /**
     * How many reward popups a type 200 user may close without the video before becoming type 100.
     */
    public static int getAndroidRewardCheck(Context context) {
        // Returns 3 until something stores android_reward_check in the firebase_control
        // preferences.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(KEY_ANDROID_REWARD_CHECK, 3);
    }
}
