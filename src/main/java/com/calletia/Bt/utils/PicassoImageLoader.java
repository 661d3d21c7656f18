/*
 * Connects the banner widget's image-loading hook to Picasso, one call per banner item.
 */
package com.calletia.Bt.utils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads the home banner's image URLs with Picasso.
 */
public class PicassoImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Paths must be Strings; any other object fails the cast with a ClassCastException.
        Picasso.with(context).load((String) path).into(imageView);
    }
}
