/*
 * Shows a full-screen promotion described by a Breakpoint passed in the launching Intent. onCreate
 * builds the whole view tree in code for one of four promotion kinds (grid, interstitial,
 * recommended apps, media), puts the views in a holder, and hands that holder to a matching
 * PromotionPresenter, which then receives each later lifecycle callback, back press and dismiss
 * request. A CountDownTimer posts an auto-dismiss event and dismisses the promotion once the
 * breakpoint's timeout has passed since presentation; while a video plays, bus events cancel it
 * and restart it afterwards. App and link clicks pass through an optional parental-gate dialog
 * before the store or browser is opened. presentedTime, hasVideo and appOpened are written to the
 * saved state, so a recreated activity keeps the same timer base, media choice and open flag.
 */
package com.quaderia.sdk.promotion;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.quaderia.sdk.Xplode;
import com.nineoldandroids.view.ViewHelper;
import com.squareup.otto.Subscribe;
import timber.log.Timber;
import android.support.v4.app.FragmentActivity;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.Gravity;
import com.quaderia.sdk.internal.EventBusHolder;
import com.quaderia.sdk.internal.Alohomora.Analytics;
import com.quaderia.sdk.internal.XplodeCore;
import com.quaderia.sdk.internal.events.BusEvents;
import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.promo.MediaCache;
import com.quaderia.sdk.internal.promo.model.GridPromotion;
import com.quaderia.sdk.internal.promo.model.InterstitialPromotion;
import com.quaderia.sdk.internal.promo.model.MediaPromotion;
import com.quaderia.sdk.internal.promo.model.Promotion;
import com.quaderia.sdk.internal.promo.model.RecommendedAppsPromotion;
import com.quaderia.sdk.internal.promo.model.properties.Target;
import com.quaderia.sdk.internal.ui.PromotionPresenter;
import com.quaderia.sdk.internal.ui.BarBuilder;
import com.quaderia.sdk.internal.ui.dock.Dock;
import com.quaderia.sdk.internal.ui.grid.GridPresenter;
import com.quaderia.sdk.internal.ui.grid.GridViews;
import com.quaderia.sdk.internal.ui.grid.GridPromotionBuilder;
import com.quaderia.sdk.internal.ui.interstitial.InterstitialPresenter;
import com.quaderia.sdk.internal.ui.interstitial.InterstitialButtonFactory;
import com.quaderia.sdk.internal.ui.interstitial.PromotionViews;
import com.quaderia.sdk.internal.ui.media.MediaViews;
import com.quaderia.sdk.internal.ui.media.MediaPresenter;
import com.quaderia.sdk.internal.ui.media.MediaScreenState;
import com.quaderia.sdk.internal.ui.parentalgate.PuzzleDialogFragment;
import com.quaderia.sdk.internal.ui.recommended.RecommendedAppsPresenter;
import com.quaderia.sdk.internal.ui.recommended.RecommendedAppsOptions;
import com.quaderia.sdk.internal.ui.recommended.RecommendedAppsViews;
import com.quaderia.sdk.internal.utils.ViewUtils;
import com.quaderia.sdk.internal.views.CirclePageIndicator;
import com.quaderia.sdk.internal.views.CornerIconDrawable;
import com.quaderia.sdk.internal.views.ProgressView;
import com.quaderia.sdk.internal.views.RatingView;
import com.quaderia.sdk.internal.views.XplodeViewPager;
import com.quaderia.sdk.internal.views.recommended_apps.RecommendedAppsViewPager;

import java.util.Locale;

/**
 * Registers itself on the shared event bus in onCreate and unregisters in onDestroy, so the
 * Subscribe handlers below only run between those two calls.
 */
public class PromotionActivity extends FragmentActivity {

  /**
   * Intent extra keys. PARAM_BREAKPOINT carries the Parcelable Breakpoint, and
   * PARAM_PROMOTION_DOCK_PRESENT_TIME is a millisecond timestamp that becomes presentedTime on
   * first creation.
   */
  public static final String PARAM_BREAKPOINT = "p";
  public static final String PARAM_HAS_PROMOTION_DOCK = "has_p";
  public static final String PARAM_CALLING_ACTIVITY = "c_activity";
  public static final String PARAM_PROMOTION_DOCK_PRESENT_TIME = "p_present";
  public static final String PARAM_PROMOTION_DOCK_TOP = "p_top";
  /**
   * Keys for the saved-state bundle; each is written in onSaveInstanceState and read back in
   * onCreate.
   */
  private static final String STATE_PRESENTED = "presented";
  private static final String HAS_VIDEO = "has_video";
  private static final String APP_OPENED = "opened";

  /**
   * Wall-clock milliseconds at which the promotion was first presented; the auto-dismiss timer
   * measures elapsed time from here, so it must be set before startAutoDismissTimer runs.
   */
  protected long presentedTime;
  /**
   * True while onCreate runs on a restored instance, and set again by
   * onRetainCustomNonConfigurationInstance; it is only read directly on platforms older than
   * Honeycomb.
   */
  private boolean configurationChange;
  /**
   * Assigned in every onCreate branch that does not throw, and dereferenced by every lifecycle
   * callback afterwards.
   */
  private PromotionPresenter lifecycleHandler;
  private Breakpoint breakpoint;
  private CountDownTimer dismissTimer;
  /**
   * Whether the media promotion's video was already cached; decided once on first creation and
   * restored afterwards, so a rotation does not switch between video and image layouts.
   */
  private boolean hasVideo;
  /**
   * Set as soon as a store open is attempted; while true the auto-dismiss timer posts its event
   * but does not dismiss the promotion.
   */
  boolean appOpened;
  /**
   * The parental-gate dialog currently shown, if any; while it is non-null the auto-dismiss timer
   * will not dismiss the promotion.
   */
  PuzzleDialogFragment parentalGateDialog;

