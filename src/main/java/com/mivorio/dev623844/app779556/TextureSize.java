/*
 * Mutable limits that ImageLoadTask's second sampling loop reads to keep decoded bitmaps within
 * them.
 */
package com.mivorio.dev623844.app779556;

/**
 * The largest bitmap the canvas can draw, read by MaxTextureSizeLinearLayout on its first draw.
 * Until then, 2048 pixels, which every device supports.
 */
final class TextureSize {
    static int maxWidth = 2048;
    static int maxHeight = 2048;

    private TextureSize() {
    }
}
