package com.quaderia.sdk.internal.Ennervate;

import android.os.Bundle;

import com.quaderia.sdk.internal.promo.model.properties.Target;

/**
 * What PromotionActivity hands on to the presenter of its promotion type.
 */
public interface Alohomora_2 {

    /**
     * The screen is built; the bundle is null unless it is restored.
     */
    void Alohomora(Bundle savedInstanceState, long presentedTime, boolean restored);

    /** The activity resumed. */
    void Alohomora();

    /** The activity paused. */
    void Orchideous();

    /** The activity stopped, for a configuration change or not. */
    void Alohomora(boolean configurationChange);

    /** Back was pressed. */
    boolean Tergeo();

    /** The promotion is dismissed from outside: close it. */
    void Flipendo();

    /** Saves the presenter's state. */
    void Alohomora(Bundle outState);

    /** The app of the target was opened, from the given position (-1 for none). */
    void Alohomora(Target target, int position);
}
