/*
 * Builds one tappable cell per list item, each a vertical icon with a one-line title. The cells
 * are laid out row by row in as many fixed-width columns as fit, centred across the width. A tap
 * calls the listener with the tile's target and the tile's index among all tiles, which is
 * firstIndex plus its position on this page.
 */
package com.quaderia.sdk.internal.views.grid;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderia.sdk.internal.promo.model.properties.PromotionString;
import com.quaderia.sdk.internal.promo.model.properties.Target;
import com.quaderia.sdk.internal.views.PromoDrawable;

import java.util.List;

/**
 * One page of grid tiles, laid out in as many columns as fit; a tap on a tile goes to the grid's
 * adapter.
 */
public final class GridPageView extends ViewGroup {
    /**
     * What a page needs of the grid: each tile's icon, title and target, and where a tap goes.
     */
    public interface Tile {
        PromoDrawable icon();

        PromotionString title();

        Target target();
    }

    /**
     * Receives the tap on the tile at this index of all tiles.
     */
    public interface Listener {
        void open(int index, Target target);
    }

    private final List applications;

    public GridPageView(Context context, List applications, int firstIndex, final Listener listener) {
        super(context);
        this.applications = applications;
        int size = GridMeasures.tileSize(context);
        for (int i = 0; i < applications.size(); i++) {
            // Every list item must implement Tile, or this cast throws ClassCastException.
            final Tile tile = (Tile) applications.get(i);
            // The index is offset by firstIndex, so on a page starting at 12 the third cell
            // reports 14.
            final int index = firstIndex + i;
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView icon = new ImageView(context);
            icon.setImageDrawable(tile.icon());
            cell.addView(icon, new LinearLayout.LayoutParams(size, size));
            TextView title = new TextView(context);
            title.setText(tile.title().text);
            title.setTextColor(tile.title().color);
            title.setTextSize(11);
            title.setSingleLine();
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.addView(title, new LinearLayout.LayoutParams(size, LayoutParams.WRAP_CONTENT));
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is not checked for null; it is called only when a cell is
                    // tapped.
                    listener.open(index, tile.target());
                }
            });
            addView(cell);
        }
    }

    public final List getApplications() {
        return applications;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int cellWidth = GridMeasures.cell(getContext());
        for (int i = 0; i < getChildCount(); i++) {
            // Each cell is given exactly the cell width (tile plus 16 dp) and whatever height its
            // icon and title need.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        // With an UNSPECIFIED spec, getDefaultSize falls back to 0.
        setMeasuredDimension(getDefaultSize(0, widthSpec), getDefaultSize(0, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int cellWidth = GridMeasures.cell(getContext());
        int cellHeight = cellWidth + GridMeasures.title(getContext());
        int columns = Math.max(1, (right - left) / cellWidth);
        // Leftover width is split evenly on both sides. With 80 px cells and a 360 px width, 4
        // columns fit and the margin is (360 - 320) / 2 = 20.
        int margin = ((right - left) - columns * cellWidth) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int x = margin + (i % columns) * cellWidth;
            // Rows step by the cell width plus the 16 dp title height. With 80 and 16 px, child 5
            // sits at x = 20 + 80 = 100, y = 96.
            int y = (i / columns) * cellHeight;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }
}
