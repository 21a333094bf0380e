package com.quaderia.sdk.internal.Ennervate.Tergeo;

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
public final class Imperio {

    public RelativeLayout Alohomora;        // root layout
    public ImageView      Orchideous;       // promotion image
    public ImageView      Incarcerous;      // replay button
    public TextView       Tergeo;           // countdown / close button
    public TextView       Ennervate;        // link
    /**
     * This field is null for non-video layouts. The presenter checks it for null before forcing
     * landscape.
     */
    public VideoView      Prior_Incantato;  // video
    /**
     * This view receives the progress drawable once the video is prepared.
     */
    public View           Levicorpus;       // video progress indicator
    public ProgressBar    Flipendo;         // image loading indicator
}
