package com.quaderia.sdk.internal.Ennervate.Orchideous;

import android.content.Context;
import android.widget.Button;

import com.quaderia.sdk.internal.Ennervate.Tergeo_2;
import com.quaderia.sdk.internal.promo.model.InterstitialPromotion;

public final class InterstitialButtonFactory {
    public final Context appContext;
    public final float density;
    public InterstitialPromotion promotion;
    public int count = 1;

    public InterstitialButtonFactory(Context context) {
        this.appContext = context;
        this.density = this.appContext.getResources().getDisplayMetrics().density;
    }

    /**
     * Requires promotion to be set first. Id 800, bold (1), centered (17), 17sp text. Colour, text
     * and the background from Prior_Incantato are scaled by density.
     */
    public final Button createButton() {
        Button button = new Button(this.appContext);
        button.setId(800);
        button.setTextColor(this.promotion.Prior_Incantato.Orchideous);
        button.setTypeface(null, 1);
        button.setGravity(17);
        button.setTextSize(2, 17.0f);
        button.setText(this.promotion.Prior_Incantato.Alohomora);
        Tergeo_2.Alohomora(button, this.promotion.Prior_Incantato.Tergeo, this.density);
        return button;
    }
}
