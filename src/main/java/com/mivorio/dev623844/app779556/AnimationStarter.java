package com.mivorio.dev623844.app779556;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

/**
 * Starts an animation on a view, if the view is still alive and not gone.
 */
final class AnimationStarter implements Runnable {
    /**
     * A weak reference lets the view be collected before run is called; run then does nothing.
     */
    private final WeakReference<View> viewRef;
    private final Animation animation;

    public AnimationStarter(final View view, final Animation animation) {
        this.viewRef = new WeakReference<View>(view);
        this.animation = animation;
    }

    @Override
    public final void run() {
        final View view = this.viewRef.get();
        // Invisible views still animate; only GONE ones are skipped.
        if (view != null
                && animation != null
                && view.getVisibility() != View.GONE) {
            view.startAnimation(animation);
        }
    }
}
