package com.quaderia.sdk.internal.views;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The layer over an activity's content that holds its dock, under the dock's key.
 */
public final class DockContainer extends FrameLayout {
    public final String key;

    public DockContainer(Context context, Activity activity, String key) {
        super(context);
        this.key = key;
        // MATCH_PARENT in both directions, so it covers the whole area it is added to.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
