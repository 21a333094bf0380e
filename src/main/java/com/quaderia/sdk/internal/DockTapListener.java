/*
 * Turns touches on the dock into taps. A finger lift close enough to where it went down starts a
 * PromotionPresentTask built from this listener, which carries the setup task and the breakpoint.
 */
package com.quaderia.sdk.internal;

import android.view.MotionEvent;
import android.view.View;

import com.quaderia.sdk.internal.utils.ViewUtils;
import com.quaderia.sdk.internal.utils.tasks.TaskExecutor;

final class DockTapListener implements View.OnTouchListener {

    /**
     * Position of the last ACTION_DOWN, kept between calls so that ACTION_UP can compare against
     * it. Both are 0 if no down was seen.
     */
    private float downX;
    private float downY;
    final int slop;

    final PromotionSetupTask setupTask;
    final String breakpoint;

    DockTapListener(PromotionSetupTask setupTask, int slop, String breakpoint) {
        this.setupTask = setupTask;
        this.slop = slop;
        this.breakpoint = breakpoint;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_UP:

                final float upX = event.getX();
                final float upY = event.getY();

                // slop is the allowed movement handed to the tolerance check, so a drag beyond it
                // starts nothing.
                if (ViewUtils.isWithinTolerance(downX, upX, downY, upY, this.slop)) {
                    // This is a tap
                    TaskExecutor.getInstance().execute(new PromotionPresentTask(this));
                }

                break;

            case MotionEvent.ACTION_DOWN:

                downX = event.getX();
                downY = event.getY();
                break;

            default:
                break;
        }

        // Consume event
        return true;

    }
}
