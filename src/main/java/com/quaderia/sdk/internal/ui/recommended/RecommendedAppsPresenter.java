/*
 * Runs the recommended-apps promotion screen for a PromotionActivity. onCreate wires layout, draw
 * and click listeners and restores paging and impression counters from a Bundle. The presenter
 * listens on the event bus only between onResume and onPause, and its handlers post all view work
 * to the UI thread as Runnables. onStop reports newly visible apps as impressions. Closing by back
 * press, close click, bottom bar click or dismiss runs one 300 ms exit animation, shaped by
 * fromBottom and showRecommendations.
 */
package com.quaderia.sdk.internal.ui.recommended;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.support.v4.view.ViewCompat;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.quaderia.sdk.internal.ui.BarBuilder;
import com.quaderia.sdk.internal.ui.PromotionPresenter;
import com.quaderia.sdk.internal.Alohomora.Analytics;
import com.quaderia.sdk.internal.EventBusHolder;
import com.quaderia.sdk.internal.XplodeCore;
import com.quaderia.sdk.internal.events.BusEvents;
import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.promo.AppsSeenTask;
import com.quaderia.sdk.internal.promo.BreakpointStore;
import com.quaderia.sdk.internal.promo.PromotionManager;
import com.quaderia.sdk.internal.promo.PromotionTracker;
import com.quaderia.sdk.internal.promo.model.Promotion;
import com.quaderia.sdk.internal.promo.model.RecommendedAppsPromotion;
import com.quaderia.sdk.internal.promo.model.properties.Target;
import com.quaderia.sdk.internal.utils.ViewUtils;
import com.quaderia.sdk.internal.utils.tasks.TaskExecutor;
import com.quaderia.sdk.promotion.PromotionActivity;
import com.squareup.otto.Subscribe;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

