// Stand-in for the push service SDK: it keeps what it is given and sends nothing.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    /**
     * Only NONE and VERBOSE exist here; OneSignal's real enum has more levels.
     */
    public enum LOG_LEVEL { NONE, VERBOSE }

    static LOG_LEVEL logLevel;
    static LOG_LEVEL visualLogLevel;
    static Context context;
    static String appId;

    public static void setLogLevel(LOG_LEVEL logLevel, LOG_LEVEL visualLogLevel) {
        OneSignal.logLevel = logLevel;
        OneSignal.visualLogLevel = visualLogLevel;
    }

    public static void initWithContext(Context context) {
        OneSignal.context = context.getApplicationContext();
    }

    public static void setAppId(String appId) {
        OneSignal.appId = appId;
    }
}
