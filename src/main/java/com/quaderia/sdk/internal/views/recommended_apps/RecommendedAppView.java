/*
 * Builds one recommended-app card entirely in code: a fixed-width container holding a cover image,
 * a spinner over it, a darkening gradient, a badge, a title, a subtitle and an action button, all
 * placed by RelativeLayout rules keyed on view ids. setupLoading puts the card into a loading
 * state. bind fills the card from one app entry: it swaps the spinner for the button, wires clicks
 * to an AppClickListener and requests the cover image, which an IconLoadListener places in
 * iconView. The constructor and bind both use iconSize, so the requested image and the cover box
 * share one pixel size.
 */
package com.quaderia.sdk.internal.views.recommended_apps;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderia.sdk.dependencies.universalimageloader.core.request.SizedImageRequest;
import com.quaderia.sdk.dependencies.universalimageloader.core.request.ScaleMode;
import com.quaderia.sdk.dependencies.universalimageloader.core.ImageSource;
import com.quaderia.sdk.internal.promo.model.RecommendedAppsPromotion;
import com.quaderia.sdk.internal.promo.model.properties.PromotionImage;
import com.quaderia.sdk.internal.utils.ViewUtils;
import com.quaderia.sdk.internal.utils.ImageLoaderInit;
import com.quaderia.sdk.internal.views.TrendingArrowDrawable;
import com.quaderia.sdk.promotion.PromotionActivity;

import timber.log.Timber;

public final class RecommendedAppView extends FrameLayout {

  /**
   * Width and height of the cover box, 260 by 150 dp, converted to pixels with the display
   * density.
   */
  private static int[] iconSize(Context context) {
    final float scale = context.getResources().getDisplayMetrics().density;
    return new int[]{ ViewUtils.dpToPx(260, scale), ViewUtils.dpToPx(150, scale) };
  }

  /**
   * Public so that bind, setupLoading and IconLoadListener can reach the child views; setupLoading
   * may replace progressBar with a new instance.
   */
  public RelativeLayout container;
  public ImageView gradientView;
  public ImageView iconView;
  public TextView badgeText;
  public View badgeIcon;
  public TextView titleText;
  public TextView subtitleText;
  public Button actionButton;
  public ProgressBar progressBar;

  public RecommendedAppView(Context context) {
    super(context);

    final float scale = context.getResources().getDisplayMetrics().density;

    setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

    container = new RelativeLayout(context);
    container.setLayoutParams(new LayoutParams(ViewUtils.dpToPx(300, scale), LayoutParams.WRAP_CONTENT));
    container.setPadding(ViewUtils.dpToPx(10, scale), ViewUtils.dpToPx(7, scale), ViewUtils.dpToPx(10, scale), 0);
    addView(container);

    int[] size = iconSize(context);
    RelativeLayout.LayoutParams params;

    // Icon/cover view
    iconView = new ImageView(context);
    final RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(size[0], size[1]);
    iconParams.setMargins(0, 0, 0, ViewUtils.dpToPx(10, scale));

    iconView.setScaleType(ImageView.ScaleType.FIT_XY);
    iconView.setLayoutParams(iconParams);
    // Ids 700 to 703 exist only so that sibling rules can anchor to these views; each id is set
    // before any rule calls getId on it, and badgeIcon and actionButton have no id because nothing
    // anchors to them.
    iconView.setId(700);

    container.addView(iconView);

    progressBar = new ProgressBar(context);
    params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.setMargins(ViewUtils.dpToPx(110, scale), ViewUtils.dpToPx(50, scale), 0, 0);
    // Puts the spinner over the cover, 110 dp right of and 50 dp below its top-left corner.
    params.addRule(RelativeLayout.ALIGN_TOP, iconView.getId());
    progressBar.setLayoutParams(params);

    container.addView(progressBar);

    // Gradient covering the icon/cover view
    gradientView = new ImageView(context);
    // Shares the iconParams object, so the gradient covers exactly the cover's box and margin;
    // added after the icon, it is drawn on top of it.
    gradientView.setLayoutParams(iconParams);

    final GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
      new int[] { 0x00000000, 0x33000000, 0x88000000 });
    gradient.setGradientCenter(0.2f, 0.2f);
    gradientView.setImageDrawable(gradient);
    container.addView(gradientView);

