package com.britevan.util.utils;

/**
 * The app's settings kept as resources.
 */
public class ConfigUtils {

    public static int getInt(int resId) {
        return ContextUtils.getContext().getResources().getInteger(resId);
    }
}
