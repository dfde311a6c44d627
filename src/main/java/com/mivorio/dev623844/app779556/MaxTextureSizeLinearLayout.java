package com.mivorio.dev623844.app779556;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Layout that stores the canvas's maximum bitmap size in TextureSize the first time it draws
 * on a hardware-accelerated canvas.
 */
public class MaxTextureSizeLinearLayout extends LinearLayout {
    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default; this makes onDraw run.
        setWillNotDraw(false);
    }
    
    public MaxTextureSizeLinearLayout(Context context,
            AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }
    
    @Override
	public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
		// Only a hardware-accelerated canvas, from API 14, is read. Otherwise the stored values
		// are left unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && canvas.isHardwareAccelerated()) {
			TextureSize.maxWidth = canvas.getMaximumBitmapWidth();
			TextureSize.maxHeight = canvas.getMaximumBitmapHeight();
			// The limits only need to be read once, so stop drawing afterwards
			setWillNotDraw(true);
		}
    }
}