  @Override protected void onCreate(Bundle savedInstanceState) {
    // A non-null bundle means the activity is being recreated; the flag is passed to the
    // presenter's onCreate and cleared at the end of this method.
    this.configurationChange = savedInstanceState != null;

    // The orientation lock is applied before any view is built. 0 means no lock, landscape
    // locks to landscape, and any other non-zero value means portrait.
    int fixedOrientation = XplodeCore.getInstance().promotionOrientation;
    if (fixedOrientation != 0) {
      setRequestedOrientation(fixedOrientation == Configuration.ORIENTATION_LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    super.onCreate(savedInstanceState);
    // From here the Subscribe methods can receive VideoDidStart, VideoDidFinish and
    // DismissPromotion events.
    EventBusHolder.getBus().register(this);
    // After recreation the FragmentManager restores a gate dialog that was showing; looking it up
    // by the same tag that resolveAppClick and resolveLinkClick use keeps the field pointing at
    // it, so auto-dismiss still holds off.
    parentalGateDialog = (PuzzleDialogFragment) getSupportFragmentManager().findFragmentByTag("parental_gate_dialog");

    Resources res = getResources();

    // Configuration orientation, where ORIENTATION_PORTRAIT is 1; the builders use it to choose
    // between the phone layouts.
    int orientation = res.getConfiguration().orientation;

    assert getIntent().getExtras() != null;
    boolean hasPromotionDock = getIntent().getBooleanExtra(PARAM_HAS_PROMOTION_DOCK, false);
    boolean promotionDockTop = getIntent().getBooleanExtra(PARAM_PROMOTION_DOCK_TOP, false);
    String callingActivity = getIntent().getStringExtra(PARAM_CALLING_ACTIVITY);
    // The breakpoint supplies the promotion, its settings (dismiss timeout and parental gate) and
    // the name posted when the activity finishes.
    breakpoint = getIntent().getExtras().getParcelable(PARAM_BREAKPOINT);

    assert breakpoint != null;

    Promotion promotion = breakpoint.promotion;
    int promotionDockHeight = 0;

    // The dock height is only looked up when the caller reported a dock; without a cached Dock for
    // the calling activity it stays 0.
    if (hasPromotionDock) {
      Dock cache = XplodeCore.getInstance().docks.getDock(callingActivity);
      if (cache != null) {
        promotionDockHeight = cache.heightDp;
      }
    }

    // Each branch builds a view holder, creates the matching presenter and calls setContentView; a
    // promotion of any other type, including null, which fails every instanceof, falls through to
    // the final throw.
    if (promotion instanceof GridPromotion) {
      GridPromotionBuilder builder = new GridPromotionBuilder(this, hasPromotionDock, promotionDockTop, promotionDockHeight);
      builder.promotion = (GridPromotion) promotion;
      builder.orientation = orientation;
      if (builder.promotion == null) {
        throw new IllegalArgumentException("You must call with(promotion) before building the interface.");
      }

      // The root FrameLayout holds the content RelativeLayout, plus the header or bottom bar
      // layered on top of it depending on the device.
      GridViews promotionHolder = new GridViews();
      FrameLayout root = new FrameLayout(builder.context);
      root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      promotionHolder.root = root;
      RelativeLayout content = new RelativeLayout(builder.context);
      content.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      promotionHolder.content = content;

      // Without a promotion dock the header uses a fixed height of 35.
      int headerHeight = builder.hasPromotionDock ? builder.promotionDockHeight : 35;
      BarBuilder.Bar header = BarBuilder.build(builder.context, builder.promotion.topBarText,
          builder.promotion.topBarTextColor, builder.promotion.topBarBackgroundColor, headerHeight, builder.promotionDockTop);
      // On tablets the header goes inside the content box with a rounded background; on phones it
      // is added to the root after the content further down, so it draws above the grid and
      // details.
      if (ViewUtils.isTablet(builder.context)) {
        GradientDrawable background = ViewUtils.createRoundedDrawable(builder.promotion.topBarBackgroundColor,
            new float[]{12.0F, 12.0F, 12.0F, 12.0F, 0.0F, 0.0F, 0.0F, 0.0F});
        ViewUtils.setBackground(header.root, background);
        content.addView(header.root);
      }
      promotionHolder.header = header;

      // The extra bar exists only on tablets with the dock on top; it reuses the header text and
      // colours at the dock height, and its size is set once the content box is sized.
      if (builder.promotionDockTop && ViewUtils.isTablet(builder.context)) {
        BarBuilder.Bar bottomBar = BarBuilder.build(builder.context, builder.promotion.topBarText,
            builder.promotion.topBarTextColor, builder.promotion.topBarBackgroundColor, builder.promotionDockHeight, true);
        GradientDrawable background = ViewUtils.createRoundedDrawable(builder.promotion.topBarBackgroundColor,
            new float[]{0.0F, 0.0F, 0.0F, 0.0F, 12.0F, 12.0F, 12.0F, 12.0F});
        ViewUtils.setBackground(bottomBar.root, background);
        promotionHolder.bottomBar = bottomBar;
      }

      // orientation != 1 is true for landscape and for undefined (0); those phones add the grid
      // before the details, every other case adds the details first, and because later
      // RelativeLayout children draw over earlier ones, the order decides which view overlaps the
      // other.
      if (!ViewUtils.isTablet(builder.context) && builder.orientation != 1) {
        content.addView(builder.buildGrid(promotionHolder));
        content.addView(builder.buildDetails(promotionHolder, builder.promotion.actionButton.text,
            builder.promotion.actionButton.backgroundColor, builder.promotion.apps,
            builder.promotion.footerBar.text, builder.promotion.footerBar.link,
            builder.promotion.footerBar.color));
      } else {
        content.addView(builder.buildDetails(promotionHolder, builder.promotion.actionButton.text,
            builder.promotion.actionButton.backgroundColor, builder.promotion.apps,
            builder.promotion.footerBar.text, builder.promotion.footerBar.link,
            builder.promotion.footerBar.color));
        content.addView(builder.buildGrid(promotionHolder));
      }

      if (ViewUtils.isTablet(builder.context)) {
        // Tablets get a fixed 575 x 500 dp box centred in the root.
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ViewUtils.dpToPx(575, builder.density),
            ViewUtils.dpToPx(500, builder.density));
        contentParams.gravity = Gravity.CENTER;
        content.setLayoutParams(contentParams);
        // The bar gets the same 575 dp width as the content box; CENTER_HORIZONTAL has no vertical
        // part, so the FrameLayout places it at the top.
        if (builder.promotionDockTop) {
          FrameLayout.LayoutParams bottomBarParams = new FrameLayout.LayoutParams(ViewUtils.dpToPx(575,
              builder.density), ViewUtils.dpToPx(builder.promotionDockHeight, builder.density), Gravity.CENTER_HORIZONTAL);
          promotionHolder.bottomBar.root.setLayoutParams(bottomBarParams);
        }
      }

      // Content is added first so that the phone header and the tablet bar, added after it, draw
      // above it.
      root.addView(content);
      if (!ViewUtils.isTablet(builder.context)) {
        root.addView(header.root);
      }
      if (builder.promotionDockTop && ViewUtils.isTablet(builder.context)) {
        root.addView(promotionHolder.bottomBar.root);
      }

      // The presenter receives the finished holder and the dock details; setContentView then
      // attaches the root.
      lifecycleHandler = new GridPresenter(this, promotionHolder, (GridPromotion) promotion, hasPromotionDock, promotionDockTop, callingActivity,
          promotionDockHeight);
      setContentView(promotionHolder.root);

    } else if (promotion instanceof InterstitialPromotion) {
      InterstitialButtonFactory builder = new InterstitialButtonFactory(this);
      builder.promotion = (InterstitialPromotion) promotion;
      builder.orientation = orientation;
      if (builder.promotion == null) {
        throw new IllegalArgumentException("You must call with(promotion) before building the interface.");
      }

      // On tablets the RelativeLayout root is a 575 x 500 dp box centred (gravity 17 is
      // Gravity.CENTER) inside a full-screen FrameLayout; on phones the root itself fills the
      // screen and is the content view.
      PromotionViews interstitialViewHolder = new PromotionViews();
      RelativeLayout root = new RelativeLayout(builder.context);
      if (ViewUtils.isTablet(builder.context)) {
        FrameLayout container = new FrameLayout(builder.context);
        container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(ViewUtils.dpToPx(575,
            builder.density), ViewUtils.dpToPx(500, builder.density));
        rootParams.gravity = 17;
        root.setLayoutParams(rootParams);
        container.addView(root);
        interstitialViewHolder.contentView = container;
      } else {
        root.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        interstitialViewHolder.contentView = root;
      }

      // The pager fills the root and is added first, so the header, indicator, button and label
      // added later all draw over it; an offscreen limit of 2 keeps two pages loaded on each side
      // of the current one.
      XplodeViewPager pager = new XplodeViewPager(builder.context);
      pager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      pager.setOffscreenPageLimit(2);
      root.addView(pager);
      interstitialViewHolder.viewPager = pager;

      // A 90 dp frame pinned to the top holds a translucent white background behind the header;
      // the background view is kept in carouselContainer.
      FrameLayout headerFrame = new FrameLayout(builder.context);
      RelativeLayout.LayoutParams headerFrameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewUtils.dpToPx(90, builder.density));
      headerFrameParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      headerFrame.setLayoutParams(headerFrameParams);
      root.addView(headerFrame);

      View headerBackground = new View(builder.context);
      headerBackground.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      headerBackground.setBackgroundColor(Color.argb(210, 255, 255, 255));
      headerFrame.addView(headerBackground);
      interstitialViewHolder.carouselContainer = headerBackground;

      // Id 100 lets the landscape action button be placed LEFT_OF this glyph; the view is kept in
      // countdownText and added to headerLayout only after the header texts.
      TextView closeView = new TextView(builder.context);
      closeView.setId(100);
      int closeSize = ViewUtils.dpToPx(35, builder.density);
      RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, closeSize);
      closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      closeView.setMinWidth(closeSize);
      closeView.setLayoutParams(closeParams);
      closeView.setTextColor(Color.argb(60, 0, 0, 0));
      // Sp units make this glyph scale with the user's font size. The media close view at 526
      // uses dp instead.
      closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26.0F);
      closeView.setGravity(Gravity.CENTER);
      closeView.setIncludeFontPadding(false);
      closeView.setTypeface(null, Typeface.BOLD);
      closeView.setText("\u00d7");
      interstitialViewHolder.countdownText = closeView;

