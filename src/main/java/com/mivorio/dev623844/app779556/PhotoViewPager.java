/*
 * A ViewPager with only the constructor that layout inflation calls, so it can be declared in XML.
 */
package com.mivorio.dev623844.app779556;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the photo screen.
 */
public class PhotoViewPager extends ViewPager {
    public PhotoViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
