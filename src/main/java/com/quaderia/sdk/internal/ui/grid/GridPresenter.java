/*
 * Runs a grid promotion inside a PromotionActivity. onCreate registers a global layout listener
 * that builds the paged tiles and starts their icon loads once the pager is measured, and a
 * pre-draw listener that slides the content in and dims the window. Paging raises shownItemCount,
 * and onStop reports impressions for the tiles not yet reported and records when the promotion was
 * shown. Closing through back, dismiss or the close mark runs one slide-out and a fade of the dim,
 * and the started flag makes sure it happens only once; onSaveInstanceState and onCreate carry the
 * page and the counts across recreation.
 */
package com.quaderia.sdk.internal.ui.grid;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.support.v4.view.ViewCompat;
import android.view.WindowManager;
import android.os.Build;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.quaderia.sdk.internal.ui.PromotionPresenter;
import com.quaderia.sdk.internal.ui.BarBuilder;
import com.quaderia.sdk.internal.ui.dock.PromotionDocks;
import com.quaderia.sdk.internal.EventBusHolder;
import com.quaderia.sdk.internal.XplodeCore;
import com.quaderia.sdk.internal.events.BusEvents;
import com.quaderia.sdk.dependencies.universalimageloader.core.ImageSource;
import com.quaderia.sdk.dependencies.universalimageloader.core.request.ImageRequest;
import com.quaderia.sdk.dependencies.universalimageloader.core.request.ScaleMode;
import com.quaderia.sdk.dependencies.universalimageloader.core.request.SizedImageRequest;
import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.promo.model.GridPromotion;
import com.quaderia.sdk.internal.promo.model.properties.PromotionImage;
import com.quaderia.sdk.internal.promo.model.properties.PromotionString;
import com.quaderia.sdk.internal.promo.model.properties.Target;
import com.quaderia.sdk.internal.utils.ImageLoaderInit;
import com.quaderia.sdk.internal.utils.ViewUtils;
import com.quaderia.sdk.internal.views.PromoDrawable;
import com.quaderia.sdk.internal.views.grid.GridMeasures;
import com.quaderia.sdk.internal.views.grid.GridPageView;
import com.quaderia.sdk.promotion.PromotionActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public final class GridPresenter implements PromotionPresenter {
  final PromotionActivity activity;
  final GridViews            layout;
  final GridPromotion gridPromotion;
  /**
   * When true, closing also slides the header, and the exit distance is reduced by offsetDp scaled
   * by density.
   */
  boolean animated;
  /**
   * Chooses the entry and exit direction, and whether the content or the whole root slides out.
   */
  boolean slideFromBottom;
  /**
   * The key under which onStop records the shown time, and the one the dock is shown for on close.
   */
  String  promotionKey;
  /**
   * GridTile objects in the order of gridPromotion.apps; impression reporting indexes into this
   * list.
   */
  List                   items;
  /**
   * Stays null until setupAdapter runs at the first layout; onResume and updateShownCount depend
   * on it.
   */
  GridPagerAdapter adapter = null;
  Handler handler;

  /**
   * Index of the current page, restored from saved state and kept current by GridPageListener.
   */
  int selectedPage;
  /**
   * Number of tiles seen so far; updateShownCount never lowers it.
   */
  private int shownItemCount;

//   State variables.
  PromotionDocks loader;
  /**
   * Collects the requests made by loadImages.
   */
  List                                          requests;
  /**
   * Pixels per dp, used to turn offsetDp into pixels.
   */
  float                                         density;
  /**
   * The open time sent with every impression and click report.
   */
  long                                          startTime;
  /**
   * Set by the first onBackPressed, so the close animation and the will-close event happen only
   * once.
   */
  private boolean                        started;
  /**
   * How many items onStop has already reported; items below this index are not reported again.
   */
  private int                            reportedItemCount;
  /**
   * In pixels, this sets the exit distance in animated mode, and minus 35 it sets the header slide
   * distance.
   */
  int                                           offsetDp;

  /**
   * Called from GridLayoutListener once the pager has been measured, because the page size comes
   * from its measured width and height.
   */
  static void setupAdapter(final GridPresenter grid) {
    final int tileSize = GridMeasures.tileSize(grid.activity);
    final PromotionActivity activity = grid.activity;
    final int measuredWidth = grid.layout.pager.getMeasuredWidth();
    final int measuredHeight = grid.layout.pager.getMeasuredHeight();
    // For example, 4 columns and 3 rows give 12 tiles per page.
    final int pageSize = GridMeasures.columns(activity, measuredWidth)
        * GridMeasures.rows(activity, measuredHeight);

    // Solid grey bitmap used as the initial image of every tile.
    final Bitmap placeholder = Bitmap.createBitmap(tileSize, tileSize, Bitmap.Config.ARGB_8888);
    final Paint paint = new Paint();
    paint.setColor(Color.argb(255, 79, 79, 79));
    paint.setStyle(Paint.Style.FILL);
    final Canvas canvas = new Canvas(placeholder);
    canvas.drawRect(0.0F, 0.0F, canvas.getWidth(), canvas.getHeight(), paint);

    // Each tile starts with a PromoDrawable over the one shared grey placeholder until its own
    // icon request updates it.
    for (final GridPromotion.GridApp app : grid.gridPromotion.apps) {
      final PromotionImage image = app.icon;
      final Resources resources = grid.activity.getResources();
      final PromoDrawable drawable = new PromoDrawable(resources,
          placeholder, tileSize);
      final String id = app.target.packageName;
      final PromotionString title = app.title;
      final Target target = app.target;
      // Items are appended in app order, so an item's list index is its position in the grid.
      grid.items.add(new GridTile(id, title, drawable, image, target));
    }

    final Breakpoint breakpoint = grid.activity.getBreakpoint();
    grid.adapter = new GridPagerAdapter(grid.activity, breakpoint, grid.items, pageSize);
    grid.layout.pager.setAdapter(grid.adapter);
    grid.layout.indicator.setViewPager(grid.layout.pager);
    // Counts the tiles of the first or restored page right away, before any page change.
    grid.updateShownCount(grid.selectedPage);
  }

  /**
   * Makes one image request per item, all tileSize square with the same options, and passes the
   * whole list on in a single call. Each request calls back through TileIconListener to update its own
   * item.
   */
  static void loadImages(final GridPresenter grid) {
    final int tileSize = GridMeasures.tileSize(grid.activity);
    // All requests share one options object that caches in memory and on disk.
    final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

    // The cast holds because setupAdapter adds only GridTile objects, so setupAdapter must run
    // first, as GridLayoutListener does.
    for (final GridTile item : (List<GridTile>) grid.items) {
      final PromotionImage image = item.image;
      final ImageSource source;
      // Blurred images are built from their blur fields and have extraBlur set; the rest
      // use only the source image.
      if (image.blurred) {
        final ImageSource.Builder sourceBuilder = new ImageSource.Builder(image.url,
            image.blurRadius, image.downSampling).setBlurIterations(image.blurIterations);
        sourceBuilder.extraBlur = true;
        source = sourceBuilder.build();
      } else {
        source = new ImageSource.Builder(image.url)
            .build();
      }

      final ImageRequest request = new SizedImageRequest(source,
          tileSize, tileSize, ScaleMode.FIT_INSIDE);
      request.options = options;
      request.listener = new TileIconListener(grid, item);
      grid.requests.add(request);
    }

    ImageLoaderInit.load(grid.requests);
  }

  /**
   * The activity must be a PromotionActivity because it is cast here. The lists start empty and
   * the dock loader comes from XplodeCore; nothing is laid out or loaded until onCreate.
   */
  public GridPresenter(final Activity activity, final GridViews layout, final GridPromotion gridPromotion,
                     final boolean animated, final boolean slideFromBottom, final String key,
                     final int offsetDp) {
    this.activity = (PromotionActivity) activity;
    this.layout = layout;
    this.gridPromotion = gridPromotion;
    this.animated = animated;
    this.slideFromBottom = slideFromBottom;
    this.promotionKey = key;

    items = new ArrayList();
    loader = XplodeCore.getInstance().docks;
    requests = new ArrayList();
    density = activity.getResources().getDisplayMetrics().density;
    started = false;
    this.offsetDp = offsetDp;
  }

  /**
   * The first flag goes to both the layout listener and the entry animator as their restored flag;
   * the animator slides in and dims only when that flag is false.
   */
  @Override
  public final void onCreate(Bundle savedInstanceState, long startTime, boolean first) {
    this.startTime = startTime;

    this.layout.root.getViewTreeObserver().addOnGlobalLayoutListener(new GridLayoutListener(this, first));

    this.layout.root.getViewTreeObserver().addOnPreDrawListener(new GridEntryAnimator(this, first));

    // The footer link and its matching listener are optional parts of the layout, and are wired
    // only when present.
    if (this.layout.footerLink != null) {
      layout.footerLink.setOnClickListener(new FooterLinkClickListener(this));
      layout.header.close.setOnClickListener(new GridCloseClickListener(this));
    }

    layout.featuredApp.setOnClickListener(new FeaturedAppClickListener(this));

    handler = new Handler(activity.getMainLooper());
    // Set the background of the decor view to a transparent black
    activity.getWindow().getDecorView()
        .setBackgroundColor(Color.parseColor("#77000000"));

    // These keys must match the ones written in onSaveInstanceState; restoring reportedItemCount
    // stops a recreated activity from reporting the same tiles again.
    if (savedInstanceState != null) {
      this.selectedPage = savedInstanceState.getInt("selectedPage");
      this.shownItemCount = savedInstanceState.getInt("shownItemCount");
      this.reportedItemCount = savedInstanceState.getInt("reportedItemCount");
    }

    if (layout.bottomBar != null) {
      layout.bottomBar.root.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * The listener goes on the indicator, which setupAdapter linked to the pager; GridPageListener
   * then keeps selectedPage and shownItemCount up to date.
   */
  final void setPageListener() {
    layout.indicator.setOnPageChangeListener(new GridPageListener(this));
  }

  /**
   * Treats every page as holding as many tiles as the first, caps the result at the item count and
   * never lowers the stored value. For example, with 12 per page and 30 items, page 0 gives 12,
   * page 2 gives min(36, 30) = 30, and going back to page 0 keeps 30. The adapter and at least one
   * page must exist.
   */
  final void updateShownCount(final int page) {
    shownItemCount = Math
        .max(Math.min(((GridPageView) adapter.pages.get(0))
                          .getApplications().size() * (page + 1),
                      items.size()),
             shownItemCount);
  }

  /**
   * Before the first layout there is no adapter, so the page listener is set later from a global
   * layout listener; otherwise it is set at once.
   */
  @Override
  public final void onResume() {
    if (this.adapter == null) {
      layout.root.getViewTreeObserver()
          .addOnGlobalLayoutListener(new PageListenerSetup(this));
    } else {
      setPageListener();
    }
  }

  @Override
  public final void onPause() {
  }

  @Override
  public final void onStop(final boolean canceled) {

    // A canceled stop records and reports nothing.
    if (!canceled) {

      final long now = System.currentTimeMillis();

      // Records when this promotion was last shown, under its key.
      XplodeCore.getInstance().docks.shownAt.put(
          promotionKey, now);

      // For example, a first report with 12 shown sends the promotion's own target id plus the ids
      // of items 0 to 11, and a later one with 24 shown sends items 12 to 23. The Set drops any
      // repeated id.
      if (shownItemCount > reportedItemCount) {
        final Set<String> shownImages = new HashSet();

        // The id of gridPromotion.target is added only on the first report, when
        // reportedItemCount is still zero. Later reports carry only the newly shown items.
        if (reportedItemCount == 0) {
          shownImages.add(gridPromotion.target.id);
        }

        for (int i = reportedItemCount; i < shownItemCount; i++) {
          shownImages.add(((GridTile) items.get(i)).target.id);
        }

        // Marks these items as reported so later stops send only new ones.
        reportedItemCount = shownItemCount;

        XplodeCore.getInstance().promotionManager.tracker .trackImpression(activity.getBreakpoint(), startTime,
                                                                                      shownImages);
      }
    }
  }

  @Override
  public final void dismiss() {
    onBackPressed();
  }

  /**
   * This method always returns false. The first call posts PromotionWillClose and starts the exit;
   * any later call returns at once, so repeated back presses or a dismiss do not restart it.
   */
  @Override
  public final boolean onBackPressed() {
    if (!started) {
      started = true;
      EventBusHolder.getBus()
          .post(new BusEvents.PromotionWillClose(
              activity.getBreakpoint().name));
    } else {
      return false;
    }

    final float offsetPx;

    if (animated) {
      // For example, offsetDp 60 at density 2 gives 120 px.
      offsetPx = offsetDp * density;
    } else {
      offsetPx = 0;
    }

    final float y;
    float offset = 0;

    if (ViewUtils.isTablet(this.activity)) {
      offset = layout.content.getTop();
    }

    // When sliding from the bottom, the layout moves by minus its own height. Otherwise it moves
    // by its height, less the scaled offset and the top of layout.content.
    if (slideFromBottom) {
      y = -layout.root.getHeight();
    } else {
      // For example, a root height of 1000, a 120 px offset and a tablet content top of 50 give y
      // = 830; on a phone the top term is 0.
      y = layout.root.getHeight() - offsetPx - offset;
    }

    final ObjectAnimator animator;

    if (slideFromBottom) {
      // When sliding from the bottom, the dock is shown again with no delay and no tracking,
      // unless the device is a tablet.
      if (!ViewUtils.isTablet(this.activity)) {
        loader.show(promotionKey, 0, false);
      }
      // The content goes on a hardware layer before the slide, and setListener attaches a
      // LayerResetListener for the same view.
      ViewCompat.setLayerType(layout.content, ViewCompat.LAYER_TYPE_HARDWARE, null);
      animator = ObjectAnimator.ofFloat(
          layout.content, "translationY", 0, y);

      final float yFinal = y;

      animator.addListener(new ContentSlideOutListener(this, yFinal));
      setListener(layout.content, animator);
    } else {

      // Here the whole root slides, and RootSlideOutListener is attached instead of
      // ContentSlideOutListener.
      ViewCompat.setLayerType(layout.root, ViewCompat.LAYER_TYPE_HARDWARE, null);
      animator = ObjectAnimator.ofFloat(layout.root,
                                                                            "translationY",
                                                                            0, y);

      animator.addListener(new RootSlideOutListener(this, y));
      setListener(layout.root, animator);
    }

    animator.setDuration(300);
    animator.setInterpolator(new DecelerateInterpolator());
    // The dim fades out while the slide runs, both over 300 ms.
    animateBackground(false);

    // In animated mode, the slide of layout.header and the main slide run together as one set.
    if (animated) {
      final AnimatorSet animSet = new AnimatorSet();
      // The header's slide runs with reverse false, from its offset position back to zero,
      // alongside the exit animator.
      animSet.playTogether(createSlideAnimation(layout.header, false, 300), animator);
      animSet.setDuration(300);
      animSet.setInterpolator(new DecelerateInterpolator());
      animSet.start();

    } else {
      animator.start();
    }

    return false;
  }

  /**
   * Adds a LayerResetListener for the given view to the exit animator.
   */
  private void setListener(final View view,
                           final ObjectAnimator animator) {
    animator.addListener(new LayerResetListener(this, view));
  }

  @Override
  public final void onSaveInstanceState(final Bundle toSave) {
    // The page is read from the pager itself rather than from selectedPage.
    toSave.putInt("selectedPage", this.layout.pager.getCurrentItem());
    toSave.putInt("shownItemCount", this.shownItemCount);
    toSave.putInt("reportedItemCount", this.reportedItemCount);
  }

  /**
   * Fades the decor background between transparent and the same #77000000 dim that onCreate sets,
   * over 300 ms: fading in goes from transparent to dim, and fading out goes from dim to
   * transparent.
   */
  final void animateBackground(final boolean in) {
    final Integer colorFrom = activity.getResources().getColor(android.R.color.transparent);
    final Integer colorTo = Color.parseColor("#77000000");

    if (in) {
      // Fading in puts the decor view on a hardware layer, and a WindowLayerResetListener is
      // attached for the end of the animation.
      ViewCompat.setLayerType(activity.getWindow().getDecorView(), ViewCompat.LAYER_TYPE_HARDWARE, null);
    } else {
      // The window is hardware accelerated before the fade-out starts.
      activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
          WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    final ValueAnimator animator;

    if (in) {
      animator = ValueAnimator.ofObject(new ArgbEvaluator(),
                                             colorFrom, colorTo);
    } else {
      animator = ValueAnimator.ofObject(new ArgbEvaluator(),
                                             colorTo, colorFrom);
    }

    animator.addUpdateListener(new DimUpdateListener(this));
    animator.addListener(new WindowLayerResetListener(this));

    animator.setDuration(300);
    animator.setInterpolator(new DecelerateInterpolator());
    animator.start();
  }

  /**
   * Builds two animators of the same length that play together: one moves the holder's content top
   * margin through BarOffsetUpdater, and the other moves the holder's root by translationY. With
   * reverse false both end at zero; with reverse true both start there.
   */
  final AnimatorSet createSlideAnimation(
      final BarBuilder.Bar holder,
      final boolean reverse,
      final int duration) {
    final AnimatorSet animSet = new AnimatorSet();
    final Animator[] animators = new Animator[2];
    // For example, offsetDp 60 at density 2 gives (60 - 35) * 2 = 50 px; an offsetDp below 35
    // gives a negative offset.
    final int offset = (int) ((offsetDp - 35) * density);
    ValueAnimator animator;
    if (reverse) {
      animator = ValueAnimator.ofInt(0, offset);
    } else {
      animator = ValueAnimator.ofInt(offset, 0);
    }

    animator.setDuration(duration);
    animator.setInterpolator(new DecelerateInterpolator());
    animator.addUpdateListener(new BarOffsetUpdater(this, holder));
    animators[0] = animator;

    final int y = (int) ((offsetDp - 35) * density);
    // BarLayerResetListener clears this hardware layer when the translation ends.
    ViewCompat.setLayerType(holder.root, ViewCompat.LAYER_TYPE_HARDWARE, null);
    ObjectAnimator animator2;

    // The sign of the vertical shift depends on ViewUtils.isTablet, so the holder moves by +y in one
    // case and -y in the other.
    if (ViewUtils.isTablet(this.activity)) {
      if (reverse) {
        animator2 = ObjectAnimator.ofFloat(holder.root, "translationY", 0, y);
      } else {
        animator2 = ObjectAnimator.ofFloat(holder.root,
                                                                               "translationY",
                                                                               y, 0);
      }
    } else {

      if (reverse) {
        animator2 = ObjectAnimator.ofFloat(holder.root, "translationY", 0, -y);
      } else {
        animator2 = ObjectAnimator.ofFloat(holder.root,
                                                                               "translationY",
                                                                               -y, 0);
      }
    }

    animator2.setDuration(duration);
    animator2.setInterpolator(new DecelerateInterpolator());
    animator2.addListener(new BarLayerResetListener(this, holder));
    animators[1] = animator2;
    animSet.playTogether(animators);

    return animSet;
  }

  /**
   * Reports a click with the open time, whether ViewUtils.hasLaunchIntent finds a launch intent
   * for the target, the target id and the position passed in.
   */
  @Override
  public final void onAppOpened(final Target target, final int position) {
    XplodeCore.getInstance().promotionManager.tracker .trackClick(activity.getBreakpoint(), startTime,
                                                                                  ViewUtils.hasLaunchIntent(
                                                                                      activity,
                                                                                      target),
                                                                                  target.id,
                                                                                  position);
  }
}
