/*
 * Wraps either an OverScroller or a plain Scroller behind one interface that is chosen once by SDK
 * level, so callers can read and stop scrolling without checking the platform version. A static
 * block picks the shared IMPL. SDK 9 and above gets the OverScroller-backed implementation, and
 * older levels get the Scroller-backed one. Each implementation casts the untyped mScroller to its
 * own class and forwards the call unchanged, so mScroller must hold an object of the class that
 * IMPL expects or the cast throws ClassCastException.
 */
package com.quaderia.sdk.dependencies.v4.widget;

import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

public final class ScrollerCompat {
    /**
     * Shared by every instance and set exactly once in the static initializer before any instance
     * method can run.
     */
    static ScrollerCompatImpl IMPL;
    /**
     * Kept as Object so one field can carry either scroller class, and its runtime class must
     * match the casts done by IMPL.
     */
    Object mScroller;

    /**
     * Every method casts its argument to OverScroller, which only exists from SDK 9 on.
     */
    static class ScrollerCompatApi9 implements ScrollerCompatImpl {
        ScrollerCompatApi9() {
        }

        public final boolean isFinished(Object o) {
            return ((OverScroller) o).isFinished();
        }

        public final int getCurrX(Object o) {
            return ((OverScroller) o).getCurrX();
        }

        public final int getCurrY(Object o) {
            return ((OverScroller) o).getCurrY();
        }

        public final boolean computeScrollOffset(Object o) {
            return ((OverScroller) o).computeScrollOffset();
        }

        public final void startScroll(Object o, int i, int i2, int i3, int i4, int i5) {
            ((OverScroller) o).startScroll(i, i2, i3, i4, i5);
        }

        public final void abortAnimation(Object o) {
            ((OverScroller) o).abortAnimation();
        }

        public final int getFinalX(Object o) {
            return ((OverScroller) o).getFinalX();
        }

        public final int getFinalY(Object o) {
            return ((OverScroller) o).getFinalY();
        }
    }

    /**
     * Adds nothing to its parent, so SDK 14 and above behaves exactly like the SDK 9 path.
     */
    static final class ScrollerCompatApi14 extends ScrollerCompatApi9 {
        ScrollerCompatApi14() {
        }
    }

    /**
     * Used below SDK 9 and casts to the plain Scroller available at every level.
     */
    static final class ScrollerCompatBase implements ScrollerCompatImpl {
        ScrollerCompatBase() {
        }

        public final boolean isFinished(Object o) {
            return ((Scroller) o).isFinished();
        }

        public final int getCurrX(Object o) {
            return ((Scroller) o).getCurrX();
        }

        public final int getCurrY(Object o) {
            return ((Scroller) o).getCurrY();
        }

        public final boolean computeScrollOffset(Object o) {
            return ((Scroller) o).computeScrollOffset();
        }

        public final void startScroll(Object o, int i, int i2, int i3, int i4, int i5) {
            ((Scroller) o).startScroll(i, i2, i3, i4, i5);
        }

        public final void abortAnimation(Object o) {
            ((Scroller) o).abortAnimation();
        }

        public final int getFinalX(Object o) {
            return ((Scroller) o).getFinalX();
        }

        public final int getFinalY(Object o) {
            return ((Scroller) o).getFinalY();
        }
    }

    /**
     * Takes the scroller as an argument rather than holding it, so each implementation is
     * stateless and one instance serves every ScrollerCompat.
     */
    interface ScrollerCompatImpl {
        void abortAnimation(Object obj);

        boolean computeScrollOffset(Object obj);

        int getCurrX(Object obj);

        int getCurrY(Object obj);

        int getFinalX(Object obj);

        int getFinalY(Object obj);

        boolean isFinished(Object obj);

        void startScroll(Object obj, int i, int i2, int i3, int i4, int i5);
    }

    static {
        // Checked from the highest level down, for example SDK 16 takes this branch, SDK 10 falls
        // to the SDK 9 branch, and SDK 8 to the base branch.
        if (Build.VERSION.SDK_INT >= 14) {
            IMPL = new ScrollerCompatApi14();
        } else if (Build.VERSION.SDK_INT >= 9) {
            IMPL = new ScrollerCompatApi9();
        } else {
            IMPL = new ScrollerCompatBase();
        }
    }

    public final int getCurrX() {
        // Each public method passes this instance's scroller to the shared IMPL.
        return IMPL.getCurrX(this.mScroller);
    }

    public final int getCurrY() {
        return IMPL.getCurrY(this.mScroller);
    }

    public final void abortAnimation() {
        IMPL.abortAnimation(this.mScroller);
    }
}
