/*
 * newInstance puts the page's data in the arguments and hands over the shared image cache.
 * onCreateView tags the photo with its asset path and asks the cache, which either returns the
 * drawable or starts an ImageLoadTask that fills the view later if the tag still matches.
 * setCaptionsVisible writes the choice to the arguments first, so it survives while the view is
 * gone and is reapplied by the next onCreateView.
 */
package com.mivorio.dev623844.app779556;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo pager: the photo, with its title and caption over it. A long press on the
 * photo opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    // Kept in the arguments, so a recreated page shows the captions as they were left.
    private static final String ARG_CAPTIONS_SHOWN = "captionsShown";

    private ImageCache imageCache;
    private View captionLayout;

    public static PhotoViewerFragment newInstance(final String assetPath, final String title,
            final String caption, final boolean captionsShown, final ImageCache cache) {
        final Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
        final PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // Not in the arguments, so a page the system recreates has no cache until onCreateView
        // fetches the singleton.
        fragment.imageCache = cache;
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionLayout = view.findViewById(R.id.captionLayout);
        // No fade while the page is built; the stored state is only applied.
        setCaptionsVisible(args.getBoolean(ARG_CAPTIONS_SHOWN), false);

        final ImageView photo = view.findViewById(R.id.photo);
        final String assetPath = args.getString(ARG_ASSET_PATH);
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
        // Set before the cache call, because a task started by it matches its result against this
        // tag.
        photo.setTag(assetPath);
        final BitmapDrawable drawable = imageCache.getDrawable(assetPath, new ImageLoadTask(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // Cleared just as ImageLoadTask clears it once the photo is set.
            photo.setTag(null);
        }
        registerForContextMenu(photo);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so that setCaptionsVisible, called while no view exists, only updates the
        // arguments.
        captionLayout = null;
    }

    /**
     * Shows or hides the title and caption; an animated change fades them.
     */
    public void setCaptionsVisible(final boolean visible, final boolean animate) {
        getArguments().putBoolean(ARG_CAPTIONS_SHOWN, visible);
        if (captionLayout != null) {
            // An invisible view still draws while its fade-out runs.
            captionLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            if (animate) {
                // Posted rather than started at once, so the AnimationStarter runs on a later pass
                // of the view's message queue, after the visibility change.
                captionLayout.post(new AnimationStarter(captionLayout, AnimationUtils.loadAnimation(
                        captionLayout.getContext(), visible ? android.R.anim.fade_in : android.R.anim.fade_out)));
            }
        }
    }
}
