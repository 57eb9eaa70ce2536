/*
 * Shortcuts that start a Glide load into an ImageView from a URL or a resource id, tied to that
 * view's lifecycle.
 */
package com.britevan.util.glide;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {

    public static void load(String url, ImageView imageView) {
        Glide.with(imageView).load(url).into(imageView);
    }

    public static void load(String url, ImageView imageView, int placeholderId, int errorId) {
        // placeholderId shows while the image loads, and errorId shows when the load fails.
        Glide.with(imageView).load(url).placeholder(placeholderId).error(errorId).into(imageView);
    }

    public static void loadResource(int resId, ImageView imageView) {
        Glide.with(imageView).load(resId).into(imageView);
    }
}
