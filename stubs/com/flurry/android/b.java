/*
 * Stand-in for the analytics service's session listener (Flurry), which is not part of this build.
 */
package com.flurry.android;

public interface b {
    /**
     * Called when a session has started.
     */
    void a();
}
