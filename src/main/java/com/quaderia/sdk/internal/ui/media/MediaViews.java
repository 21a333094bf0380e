package com.quaderia.sdk.internal.ui.media;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Plain view holder for one promotion screen. The presenter reads and writes these fields
 * directly.
 */
public final class MediaViews {

    /**
     * root slides in and out, receives the background colour, and carries the layout and pre-draw
     * listeners.
     */
    public RelativeLayout root;        // root layout
    public ImageView      image;       // promotion image
    public ImageView      replayButton;      // replay button
    /**
     * Shows the countdown digits, then a close mark. A tap goes to onBackPressed().
     */
    public TextView       countdown;           // countdown / close button
    public TextView       link;        // link
    /**
     * This field is null for non-video layouts. The presenter checks it for null before forcing
     * landscape.
     */
    public VideoView      video;  // video
    /**
     * This view receives the progress drawable once the video is prepared.
     */
    public View           videoProgress;       // video progress indicator
    /**
     * Made INVISIBLE once the image loads, and left as it was on failure.
     */
    public ProgressBar    loadingIndicator;         // image loading indicator
}