      String title = builder.promotion.productDetail;
      String appName = builder.promotion.productTitle;
      Float rating = builder.promotion.rating;

      // The header's children use fixed ids in the 700 range so their RelativeLayout rules can
      // refer to each other; the whole header is later kept in ctaButton.
      RelativeLayout headerLayout = new RelativeLayout(builder.context);
      headerLayout.setId(700);
      RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewUtils.dpToPx(90, builder.density));
      headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      headerLayout.setLayoutParams(headerParams);

      ImageView iconView = new ImageView(builder.context);
      iconView.setId(701);
      RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(ViewUtils.dpToPx(60,
          builder.density), ViewUtils.dpToPx(60, builder.density));
      iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
      iconParams.setMargins(ViewUtils.dpToPx(16, builder.density), 0, 0, 0);
      iconView.setLayoutParams(iconParams);
      headerLayout.addView(iconView);
      interstitialViewHolder.backgroundImage = iconView;

      TextView titleView = new TextView(builder.context);
      titleView.setId(702);
      RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      titleParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
      // The title lines up with the icon's top edge and the app name sits below it, both to the
      // right of the icon.
      titleParams.addRule(RelativeLayout.ALIGN_TOP, iconView.getId());
      titleParams.setMargins(ViewUtils.dpToPx(12, builder.density), 0,
          ViewUtils.dpToPx(16, builder.density), 0);
      titleView.setLayoutParams(titleParams);
      titleView.setTypeface(null, Typeface.BOLD);
      titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
      titleView.setSingleLine();
      titleView.setEllipsize(TextUtils.TruncateAt.END);
      titleView.setIncludeFontPadding(false);
      titleView.setText(title);
      titleView.setTextColor(-7829368);
      headerLayout.addView(titleView);
      interstitialViewHolder.titleView = titleView;

      TextView appNameView = new TextView(builder.context);
      appNameView.setId(703);
      RelativeLayout.LayoutParams appNameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      appNameParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
      appNameParams.addRule(RelativeLayout.BELOW, titleView.getId());
      appNameParams.setMargins(ViewUtils.dpToPx(12, builder.density), 0, ViewUtils.dpToPx(8, builder.density),
          0);
      appNameView.setLayoutParams(appNameParams);
      appNameView.setTypeface(null, Typeface.BOLD);
      appNameView.setTextColor(-16777216);
      appNameView.setSingleLine(true);
      appNameView.setEllipsize(TextUtils.TruncateAt.END);
      appNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
      appNameView.setText(appName);
      headerLayout.addView(appNameView);
      interstitialViewHolder.subtitleView = appNameView;

      // A null or non-positive rating creates no RatingView, leaving
      // interstitialViewHolder.ratingView unassigned.
      if (rating != null && rating > 0.0F) {
        RatingView ratingView = new RatingView(builder.context);
        RelativeLayout.LayoutParams ratingParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ratingParams.addRule(RelativeLayout.BELOW, appNameView.getId());
        ratingParams.addRule(RelativeLayout.ALIGN_LEFT, appNameView.getId());
        ratingParams.setMargins(0, ViewUtils.dpToPx(2, builder.density), 0, 0);
        ratingView.setLayoutParams(ratingParams);
        ratingView.setRating(rating);
        headerLayout.addView(ratingView);
        interstitialViewHolder.ratingView = ratingView;
      }
      interstitialViewHolder.ctaButton = headerLayout;
      root.addView(headerLayout);
      // Added last among the header children so the close glyph draws above the texts and the
      // rating.
      headerLayout.addView(closeView);

      // Id 710 is the anchor the portrait and tablet action button is placed ABOVE.
      CirclePageIndicator indicator = new CirclePageIndicator(builder.context);
      indicator.setId(710);
      RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      indicatorParams.setMargins(0, 0, 0, ViewUtils.dpToPx(12, builder.density));
      indicator.setLayoutParams(indicatorParams);
      indicator.setPadding(0, ViewUtils.dpToPx(2, builder.density), 0,
          ViewUtils.dpToPx(2, builder.density));
      indicator.setStrokeWidth(0.0F);
      indicator.setFillColor(-1);
      indicator.setPageColor(Color.argb(128, 255, 255, 255));
      indicator.setCentered(true);
      root.addView(indicator);
      interstitialViewHolder.pageIndicator = indicator;

      Button actionButton;
      // Only a phone in a defined non-portrait orientation puts the button in the header.
      if (!ViewUtils.isTablet(builder.context) && builder.orientation != Configuration.ORIENTATION_PORTRAIT && builder.orientation != Configuration.ORIENTATION_UNDEFINED) {
        // Phone in landscape: the button sits inside the header, left of the close view.
        actionButton = builder.createActionButton();
        // A 220 x 48 dp button with 8 dp margins, centred vertically in the 90 dp header.
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewUtils.dpToPx(220,
            builder.density), ViewUtils.dpToPx(48, builder.density));
        int margin = ViewUtils.dpToPx(8, builder.density);
        buttonParams.setMargins(margin, margin, margin, margin);
        buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        buttonParams.addRule(RelativeLayout.LEFT_OF, interstitialViewHolder.countdownText.getId());
        actionButton.setLayoutParams(buttonParams);
        ViewHelper.setAlpha(actionButton, 0.8F);
        headerLayout.addView(actionButton);
        // Title and app name also get LEFT_OF the button, so their single-line ellipsized text
        // ends before the button instead of running under it.
        RelativeLayout.LayoutParams appNameLayoutParams = (RelativeLayout.LayoutParams) interstitialViewHolder.subtitleView.getLayoutParams();
        appNameLayoutParams.addRule(RelativeLayout.LEFT_OF, actionButton.getId());
        interstitialViewHolder.subtitleView.setLayoutParams(appNameLayoutParams);
        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) interstitialViewHolder.titleView.getLayoutParams();
        titleLayoutParams.addRule(RelativeLayout.LEFT_OF, actionButton.getId());
        interstitialViewHolder.titleView.setLayoutParams(titleLayoutParams);
        // closeParams is the same object already set on closeView, so the added rule still applies
        // at the next layout pass.
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
      } else {
        // Portrait and undefined-orientation phones and all tablets: a 300 dp button centred
        // horizontally just above the page indicator in the root.
        actionButton = builder.createActionButton();
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewUtils.dpToPx(300,
            builder.density), ViewUtils.dpToPx(48, builder.density));
        int margin = ViewUtils.dpToPx(8, builder.density);
        buttonParams.setMargins(margin, margin, margin, margin);
        buttonParams.addRule(RelativeLayout.ABOVE, interstitialViewHolder.pageIndicator.getId());
        buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        actionButton.setLayoutParams(buttonParams);
        ViewHelper.setAlpha(actionButton, 0.8F);
        root.addView(actionButton);
      }
      // The action button is kept in the holder's closeButton field.
      interstitialViewHolder.closeButton = actionButton;

      TextView labelView = new TextView(builder.context);
      RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      labelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      labelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      labelParams.setMargins(0, 0, ViewUtils.dpToPx(4, builder.density),
          ViewUtils.dpToPx(4, builder.density));
      labelView.setLayoutParams(labelParams);
      // The footer text is upper-cased with the default locale and pinned to the bottom-right
      // corner with 4 dp margins.
      labelView.setText(builder.promotion.footerBar.text.toUpperCase());
      labelView.setTextColor(builder.promotion.footerBar.color);
      labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8.0F);
      labelView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
      labelView.setGravity(Gravity.RIGHT);
      interstitialViewHolder.secondaryButton = labelView;
      root.addView(interstitialViewHolder.secondaryButton);

      lifecycleHandler = new InterstitialPresenter(this, interstitialViewHolder, (InterstitialPromotion) promotion);
      setContentView(interstitialViewHolder.contentView);

    } else if (promotion instanceof RecommendedAppsPromotion) {
      RecommendedAppsOptions builder = new RecommendedAppsOptions(this, hasPromotionDock, promotionDockTop, promotionDockHeight);
      builder.promotion = (RecommendedAppsPromotion) promotion;
      if (builder.promotion == null) {
        throw new IllegalArgumentException("You must call with(promotion) before building the interface.");
      }

      // A vertical LinearLayout: the black contentFrame has height 0 and weight 1, so it takes
      // whatever height the fixed 260 dp panel leaves.
      RecommendedAppsViews recommendedAppsViewHolder = new RecommendedAppsViews();
      LinearLayout root = new LinearLayout(builder.context);
      root.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      root.setOrientation(LinearLayout.VERTICAL);
      recommendedAppsViewHolder.root = root;

      FrameLayout contentFrame = new FrameLayout(builder.context);
      contentFrame.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0F));
      contentFrame.setBackgroundColor(-16777216);
      recommendedAppsViewHolder.bottomBar = contentFrame;

      RelativeLayout panel = new RelativeLayout(builder.context);
      panel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(260, builder.density)));
      recommendedAppsViewHolder.topBar = panel;
      // hasFooter puts the panel above the black area; otherwise the panel sits below it.
      if (builder.hasFooter) {
        root.addView(panel);
        root.addView(contentFrame);
      } else {
        root.addView(contentFrame);
        root.addView(panel);
      }

      // The header height is containerHeight when the options report a header, else a fixed 35.
      int headerHeight = builder.hasHeader ? builder.containerHeight : 35;
      BarBuilder.Bar header = BarBuilder.build(builder.context,
          builder.promotion.topBarText, 2130706432, -1, headerHeight, true, true, false, builder.hasFooter,
          builder.promotion.backgroundColor, builder.promotion.textColor);
      panel.addView(header.root);
      // The header background is set to white after building, overriding the colour given to
      // BarBuilder.
      header.root.setBackgroundColor(-1);
      header.root.setId(750);
      recommendedAppsViewHolder.item = header;

      RecommendedAppsViewPager pager = new RecommendedAppsViewPager(builder.context);
      RelativeLayout.LayoutParams pagerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewUtils.dpToPx(210, builder.density));
      // The 35 dp top margin uses plain truncation rather than dpToPx: at density 1.5, 35 x 1.5 =
      // 52.5 gives 52 px. With the 210 dp pager, 245 dp of the 260 dp panel is used, and the label
      // takes the rest below.
      pagerParams.setMargins(0, (int) (35.0F * builder.density), 0, 0);
      pager.setLayoutParams(pagerParams);
      pager.setId(751);
      pager.setBackgroundColor(-1);
      recommendedAppsViewHolder.pager = pager;
      panel.addView(pager);

      TextView labelView = new TextView(builder.context);
      RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      labelParams.addRule(RelativeLayout.BELOW, pager.getId());
      labelView.setLayoutParams(labelParams);
      // Upper-casing uses Locale.US here, so the result does not depend on the device language.
      labelView.setText(builder.promotion.footerBar.text.toUpperCase(Locale.US));
      labelView.setTextColor(builder.promotion.footerBar.color);
      labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8.0F);
      labelView.setPadding(ViewUtils.dpToPx(10, builder.density), 0, 0,
          ViewUtils.dpToPx(5, builder.density));
      labelView.setTypeface(Typeface.DEFAULT_BOLD);
      labelView.setBackgroundColor(-1);
      recommendedAppsViewHolder.linkText = labelView;
      panel.addView(labelView);

      lifecycleHandler = new RecommendedAppsPresenter(this, recommendedAppsViewHolder, (RecommendedAppsPromotion) promotion,
          hasPromotionDock, promotionDockTop, callingActivity, promotionDockHeight);

      setContentView(recommendedAppsViewHolder.root);
    } else if (promotion instanceof MediaPromotion) {
      MediaPromotion mediaPromotion = (MediaPromotion) promotion;
      // On first creation the video counts only if MediaCache already has its URL; a promotion
      // without a video passes null. Recreations reuse the saved answer.
      if (savedInstanceState == null) {
        this.hasVideo = MediaCache.isDownloaded(this,
            mediaPromotion.video != null ? mediaPromotion.video.url : null);
      } else {
        this.hasVideo = savedInstanceState.getBoolean(HAS_VIDEO);
      }

      MediaScreenState builder = new MediaScreenState(this);
      builder.promotion = (MediaPromotion) promotion;
      builder.orientation = orientation;
      // The local copy has the same value as the field and is what the layout steps below read.
      boolean hasVideo = this.hasVideo;
      if (builder.promotion == null) {
        throw new IllegalArgumentException("You must call with(promotion) before building the interface.");
      }

      MediaViews mediaViewHolder = new MediaViews();
      mediaViewHolder.root = new RelativeLayout(builder.context);
      mediaViewHolder.root.setBackgroundColor(builder.promotion.backgroundColor);

      // A centred indeterminate progress view 120 dp wide; -2 is WRAP_CONTENT for its height.
      mediaViewHolder.loadingIndicator = new ProgressView(builder.context, builder.promotion.closeButtonColor);
      RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(ViewUtils.dpToPx(120,
          builder.density), -2);
      progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
      mediaViewHolder.loadingIndicator.setLayoutParams(progressParams);
      mediaViewHolder.loadingIndicator.setIndeterminate(true);
      mediaViewHolder.root.addView(mediaViewHolder.loadingIndicator);

      // The VideoView exists only when a cached video is present, and is added before the image so
      // the image draws above it.
      if (hasVideo) {
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mediaViewHolder.video = new VideoView(builder.context);
        mediaViewHolder.video.setLayoutParams(videoParams);
        mediaViewHolder.video.setZOrderOnTop(false);
        mediaViewHolder.root.addView(mediaViewHolder.video);
      }

      mediaViewHolder.image = new ImageView(builder.context);
      RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      mediaViewHolder.image.setLayoutParams(imageParams);
      mediaViewHolder.root.addView(mediaViewHolder.image);
      if (hasVideo) {
        // The image keeps its layout space but stays hidden while there
        // is a video.
        mediaViewHolder.image.setVisibility(View.INVISIBLE);
      }

      // The close glyph starts invisible and is kept in the holder's countdown field; sized like
      // the interstitial glyph but with 8 dp margins from the top-right corner.
      TextView closeView = new TextView(builder.context);
      closeView.setId(100);
      int closeSize = ViewUtils.dpToPx(35, builder.density);
      RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewUtils.dpToPx(35, builder.density));
      closeParams.setMargins(0, ViewUtils.dpToPx(8, builder.density),
          ViewUtils.dpToPx(8, builder.density), 0);
      closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      closeView.setMinWidth(closeSize);
      closeView.setLayoutParams(closeParams);
      closeView.setTextColor(builder.promotion.closeButtonColor);
      closeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26.0F);
      closeView.setGravity(Gravity.CENTER);
      closeView.setIncludeFontPadding(false);
      closeView.setTypeface(null, Typeface.BOLD);
      closeView.setText("\u00d7");
      closeView.setVisibility(View.INVISIBLE);
      mediaViewHolder.countdown = closeView;
      mediaViewHolder.root.addView(closeView);

      // A 52 dp corner icon at the top left, drawn with the close-button colour, starts invisible
      // and is kept in replayButton.
      ImageView cornerIconView = new ImageView(builder.context);
      cornerIconView.setId(200);
      RelativeLayout.LayoutParams cornerIconParams = new RelativeLayout.LayoutParams(ViewUtils.dpToPx(52,
          builder.density), ViewUtils.dpToPx(52, builder.density));
      cornerIconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      cornerIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      cornerIconView.setLayoutParams(cornerIconParams);
      cornerIconView.setVisibility(View.INVISIBLE);
      cornerIconView.setImageDrawable(new CornerIconDrawable(builder.density, builder.promotion.closeButtonColor));
      mediaViewHolder.replayButton = cornerIconView;
      mediaViewHolder.root.addView(cornerIconView);

      // An empty 52 dp view over the top-right corner, added after the close glyph so it sits
      // above it; it is kept in videoProgress.
      View closeTouchArea = new View(builder.context);
      closeTouchArea.setId(300);
      int touchAreaSize = ViewUtils.dpToPx(52, builder.density);
      RelativeLayout.LayoutParams touchAreaParams = new RelativeLayout.LayoutParams(touchAreaSize, touchAreaSize);
      touchAreaParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      touchAreaParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      closeTouchArea.setLayoutParams(touchAreaParams);
      mediaViewHolder.videoProgress = closeTouchArea;
      mediaViewHolder.root.addView(closeTouchArea);

      // Footer label in the bottom-right corner with 15 dp margins, kept in the holder's link
      // field.
      TextView labelView = new TextView(builder.context);
      labelView.setId(400);
      labelView.setTextColor(builder.promotion.footerBar.color);
      labelView.setText(builder.promotion.footerBar.text.toUpperCase());
      labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8.0F);
      RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      labelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      labelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      int labelMargin = ViewUtils.dpToPx(15, builder.density);
      labelParams.setMargins(0, 0, labelMargin, labelMargin);
      labelView.setLayoutParams(labelParams);
      mediaViewHolder.link = labelView;
      mediaViewHolder.root.addView(labelView);

      // The presenter gets the field value, so it agrees with the layout built above and with what
      // onSaveInstanceState stores.
      lifecycleHandler = new MediaPresenter(this, mediaViewHolder, mediaPromotion, this.hasVideo);
      setContentView(mediaViewHolder.root);
    } else {
      throw new IllegalArgumentException("Promotion type is not implemented yet!");
    }

    if (savedInstanceState != null) {
      // A restored instance reuses the saved presentation time, so the dismiss countdown continues
      // rather than restarting after a rotation.
      presentedTime = savedInstanceState.getLong(STATE_PRESENTED, presentedTime);
      appOpened = savedInstanceState.getBoolean(APP_OPENED);
    } else {
      // On first creation the launcher's timestamp is used, falling back to the current time when
      // the extra is absent.
      presentedTime = getIntent().getExtras().getLong(PARAM_PROMOTION_DOCK_PRESENT_TIME, System.currentTimeMillis());
    }

    // A media promotion with a cached video starts no timer here; VideoDidFinish starts it once
    // playback ends.
    if (!(promotion instanceof MediaPromotion) || !hasVideo) {
      startAutoDismissTimer();
    }

    // After recreation on a tablet with a dock, the calling activity's dock is hidden 150 ms later
    // on the main looper.
    if (savedInstanceState != null && ViewUtils.isTablet(getApplicationContext()) && hasPromotionDock) {
      new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
        @Override public void run() {
          XplodeCore.getInstance().docks.hide(callingActivity, 0);
        }
      }, 150);
    }

    // Runs after setContentView and after presentedTime is known; clearing configurationChange
    // afterwards leaves it false until onRetainCustomNonConfigurationInstance sets it again.
    lifecycleHandler.onCreate(savedInstanceState, presentedTime, configurationChange);
    configurationChange = false;
  }

  /**
   * Remaining time is dismissTimeout minus the milliseconds since presentedTime, except for a
   * media promotion with video, which counts from zero. Example: a 10000 ms timeout presented 4000
   * ms ago gives a 6000 ms timer; after 12000 ms the remainder is negative and no timer is created
   * at all.
   */
  private void startAutoDismissTimer() {
    long passed = breakpoint.promotion instanceof MediaPromotion && hasVideo ? 0 : System.currentTimeMillis() - presentedTime;
    long timeout = breakpoint.settings.dismissTimeout - passed;
    if (timeout > 0) {
      // Ticks fire every 1000 ms but onTick does nothing; only onFinish acts.
      dismissTimer = new CountDownTimer(timeout, 1000) {
        @Override public void onTick(long millisUntilFinished) {
        }

        // The AutoDismiss event is always posted; the promotion itself is dismissed only when no
        // gate dialog is held and no app was opened.
        @Override public void onFinish() {
          EventBusHolder.getBus().post(new BusEvents.AutoDismiss());
          if (parentalGateDialog == null && !appOpened) {
            Xplode.dismissPromotion();
          }
        }
      };
      dismissTimer.start();
    }
  }

  /**
   * Does nothing when no timer has been created.
   */
  private void cancelAutoDismissTimer() {
    if (dismissTimer != null) {
      dismissTimer.cancel();
    }
  }

  public Breakpoint getBreakpoint() {
    return breakpoint;
  }

  /**
   * Position -1 is passed when the click has no list position.
   */
  public void resolveAppClick(Target target) {
    resolveAppClick(target, -1);
  }

  /**
   * With the parental gate enabled the target and position go to a puzzle dialog kept in
   * parentalGateDialog, which also stops auto-dismiss; otherwise the store is opened at once.
   */
  public void resolveAppClick(Target target, int position) {
    if (breakpoint.settings.parentalGate) {
      parentalGateDialog = PuzzleDialogFragment.newInstance(target, position);
      parentalGateDialog.show(getSupportFragmentManager(), "parental_gate_dialog");
    } else {
      openApp(target, position);
    }
  }

  /**
   * appOpened is set before the launch, so even a failed store launch stops auto-dismiss. A null
   * intent or ActivityNotFoundException only logs a warning, and the presenter is notified in
   * every case.
   */
  public void openApp(Target target, int position) {
    appOpened = true;

    Intent intent = ViewUtils.createStoreIntent(this, target);
    boolean success = false;
    if (intent != null) {
      try {
        startActivity(intent);
        success = true;
      } catch (ActivityNotFoundException e) {
        success = false;
      }
    }
    if (!success) {
      Timber.w("Unable to open the application store.");
    }

    lifecycleHandler.onAppOpened(target, position);
  }

  /**
   * A null or empty link is ignored; otherwise it goes through the same parental-gate choice as
   * app clicks.
   */
  public void resolveLinkClick(String link) {
    if (!TextUtils.isEmpty(link)) {
      if (breakpoint.settings.parentalGate) {
        parentalGateDialog = PuzzleDialogFragment.newInstance(link);
        parentalGateDialog.show(getSupportFragmentManager(), "parental_gate_dialog");
      } else {
        openLink(link);
      }
    }
  }

  /**
   * Opens the link with ACTION_VIEW; when no activity can handle the URI, only a warning is
   * logged.
   */
  public void openLink(String href) {
    if (!TextUtils.isEmpty(href)) {
      Intent i = new Intent(Intent.ACTION_VIEW);
      i.setData(Uri.parse(href));

      try {
        startActivity(i);
      } catch (ActivityNotFoundException ex) {
        Timber.w("Unable to open the promotion footer link.");
      }
    }
  }

  /**
   * Marks the coming destruction as a configuration change for the pre-Honeycomb path of
   * isConfigurationChange; the superclass value is returned unchanged.
   */
  @Override public Object onRetainCustomNonConfigurationInstance() {
    configurationChange = true;
    return super.onRetainCustomNonConfigurationInstance();
  }

  /**
   * The presenter pauses before the analytics session ends; onResume runs in the mirrored order.
   */
  @Override protected void onPause() {
    super.onPause();
    lifecycleHandler.onPause();
    Analytics.logSessionEnd(this);
  }

  @Override protected void onResume() {
    super.onResume();
    lifecycleHandler.onResume();
    Analytics.logSessionStart(this);
  }

  /**
   * Tells the presenter whether this stop comes from a configuration change rather than the user
   * leaving.
   */
  @Override protected void onStop() {
    super.onStop();
    lifecycleHandler.onStop(isConfigurationChange());
  }

  /**
   * Unregistering stops bus events reaching a destroyed activity, and cancelling stops a pending
   * timer from dismissing after destruction.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    EventBusHolder.getBus().unregister(this);

    if (dismissTimer != null) {
      dismissTimer.cancel();
    }
  }

  /**
   * Honeycomb and later ask the platform directly; older versions fall back to the flag set in
   * onRetainCustomNonConfigurationInstance.
   */
  private boolean isConfigurationChange() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? isConfigurationChangeNew() : configurationChange;
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB) private boolean isConfigurationChangeNew() {
    return isChangingConfigurations();
  }

  /**
   * super.onBackPressed is not called, so pressing back only does what the presenter decides.
   */
  @TargetApi(Build.VERSION_CODES.ECLAIR) @Override public void onBackPressed() {
    lifecycleHandler.onBackPressed();
  }

  /**
   * The activity's own three values are written first, then the presenter adds its state to the
   * same bundle.
   */
  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putLong(STATE_PRESENTED, presentedTime);
    outState.putBoolean(HAS_VIDEO, hasVideo);
    outState.putBoolean(APP_OPENED, appOpened);
    lifecycleHandler.onSaveInstanceState(outState);
  }

  /**
   * Every finish, whatever triggered it, posts PromotionDidClose with the breakpoint's name.
   */
  @Override public void finish() {
    super.finish();
    EventBusHolder.getBus().post(new BusEvents.PromotionDidClose(breakpoint.name));
  }

  /**
   * Playback start cancels the pending dismiss so the promotion is not closed mid-video.
   */
  @Subscribe public void onVideoStartedEvent(BusEvents.VideoDidStart event) {
    cancelAutoDismissTimer();
  }

  /**
   * Because passed is 0 for a media promotion with video, the full dismissTimeout runs again from
   * the end of playback.
   */
  @Subscribe public void onVideoFinishedEvent(BusEvents.VideoDidFinish event) {
    startAutoDismissTimer();
  }

  /**
   * The gate dialog is dismissed only while its Dialog exists; the field itself is not cleared,
   * and the presenter then handles the dismissal.
   */
  @Subscribe public void onPromotionDismissedEvent(BusEvents.DismissPromotion event) {
    if (parentalGateDialog != null && parentalGateDialog.getDialog() != null) {
      parentalGateDialog.dismiss();
    }
    lifecycleHandler.dismiss();
  }

  /**
   * Changes only the base time; a timer that is already running keeps its original duration.
   */
  public void setPresentedTime(long presentedTime) {
    this.presentedTime = presentedTime;
  }

}
