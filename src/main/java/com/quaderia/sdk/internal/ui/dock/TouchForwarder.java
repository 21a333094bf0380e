/*
 * Touch listener that splits touches between the dock's bar and the host activity's content,
 * picking the target by whether the first pointer falls inside the bar's bounds.
 */
package com.quaderia.sdk.internal.ui.dock;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

final class TouchForwarder implements View.OnTouchListener {
    final Dock dock;

    TouchForwarder(Dock dock) {
        this.dock = dock;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        boolean dispatchTouchEvent;
        // Only the first pointer's position decides the target.
        int x = (int) motionEvent.getX(0);
        int y = (int) motionEvent.getY(0);
        // Touches inside the dock go to the dock, all others are passed on with raw coordinates
        if (new Rect(this.dock.bar.root.getLeft(), this.dock.bar.root.getTop(), Math.abs(this.dock.bar.root.getRight()), this.dock.bar.root.getBottom()).contains(x, y)) {
            dispatchTouchEvent = this.dock.bar.root.dispatchTouchEvent(motionEvent);
        } else {
            // The copy keeps down time, event time, action and meta state, but takes raw screen
            // coordinates as its position and carries only one pointer.
            dispatchTouchEvent = this.dock.hostContent.dispatchTouchEvent(MotionEvent.obtain(motionEvent.getDownTime(), motionEvent.getEventTime(), motionEvent.getAction(), motionEvent.getRawX(), motionEvent.getRawY(), motionEvent.getMetaState()));
        }
        return dispatchTouchEvent;
    }
}
