package com.britevan.util.utils;

import android.content.Context;

/**
 * The application Context that the library's static helpers read resources and storage from.
 * The host calls init once when the app starts.
 */
public class ContextUtils {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }
}
