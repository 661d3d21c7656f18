/*
 * Stand-in for the Banner 1.4 library (com.youth.banner): a FrameLayout holding a horizontally
 * scrolling row of item views, each as wide as the banner. start() makes one view per image
 * through the loader's createImageView and fills it with displayImage(context, item, view).
 * Auto-play is kept as given but not offered: the user swipes between the images.
 */
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private LinearLayout row;
    private ImageLoaderInterface imageLoader;
    private boolean autoPlay = true;
    private final List<Object> images = new ArrayList<Object>();

    public Banner(Context context) {
        super(context);
        init(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        HorizontalScrollView scroller = new HorizontalScrollView(context);
        scroller.setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        scroller.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public Banner setImages(List<?> imageList) {
        images.clear();
        if (imageList != null) {
            images.addAll(imageList);
        }
        return this;
    }

    /** Replaces the shown views with one per image; needs setImageLoader first. */
    @SuppressWarnings("unchecked")
    public Banner start() {
        row.removeAllViews();
        if (imageLoader == null) {
            return this;
        }
        Context context = getContext();
        for (Object item : images) {
            View view = imageLoader.createImageView(context);
            row.addView(view, new LinearLayout.LayoutParams(getWidth() > 0 ? getWidth()
                    : LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            imageLoader.displayImage(context, item, view);
        }
        return this;
    }

    /** Makes every item view as wide as the banner. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (width > 0) {
            for (int i = 0; i < row.getChildCount(); i++) {
                ViewGroup.LayoutParams lp = row.getChildAt(i).getLayoutParams();
                if (lp.width != width) {
                    lp.width = width;
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