    // Badge
    {
      params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ViewUtils.dpToPx(20, scale));
      params.setMargins(0, 0, ViewUtils.dpToPx(10, scale), 0);
      // The badge text sits on the cover's bottom edge, inset 10 dp from its right edge.
      params.addRule(RelativeLayout.ALIGN_BOTTOM, iconView.getId());
      params.addRule(RelativeLayout.ALIGN_RIGHT, iconView.getId());

      badgeText = new TextView(context);
      badgeText.setLayoutParams(params);
      badgeText.setTextColor(0xFFDDDDDD);
      badgeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
      badgeText.setTypeface(Typeface.DEFAULT_BOLD);
      badgeText.setGravity(Gravity.CENTER);
      badgeText.setId(701);
      container.addView(badgeText);
    }
    {
      params = new RelativeLayout.LayoutParams(ViewUtils.dpToPx(20, scale), ViewUtils.dpToPx(20, scale));
      // The negative right margin pulls the 20 dp arrow 3 dp into the text's side; LEFT_OF needs
      // the badgeText id set above.
      params.setMargins(0, 0, ViewUtils.dpToPx(-3, scale), 0);
      params.addRule(RelativeLayout.ALIGN_BOTTOM, iconView.getId());
      params.addRule(RelativeLayout.LEFT_OF, badgeText.getId());
      badgeIcon = new View(context);
      badgeIcon.setLayoutParams(params);
      container.addView(badgeIcon);
    }

    // Title text
    {
      params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      params.addRule(RelativeLayout.BELOW, iconView.getId());

      titleText = new TextView(context);
      titleText.setLayoutParams(params);
      titleText.setSingleLine();
      titleText.setEllipsize(TextUtils.TruncateAt.END);
      // Single line, ellipsized at 150 dp, so long titles stay clear of the 100 dp button aligned
      // to the cover's right edge.
      titleText.setMaxWidth(ViewUtils.dpToPx(150, scale));
      titleText.setTextColor(0xFF000000);
      titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
      titleText.setTypeface(Typeface.DEFAULT_BOLD);
      titleText.setId(702);

      container.addView(titleText);
    }

    // Subtitle text
    {
      params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      params.addRule(RelativeLayout.BELOW, titleText.getId());

      subtitleText = new TextView(context);
      subtitleText.setLayoutParams(params);
      subtitleText.setSingleLine();
      subtitleText.setEllipsize(TextUtils.TruncateAt.END);
      subtitleText.setMaxWidth(ViewUtils.dpToPx(150, scale));
      subtitleText.setTextColor(0x7F000000);
      subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
      subtitleText.setId(703);

      container.addView(subtitleText);
    }

    // Action Button
    {
      params = new RelativeLayout.LayoutParams(ViewUtils.dpToPx(100, scale), LayoutParams.WRAP_CONTENT);
      params.setMargins(0, ViewUtils.dpToPx(2, scale), 0, ViewUtils.dpToPx(2, scale));
      // The button stretches from the title's top to the subtitle's bottom, less 2 dp at each end.
      params.addRule(RelativeLayout.ALIGN_TOP, titleText.getId());
      params.addRule(RelativeLayout.ALIGN_BOTTOM, subtitleText.getId());
      params.addRule(RelativeLayout.ALIGN_RIGHT, iconView.getId());

      actionButton = new Button(context);
      actionButton.setLayoutParams(params);
      actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f);
      actionButton.setTypeface(Typeface.DEFAULT_BOLD);

      container.addView(actionButton);
    }
  }

  public final void bind(final PromotionActivity activity, final RecommendedAppsPromotion.RecommendedApp app, final int position) {
    // Show the action button and hide the spinner
    actionButton.setVisibility(VISIBLE);
    // INVISIBLE rather than GONE keeps the spinner's space in the layout.
    progressBar.setVisibility(INVISIBLE);

    // Set title and subtitle
    titleText.setText(app.productTitle);
    subtitleText.setText(app.description);

    final String textTrending = app.trendingNumber;

    actionButton.setText(app.actionButton.text);

    // Set badge
    if (app.badgeText == null) {
      // Without the field checked above, the badge reads as sponsored in dimmed white and the badge
      // icon is cleared.
      final Spannable trendingText = new SpannableString("SPONSORED");

      // The span covers the whole word in translucent white.
      trendingText.setSpan(new ForegroundColorSpan(0x66FFFFFF), 0, trendingText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

      badgeText.setText(trendingText);
      // Both branches set the badge background, so every bind fully decides whether the arrow
      // shows.
      ViewUtils.setBackground(badgeIcon, null);
    } else {
      // For a trending number "12" the text reads "12 TRENDING"; only the first two characters get
      // the opaque white span, and the rest keeps the light grey set in the constructor.
      final Spannable trendingText = new SpannableString(textTrending + " TRENDING");

      trendingText.setSpan(new ForegroundColorSpan(0xFFFFFFFF), 0, textTrending.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

      badgeText.setText(trendingText);
      ViewUtils.setBackground(badgeIcon, new TrendingArrowDrawable());
    }

    // One listener serves both the button and the cover, so both report the same target and
    // position.
    final AppClickListener appClickListener = new AppClickListener(this, activity, app, position);

    // Set click listener
    actionButton.setOnClickListener(appClickListener);
    actionButton.setText(app.actionButton.text);
    actionButton.setTextColor(app.actionButton.textColor);
    actionButton.setBackgroundColor(app.actionButton.backgroundColor);

    iconView.setOnClickListener(appClickListener);

    final ImageSource request;
    final PromotionImage promotionImage = app.image;

    // Blurred images carry radius, down-sampling, iteration and extra-blur settings into the
    // source; otherwise only the URL is used.
    if (promotionImage.blurred) {
      final ImageSource.Builder builder = new ImageSource.Builder(promotionImage.url, promotionImage.blurRadius, promotionImage.downSampling).setBlurIterations(promotionImage.blurIterations);

      builder.imageExtraBlur = promotionImage.extraBlur;

      request = builder.build();
    } else {
      request = (new ImageSource.Builder(promotionImage.url)).build();
    }

    // Requests the same pixel size as the cover box; the FIT_XY scale type from the constructor
    // then stretches the bitmap to fill that box.
    final int size[] = iconSize(activity);
    final SizedImageRequest iconRequest = new SizedImageRequest(request, size[0], size[1], ScaleMode.FIT_INSIDE);

    // Load the promotion image
    iconRequest.listener = new IconLoadListener(this);
    ImageLoaderInit.load(iconRequest);
  }

  public final void setupLoading(Context context) {
    // Prepare the app card for loading, by setting correct visibility and setting a loading spinner
    actionButton.setVisibility(INVISIBLE);
    progressBar.setVisibility(VISIBLE);

    // On Honeycomb and later, replace the spinner with a Holo-styled one at the same position
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      // The index is kept so the replacement returns to the same place in child order: after the
      // cover, before the gradient that draws over it.
      final int progressBarIndex = container.indexOfChild(progressBar);

      container.removeView(progressBar);

      // Using reflection to instantiate the new progress bar with the Holo style
      try {
        // The four-argument constructor is looked up at runtime; where it is missing, the catch
        // below leaves the original spinner in place.
        progressBar = (ProgressBar) Class.forName("android.widget.ProgressBar")
          .getConstructor(new Class[] {Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE})
            .newInstance(context, null, 0, android.R.style.Widget_Holo_ProgressBar);

        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same 110 and 50 dp offsets as in the constructor; at density 1.5 they come to 165 and 75
        // px.
        params.setMargins((int) (110 * scale), (int) (50 * scale), 0, 0);
        params.addRule(RelativeLayout.ALIGN_TOP, iconView.getId());

        progressBar.setLayoutParams(params);
      } catch (Exception e) {
        Timber.d("Error with ProgressBar construction reflection.");
      }

      // Runs whether or not reflection succeeded, so the card always gets a spinner back at its
      // original index.
      container.addView(progressBar, progressBarIndex);
    }
  }
}
