package com.mivorio.dev623844.app779556;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

/**
 * Hands Glide's builder the PREFER_ARGB_8888 decode format, which uses 4 bytes per pixel.
 */
public class GlideConfiguration implements GlideModule {
    @Override
    public final void a(GlideBuilder glideBuilder) {
		DecodeFormat format = DecodeFormat.PREFER_ARGB_8888;
		glideBuilder.g = format;
	}
}
