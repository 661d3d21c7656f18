/*
 * Stand-in for the Banner 1.4 library (com.youth.banner.loader): the usual loader base, showing
 * each item in a plain ImageView; subclasses say how an item is put into it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