import timber.log.Timber;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public final class RecommendedAppsPresenter implements PromotionPresenter {
    final PromotionActivity activity;
    final RecommendedAppsViews views;
    final RecommendedAppsPromotion promotion;
    final boolean showRecommendations;
    final boolean fromBottom;
    final String placement;
    private final float density;
    final private int containerHeight;
    /**
     * True while the unread badge is shown; ToggleRunnable, hideControls and updateBadge read and
     * write it.
     */
    boolean expanded;
    /**
     * Set when the exit animation starts so later close requests do not start it again; nothing in
     * this class resets it.
     */
    boolean animating;
    int selectedPage;
    RecommendedAppsAdapter promotionAdapter;
    private long presentedTime;
    /**
     * Highest item index counted as seen; the items from lastReportedItem + 1 up to here still
     * await an impression report.
     */
    private int lastShownItem;
    /**
     * Lets the first onResume skip the seen task; only later resumes send it.
     */
    private boolean firstStart;
    private final PromotionManager promotionManager;
    private int lastReportedItem;

    public RecommendedAppsPresenter(final Activity activity, final RecommendedAppsViews views,
                                    final RecommendedAppsPromotion recommendedApps, final boolean showRecommendations, final boolean fromBottom,
                                    final String placement, final int containerHeight) {
        this.activity = (PromotionActivity)activity;
        this.views = views;
        this.promotion = recommendedApps;
        this.showRecommendations = showRecommendations;
        this.fromBottom = fromBottom;
        this.placement = placement;
        this.promotionManager = XplodeCore.getInstance().promotionManager;
        this.animating = false;
        this.firstStart = true;
        this.density = activity.getResources().getDisplayMetrics().density;
        this.containerHeight = containerHeight;
    }

    @Override
    public final void onCreate(final Bundle bundle, final long time, final boolean restored) {
        this.presentedTime = time;
        // Both listeners get the restored flag, so layout and entry animation can tell a recreated
        // screen from a fresh one.
        this.views.root.getViewTreeObserver().addOnGlobalLayoutListener(new PagerSetupListener(this, restored, time));
        this.views.root.getViewTreeObserver().addOnPreDrawListener(new PreDrawAnimator(this, restored));
        if (bundle != null) {
            this.selectedPage = bundle.getInt("selectedPage");
            this.lastShownItem = bundle.getInt("lastShownItem");
            this.lastReportedItem = bundle.getInt("lastReportedItem");
        }
        else {
            // Starts at -1 so the first report in onStop begins at index 0.
            this.lastReportedItem = -1;
        }
        this.views.item.close.setOnClickListener(new CloseClickListener());
        this.views.bottomBar.setOnClickListener(new CloseClickListener());
        this.views.linkText.setOnClickListener(new LinkClickListener(this));
    }

    @Override
    public final void onResume() {
        EventBusHolder.getBus().register(this);
        if (this.firstStart) {
            this.firstStart = false;
        }
        else {
            // Collected into a set, so an id listed twice is sent once.
            final HashSet<String> ids = new HashSet<String>();
            for (RecommendedAppsPromotion.RecommendedApp app : this.promotion.recommendations) {
                ids.add(app.target.id);
            }
            final PromotionManager promotionManager = this.promotionManager;
            TaskExecutor.getInstance()
                    .execute(new AppsSeenTask(promotionManager, ids));
        }
    }

    @Override
    public final void onPause() {
        // Pairs with register in onResume, so bus events reach this presenter only while it is
        // resumed.
        EventBusHolder.getBus().unregister(this);
    }

    @Override
    public final void onStop(final boolean configurationChange) {
        // A configuration change such as rotation records no shown time and reports nothing; the
        // counters pass to the new instance through onSaveInstanceState.
        if (!configurationChange) {
            XplodeCore.getInstance().docks.shownAt.put(this.placement, System.currentTimeMillis());
            // 1 / page width is how many pages fit on screen, cast down to an int. With current
            // item 4 and width 0.25, four fit and the last visible index is 4 + 4 - 1 = 7. Width
            // 0.3 gives 3.33, truncated to 3.
            this.lastShownItem = Math.max(this.lastShownItem,
                    this.views.pager.getCurrentItem() + (int)(1.0f / this.promotionAdapter.getPageWidth(this.views.pager.getCurrentItem())) - 1);
            // Report the items that became visible since the last report
            if (this.lastShownItem > this.lastReportedItem) {
                final PromotionTracker reporter = XplodeCore.getInstance().promotionManager.tracker;
                final Breakpoint breakpoint = this.activity.getBreakpoint();
                final long time = this.presentedTime;
                final RecommendedAppsAdapter adapter = this.promotionAdapter;
                int i = this.lastReportedItem + 1;
                final int lastShown = this.lastShownItem;
                final HashSet<String> ids = new HashSet<String>();
                // Stops at the adapter size as well, so a lastShownItem past the loaded items is
                // reported only up to what exists, and the rest is reported once it has loaded.
                for (; i <= lastShown && i < adapter.apps.size(); i++) {
                    ids.add(((RecommendedAppsPromotion.RecommendedApp) adapter.apps.get(i)).target.id);
                }
                if (!ids.isEmpty()) {
                    reporter.trackImpression(breakpoint, time, ids);
                }
                // Records the last index actually reported. With lastReportedItem 2, lastShownItem
                // 7 and five loaded apps, ids 3 and 4 are sent and lastReportedItem becomes 4.
                this.lastReportedItem = i - 1;
            }
        }
    }

    @Override
    public final boolean onBackPressed() {
        TaskExecutor.getInstance().execute(new EmptyRunnable(this));
        // The close event goes out before any animation, whether or not one is already running.
        EventBusHolder.getBus()
                .post(new BusEvents.PromotionWillClose(this.activity.getBreakpoint().name));
        // Raised above its siblings so the sliding bar is drawn over the pager and both bars.
        this.views.item.root.bringToFront();
        if (this.showRecommendations) {
            XplodeCore.getInstance().docks.update(this.activity, this.placement, this.activity.getBreakpoint(), false);
            RecommendedAppsPromotion stored;
            // Merges this screen's read state into the stored promotion so unread counts hold
            // after closing; with no stored promotion the merge is skipped.
            if ((stored = (RecommendedAppsPromotion) BreakpointStore.load(this
                    .activity.getApplicationContext(), this.activity.getBreakpoint().name).promotion) != null) {
                stored.mergeReadState(this.promotion);
            }
        }
        if (!this.animating) {
            this.animating = true;
            int keptHeight;
            final int top = keptHeight = 0;
            if (this.fromBottom && this.showRecommendations) {
                keptHeight = this.views.item.content.getHeight();
            }
            // The bottom bar grows to fill the root minus the height it leaves visible. With root
            // 1000, kept 200 and bar 100, the scale is 8.0. A zero bar height would divide by
            // zero.
            final float scale = (this.views.root.getHeight() - keptHeight) / (float)this.views.bottomBar.getHeight();
            // When fromBottom, the pivot sits at the bar's bottom edge, so it grows upward;
            // otherwise it grows down from its top.
            ViewHelper.setPivotY(this.views.bottomBar,
                    (float)(this.fromBottom ? this.views.bottomBar.getHeight() : top));
            ViewPropertyAnimator.animate(this.views.bottomBar).setDuration(300L)
                    .setInterpolator(new AccelerateDecelerateInterpolator()).scaleY(scale).alpha(0.0f);
            if (this.fromBottom) {
                // With a top bar of 60 and an item of 200, the pager and link text move down by
                // 140.
                final int pagerShift = -this.views.topBar.getHeight() + this.views.item.root.getHeight();
                this.animateTranslationY(this.views.pager, pagerShift);
                ViewPropertyAnimator.animate(this.views.linkText).setDuration(300L)
                        .setInterpolator(new AccelerateDecelerateInterpolator()).translationY((float)pagerShift);
            }
            else {
                int barShift;
                if (this.showRecommendations) {
                    // Without recommendations the top bar moves by its full height; with them it
                    // moves by that height less the item's height.
                    barShift = this.views.topBar.getHeight() - this.views.item.root.getHeight();
                }
                else {
                    barShift = this.views.topBar.getHeight();
                }
                this.animateTranslationY(this.views.topBar, barShift);
            }
            if (this.showRecommendations) {
                // Passing false slides the item from the full offset back to 0, run alongside the
                // bar animations.
                this.createSlideAnimation(this.views.item, false, 300).start();
            }
        }
        // Always returns false, whether or not the animation started.
        return false;
    }

    @Override
    public final void dismiss() {
        // Closing by this call takes the same path as the back button.
        this.onBackPressed();
    }

    private void animateTranslationY(final View view, final int translation) {
        // Each call attaches a HideAndFinishListener, so only the pager (fromBottom) or the top
        // bar (otherwise) gets one; the link text animation has none.
        ViewPropertyAnimator.animate(view).setDuration(300L)
                .setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new HideAndFinishListener(this))
                .translationY((float)translation);
    }

    @Override
    public final void onSaveInstanceState(final Bundle bundle) {
        bundle.putInt("selectedPage", this.views.pager.getCurrentItem());
        // Counts only the current item, not the visible span that onStop adds, so the saved value
        // can be lower than onStop's.
        bundle.putInt("lastShownItem", Math.max(this.lastShownItem, this.views.pager.getCurrentItem()));
        bundle.putInt("lastReportedItem", this.lastReportedItem);
    }

    @Subscribe
    public final void promotionLoaded(final BusEvents.PromotionLoaded event) {
        // Case 2 parses one more page of recommendations; case 4 only toggles the badge.
        switch (event.type) {
            case 2: {
                final RecommendedAppsPromotion recommendedApps;
                try {
                    recommendedApps = (RecommendedAppsPromotion) Promotion.parse(event.promotion);
                } catch (JSONException e) {
                    // A malformed page is logged and dropped, leaving the adapter and promotion as
                    // they were.
                    Timber.e("Malformed promotion JSON", e);
                    Analytics.logException("__/error/promotions/load/other",
                            e.getMessage(), e);
                    break;
                }
                final RecommendedAppsAdapter adapter = this.promotionAdapter;
                adapter.promotion = recommendedApps;
                final List<RecommendedAppsPromotion.RecommendedApp> apps = recommendedApps.recommendations;
                // runOnUiThread is used because Otto calls a subscriber on the posting thread,
                // which may not be the UI thread.
                adapter.activity.runOnUiThread(new AppsAddedRunnable(adapter, recommendedApps, apps));
                final RecommendedAppsPromotion promotion = this.promotion;
                // The presenter's own promotion also gets the page's apps, page index and cursor,
                // so unread counts and the onResume seen task cover loaded pages.
                promotion.recommendations.addAll(recommendedApps.recommendations);
                promotion.currentPage = recommendedApps.currentPage;
                promotion.cursor = recommendedApps.cursor;
                this.activity.runOnUiThread(new ShowLoadingRunnable(this));
                break;
            }
            case 4: {
                this.activity.runOnUiThread(new ToggleRunnable(this));
                break;
            }
            default:
                break;
        }
    }

    @Subscribe
    public final void badgeUpdated(final BusEvents.AppsSeen event) {
        // Badge changes from AppsSeen events are done on the UI thread.
        this.activity.runOnUiThread(new ParseBadgeRunnable(this, event));
    }

    /**
     * Shows the unread count on the badge, bouncing it in when expanding; with nothing unread the
     * badge collapses.
     */
    final void updateBadge(final boolean expanding) {
        // Stored inverted so ToggleRunnable's !expanded equals expanding: updateBadge(true) sets
        // expanded to false, and the toggle then bounces the badge in.
        this.expanded = !expanding;
        new ToggleRunnable(this).run();
    }

    final void hideControls(final boolean animated) {
        // Collapses the badge; animated chooses a 300 ms animation or an immediate (0 ms) jump.
        this.expanded = false;
        int duration;
        if (animated) {
            duration = 300;
        }
        else {
            duration = 0;
        }
        ViewPropertyAnimator.animate(this.views.item.badgeCount).setDuration((long)duration)
                .setInterpolator(new AccelerateDecelerateInterpolator()).scaleX(0.0f).scaleY(0.0f);
        ViewPropertyAnimator.animate(this.views.item.badge).setDuration((long)duration)
                .setInterpolator(new AccelerateDecelerateInterpolator()).scaleX(0.0f).scaleY(0.0f);
        // The start delay equals the duration, so the title slides 28 dp left after the badge
        // shrinks, or at once when the duration is 0.
        ViewPropertyAnimator.animate(this.views.item.title).setStartDelay(duration).setDuration((long)duration)
                .setInterpolator(new OvershootInterpolator()).translationX((float)-ViewUtils.dpToPx(28, this.density));
    }

    /**
     * Builds a two-part animation: a top margin and a translation over the same distance. reverse
     * slides from 0 to the full offset, false slides back to 0.
     */
    final AnimatorSet createSlideAnimation(final BarBuilder.Bar item, final boolean reverse, final int duration) {
        final AnimatorSet set = new AnimatorSet();
        final Animator[] animators = new Animator[2];
        // The distance is containerHeight less 35, scaled by density: with 100 and density 2.0 it
        // is 130 px.
        final int offset = (int)((this.containerHeight - 35) * this.density);
        ValueAnimator marginAnimator;
        if (reverse) {
            marginAnimator = ValueAnimator.ofInt(new int[] { 0, offset });
        }
        else {
            marginAnimator = ValueAnimator.ofInt(new int[] { offset, 0 });
        }
        marginAnimator.setDuration(duration);
        marginAnimator.setInterpolator(new DecelerateInterpolator());
        // TopMarginUpdater turns each animated value into a top margin of half that size.
        marginAnimator.addUpdateListener(new TopMarginUpdater(this, item));
        animators[0] = marginAnimator;
        final int translation = (int)((this.containerHeight - 35) * this.density);
        // The item's root is drawn on a hardware layer while it translates.
        ViewCompat.setLayerType(item.root, ViewCompat.LAYER_TYPE_HARDWARE, null);
        ObjectAnimator translationAnimator;
        if (reverse) {
            translationAnimator = ObjectAnimator.ofFloat(item.root,
                    "translationY", new float[] { 0.0f, (float)-translation });
        }
        else {
            translationAnimator = ObjectAnimator.ofFloat(item.root,
                    "translationY", new float[] { -translation, 0.0f });
        }
        translationAnimator.setDuration((long)duration);
        translationAnimator.setInterpolator(new DecelerateInterpolator());
        translationAnimator.addListener(new HideAnimatorListener(this, item));
        animators[1] = translationAnimator;
        // Both parts share the duration and interpolator, so margin and translation end together.
        set.playTogether(animators);
        return set;
    }

    @Override
    public final void onAppOpened(final Target target, final int position) {
        // Passes whether the activity finds a launch intent for the target, plus its id and list
        // position.
        XplodeCore.getInstance().promotionManager.tracker.trackClick(this.activity.getBreakpoint(), this.presentedTime,
                ViewUtils.hasLaunchIntent(this.activity, target), target.id, position);
    }

    /**
     * Used by the item's close button and the bottom bar, so both close through onBackPressed.
     */
    private final class CloseClickListener implements View.OnClickListener
    {
        @Override
        public final void onClick(final View view) {
            RecommendedAppsPresenter.this.onBackPressed();
        }
    }

}
