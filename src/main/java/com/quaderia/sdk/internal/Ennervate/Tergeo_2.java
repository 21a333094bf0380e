package com.quaderia.sdk.internal.Ennervate;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaderia.sdk.internal.utils.ViewUtils;

/**
 * Builds the bar that heads a promotion and forms the dock: a title, an optional badge with a count
 * and a close mark.
 */
public final class Tergeo_2 {
    private Tergeo_2() {
    }

    /**
     * The views of one bar: root (Alohomora), content (Orchideous), background and close target
     * (Flipendo), badge (Levicorpus), badge count (Prior_Incantato) and title (Tergeo).
     */
    public static final class Alohomora {
        public FrameLayout Alohomora;
        public FrameLayout Orchideous;
        public TextView Flipendo;
        public ImageView Levicorpus;
        public TextView Prior_Incantato;
        public TextView Tergeo;
    }

    /**
     * A bar with a title and a close mark.
     */
    public static Alohomora Alohomora(Context context, String text, int textColor, int backgroundColor, int heightDp,
            boolean top) {
        return Alohomora(context, text, textColor, backgroundColor, heightDp, true, false, false, top, 0, 0);
    }

    /**
     * A bar heightDp high; the badge (with its count) and the icon are shown on request. top tells
     * whether the bar sits at the top of the screen.
     */
    public static Alohomora Alohomora(Context context, String text, int textColor, int backgroundColor, int heightDp,
            boolean close, boolean badge, boolean icon, boolean top, int badgeColor, int badgeTextColor) {
        float density = context.getResources().getDisplayMetrics().density;
        int height = ViewUtils.dpToPx(heightDp, density);
        Alohomora bar = new Alohomora();
        bar.Alohomora = new FrameLayout(context);
        bar.Alohomora.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height,
                top ? Gravity.TOP : Gravity.BOTTOM));
        bar.Orchideous = new FrameLayout(context);
        bar.Orchideous.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        bar.Alohomora.addView(bar.Orchideous);

        bar.Flipendo = new TextView(context);
        bar.Flipendo.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        com.quaderia.sdk.internal.views.Flipendo background = new com.quaderia.sdk.internal.views.Flipendo(backgroundColor);
        background.Alohomora = !top;
        ViewUtils.setBackground(bar.Flipendo, background);
        bar.Flipendo.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        bar.Flipendo.setPadding(0, 0, ViewUtils.dpToPx(10, density), 0);
        bar.Flipendo.setTextColor(textColor);
        bar.Flipendo.setTextSize(20);
        bar.Flipendo.setText(close ? "\u00d7" : "");
        bar.Orchideous.addView(bar.Flipendo);

        int badgeSize = height * 3 / 5;
        bar.Levicorpus = new ImageView(context);
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(badgeSize, badgeSize,
                Gravity.LEFT | Gravity.CENTER_VERTICAL);
        badgeParams.leftMargin = ViewUtils.dpToPx(6, density);
        bar.Levicorpus.setLayoutParams(badgeParams);
        if (badge) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(badgeColor);
            bar.Levicorpus.setImageDrawable(circle);
        }
        bar.Levicorpus.setVisibility(badge || icon ? View.VISIBLE : View.GONE);
        bar.Orchideous.addView(bar.Levicorpus);

        bar.Prior_Incantato = new TextView(context);
        bar.Prior_Incantato.setLayoutParams(new FrameLayout.LayoutParams(badgeSize, badgeSize, Gravity.LEFT | Gravity.CENTER_VERTICAL));
        ((FrameLayout.LayoutParams) bar.Prior_Incantato.getLayoutParams()).leftMargin = badgeParams.leftMargin;
        bar.Prior_Incantato.setGravity(Gravity.CENTER);
        bar.Prior_Incantato.setTextColor(badgeTextColor);
        bar.Prior_Incantato.setTextSize(11);
        bar.Prior_Incantato.setVisibility(badge ? View.VISIBLE : View.GONE);
        bar.Orchideous.addView(bar.Prior_Incantato);

        bar.Tergeo = new TextView(context);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        titleParams.leftMargin = ViewUtils.dpToPx(badge || icon ? 34 : 10, density);
        bar.Tergeo.setLayoutParams(titleParams);
        bar.Tergeo.setTextColor(textColor);
        bar.Tergeo.setTextSize(14);
        bar.Tergeo.setSingleLine();
        bar.Tergeo.setText(text);
        bar.Orchideous.addView(bar.Tergeo);
        return bar;
    }

    /**
     * Gives the button a rounded background of the colour.
     */
    public static void Alohomora(Button button, int color, float density) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(4 * density);
        ViewUtils.setBackground(button, background);
    }
}
