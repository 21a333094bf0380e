/*
 * Builds the views of a promotion bar in code, with no layout resources. The root is pinned to the
 * top or bottom of its parent, and a content frame stacks a full-size close text view that also
 * carries the background, a badge circle or icon slot, a count over the badge, and a single-line
 * title. Sizes are given in dp and converted with the screen density. The views are returned in a
 * Bar holder so callers such as the dock can change the text, badge and visibility afterwards.
 */
package com.quaderia.sdk.internal.ui;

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
import com.quaderia.sdk.internal.views.BarBackgroundDrawable;

/**
 * Builds the bar that heads a promotion and forms the dock: a title, an optional badge with a count
 * and a close mark.
 */
public final class BarBuilder {
    /**
     * Only the static builders are meant to be used, so no instance is ever created.
     */
    private BarBuilder() {
    }

    /**
     * The views of one bar: root, content, background and close target (close), badge, badge
     * count and title.
     */
    public static final class Bar {
        /**
         * Fills the parent's width, is the bar's height in px, and has TOP or BOTTOM gravity
         * depending on top.
         */
        public FrameLayout root;
        public FrameLayout content;
        /**
         * Full-size view that paints the bar background and shows the × at its right end, so it
         * spans the whole bar even when the × is left out.
         */
        public TextView close;
        public ImageView badge;
        public TextView badgeCount;
        public TextView title;
    }

    /**
     * A bar with a title and a close mark.
     */
    public static Bar build(Context context, String text, int textColor, int backgroundColor, int heightDp,
            boolean top) {
        // Short form: close mark shown, no badge, no icon, and badge colours of 0.
        return build(context, text, textColor, backgroundColor, heightDp, true, false, false, top, 0, 0);
    }

    /**
     * A bar heightDp high; the badge (with its count) and the icon are shown on request. top tells
     * whether the bar sits at the top of the screen.
     */
    public static Bar build(Context context, String text, int textColor, int backgroundColor, int heightDp,
            boolean close, boolean badge, boolean icon, boolean top, int badgeColor, int badgeTextColor) {
        float density = context.getResources().getDisplayMetrics().density;
        // Example: 35dp at density 2.0 gives 70px, the height of the root, the content and the
        // close view.
        int height = ViewUtils.dpToPx(heightDp, density);
        Bar bar = new Bar();
        bar.root = new FrameLayout(context);
        bar.root.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height,
                top ? Gravity.TOP : Gravity.BOTTOM));
        bar.content = new FrameLayout(context);
        bar.content.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        bar.root.addView(bar.content);

        bar.close = new TextView(context);
        bar.close.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        BarBackgroundDrawable background = new BarBackgroundDrawable(backgroundColor);
        // A bottom bar gets edgeOnTop true, and a top bar gets it false.
        background.edgeOnTop = !top;
        ViewUtils.setBackground(bar.close, background);
        bar.close.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // 10dp of right padding keeps the × off the screen edge.
        bar.close.setPadding(0, 0, ViewUtils.dpToPx(10, density), 0);
        bar.close.setTextColor(textColor);
        bar.close.setTextSize(20);
        // When close is false the text is empty, but the view stays in place with its background.
        bar.close.setText(close ? "\u00d7" : "");
        bar.content.addView(bar.close);

        // Integer maths truncates: a 70px bar gives 210 / 5 = 42px for both the badge and its
        // count.
        int badgeSize = height * 3 / 5;
        bar.badge = new ImageView(context);
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(badgeSize, badgeSize,
                Gravity.LEFT | Gravity.CENTER_VERTICAL);
        badgeParams.leftMargin = ViewUtils.dpToPx(6, density);
        bar.badge.setLayoutParams(badgeParams);
        // Only a badge gets the filled circle. With icon alone, the image view is shown but empty
        // here, left for the caller to fill.
        if (badge) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(badgeColor);
            bar.badge.setImageDrawable(circle);
        }
        bar.badge.setVisibility(badge || icon ? View.VISIBLE : View.GONE);
        bar.content.addView(bar.badge);

        bar.badgeCount = new TextView(context);
        bar.badgeCount.setLayoutParams(new FrameLayout.LayoutParams(badgeSize, badgeSize, Gravity.LEFT | Gravity.CENTER_VERTICAL));
        ((FrameLayout.LayoutParams) bar.badgeCount.getLayoutParams()).leftMargin = badgeParams.leftMargin;
        bar.badgeCount.setGravity(Gravity.CENTER);
        bar.badgeCount.setTextColor(badgeTextColor);
        bar.badgeCount.setTextSize(11);
        // The count is shown only for a badge, never for a plain icon.
        bar.badgeCount.setVisibility(badge ? View.VISIBLE : View.GONE);
        bar.content.addView(bar.badgeCount);

        bar.title = new TextView(context);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // The 34dp margin clears the badge: at 35dp height the badge is about 21dp plus its 6dp
        // margin, leaving about 7dp before the title. Without a badge or icon, the title starts
        // 10dp in.
        titleParams.leftMargin = ViewUtils.dpToPx(badge || icon ? 34 : 10, density);
        bar.title.setLayoutParams(titleParams);
        bar.title.setTextColor(textColor);
        bar.title.setTextSize(14);
        // Kept to one line so long text cannot grow past the bar's fixed height.
        bar.title.setSingleLine();
        bar.title.setText(text);
        bar.content.addView(bar.title);
        return bar;
    }

    /**
     * Gives the button a rounded background of the colour.
     */
    public static void styleButton(Button button, int color, float density) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        // The 4dp corner radius is converted to px with the given density.
        background.setCornerRadius(4 * density);
        ViewUtils.setBackground(button, background);
    }
}
