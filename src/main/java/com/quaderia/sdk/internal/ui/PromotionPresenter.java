package com.quaderia.sdk.internal.ui;

import android.os.Bundle;

import com.quaderia.sdk.internal.promo.model.properties.Target;

/**
 * What PromotionActivity hands on to the presenter of its promotion type.
 */
public interface PromotionPresenter {

    /**
     * The screen is built; the bundle is null unless it is restored.
     */
    void onCreate(Bundle savedInstanceState, long presentedTime, boolean restored);

    /** The activity resumed. */
    void onResume();

    /** The activity paused. */
    void onPause();

    /** The activity stopped, for a configuration change or not. */
    void onStop(boolean configurationChange);

    /** Back was pressed. */
    boolean onBackPressed();

    /** The promotion is dismissed from outside: close it. */
    void dismiss();

    /** Saves the presenter's state. */
    void onSaveInstanceState(Bundle outState);

    /** The app of the target was opened, from the given position (-1 for none). */
    void onAppOpened(Target target, int position);
}
