/*
 * Fans events from the shared Otto bus out to registered XplodeListener instances. Each @Subscribe
 * handler locks the listener list and, for each listener in list order, passes a small notifier
 * Runnable to TaskExecutor.runOnMainThread. Listener callbacks therefore run inside those
 * notifiers rather than in the bus handler. checkPromotionPresent instead calls listeners directly
 * on the caller's thread and lets any one of them refuse.
 */
package com.quaderia.sdk.internal;

import com.quaderia.sdk.XplodeListener;
import com.squareup.otto.Subscribe;
import com.quaderia.sdk.internal.events.InitEvents;
import com.quaderia.sdk.internal.events.BusEvents;
import com.quaderia.sdk.internal.utils.tasks.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public final class XplodeListenerRelay {
    /**
     * Every method here synchronizes on this list, so code that adds or removes listeners must
     * lock it too, or iteration can throw ConcurrentModificationException.
     */
    public final List listeners;

    public XplodeListenerRelay() {
        this.listeners = new ArrayList();
        // Registers with the shared bus in the constructor, so the @Subscribe methods start
        // receiving events as soon as an instance exists.
        EventBusHolder.getBus().register(this);
    }

    @Subscribe
    public final void onSDKInitialized(InitEvents.Initialized sdkInitialized) {
        synchronized (this.listeners) {
            // The lock only covers queueing the notifiers, because the listener calls themselves
            // happen when each notifier runs on the main thread.
            for (XplodeListener listener : (List<XplodeListener>) this.listeners) {
                TaskExecutor.getInstance().runOnMainThread(new SdkInitializedNotifier(this, listener));
            }
        }
    }

    @Subscribe
    public final void onSDKInitializationFailed(InitEvents.SessionFailed sdkInitializeFailed) {
        synchronized (this.listeners) {
            for (XplodeListener listener : (List<XplodeListener>) this.listeners) {
                TaskExecutor.getInstance().runOnMainThread(new SdkInitFailedNotifier(this, listener));
            }
        }
    }

    @Subscribe
    public final void onPromotionLoadFailed(BusEvents.PresentFailed promotionLoadFailed) {
        synchronized (this.listeners) {
            for (XplodeListener listener : (List<XplodeListener>) this.listeners) {
                TaskExecutor.getInstance().runOnMainThread(new PromotionPresentFailedNotifier(this, listener, promotionLoadFailed));
            }
        }
    }

    @Subscribe
    public final void onPromotionLoadCancelled(BusEvents.PresentCancelled promotionLoadCancel) {
        synchronized (this.listeners) {
            for (XplodeListener listener : (List<XplodeListener>) this.listeners) {
                TaskExecutor.getInstance().runOnMainThread(new PromotionPresentCancelledNotifier(this, listener, promotionLoadCancel));
            }
        }
    }

    @Subscribe
    public final void onPromotionClosed(BusEvents.PromotionDidClose promotionClose) {
        synchronized (this.listeners) {
            for (XplodeListener listener : (List<XplodeListener>) this.listeners) {
                TaskExecutor.getInstance().runOnMainThread(new PromotionClosedNotifier(this, listener, promotionClose));
            }
        }
    }

    @Subscribe
    public final void onPromotionClicked(BusEvents.PromotionDidClick promotionClicked) {
        synchronized (this.listeners) {
            for (XplodeListener listener : (List<XplodeListener>) this.listeners) {
                // Every notifier captures the same event object, so each listener sees the same
                // clicked value.
                TaskExecutor.getInstance().runOnMainThread(new PromotionClickedNotifier(this, listener, promotionClicked));
            }
        }
    }

    @Subscribe
    public final void onVideoPlaybackFinished(BusEvents.VideoDidFinish videoPlaybackFinished) {
        synchronized (this.listeners) {
            for (XplodeListener listener : (List<XplodeListener>) this.listeners) {
                TaskExecutor.getInstance().runOnMainThread(new VideoPlaybackFinishedNotifier(this, listener, videoPlaybackFinished));
            }
        }
    }

    /**
     * Returns true for an empty list, and listeners are called synchronously while the lock is
     * held.
     */
    public final boolean checkPromotionPresent(String placement) {
        synchronized (this.listeners) {
            for (XplodeListener listener : (List<XplodeListener>) this.listeners) {
                // Stops at the first refusal, for example with three listeners where the second
                // returns false, the third is never asked and the result is false.
                if (!listener.onPromotionPresent(placement)) {
                    return false;
                }
            }
            return true;
        }
    }
}
