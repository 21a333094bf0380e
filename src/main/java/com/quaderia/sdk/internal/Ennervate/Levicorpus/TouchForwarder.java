package com.quaderia.sdk.internal.Ennervate.Levicorpus;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

final class TouchForwarder implements View.OnTouchListener {
    final Alohomora dock;

    TouchForwarder(Alohomora alohomora) {
        this.dock = alohomora;
    }

    /**
     * Uses the first pointer only. Rect right is taken as an absolute value.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        boolean dispatchTouchEvent;
        int x = (int) motionEvent.getX(0);
        int y = (int) motionEvent.getY(0);
        // Touches inside the dock go to the dock, all others are passed on with raw coordinates
        if (new Rect(this.dock.Imperio.Alohomora.getLeft(), this.dock.Imperio.Alohomora.getTop(), Math.abs(this.dock.Imperio.Alohomora.getRight()), this.dock.Imperio.Alohomora.getBottom()).contains(x, y)) {
            dispatchTouchEvent = this.dock.Imperio.Alohomora.dispatchTouchEvent(motionEvent);
        } else {
            // A new event is built from raw screen coordinates, with only time, action and meta
            // state carried over. It is never recycled after dispatch.
            dispatchTouchEvent = this.dock.Locomotor_Mortis.dispatchTouchEvent(MotionEvent.obtain(motionEvent.getDownTime(), motionEvent.getEventTime(), motionEvent.getAction(), motionEvent.getRawX(), motionEvent.getRawY(), motionEvent.getMetaState()));
        }
        return dispatchTouchEvent;
    }
}
