package com.quaderia.sdk.internal.ui.interstitial;

import android.content.Context;
import android.widget.Button;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;

import com.quaderia.sdk.internal.ui.BarBuilder;
import com.quaderia.sdk.internal.promo.model.InterstitialPromotion;

public final class InterstitialButtonFactory {
    public final Context context;
    public final float density;
    public InterstitialPromotion promotion;
    public int orientation = 1;

    public InterstitialButtonFactory(Context context) {
        this.context = context;
        this.density = this.context.getResources().getDisplayMetrics().density;
    }

    /**
     * Requires promotion to be set first. Id 800, bold, centered, 17sp text. Colour, text
     * and the background come from the action button; the corners are scaled by density.
     */
    public final Button createActionButton() {
        Button button = new Button(this.context);
        button.setId(800);
        button.setTextColor(this.promotion.actionButton.textColor);
        button.setTypeface(null, Typeface.BOLD);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
        button.setText(this.promotion.actionButton.text);
        BarBuilder.styleButton(button, this.promotion.actionButton.backgroundColor, this.density);
        return button;
    }
}
