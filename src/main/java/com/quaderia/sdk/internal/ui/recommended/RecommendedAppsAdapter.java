/*
 * Pages the promotion's recommended apps for the pager, with one trailing loading page while
 * hasMore is true. Instantiating that loading page requests the next promotion page, built from
 * the breakpoint, the next page number and the cursor. It posts PromotionWillLoad on the event bus
 * and runs a NextPageTask through TaskExecutor. Each page carries its position as a tag so
 * ItemClickListener can scroll to it. markAppsSeen sets the read flag on the apps that fit on
 * screen from a given page.
 */
package com.quaderia.sdk.internal.ui.recommended;

import android.util.DisplayMetrics;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.promo.NextPageTask;
import com.quaderia.sdk.internal.promo.PromotionManager;
import com.quaderia.sdk.internal.EventBusHolder;
import com.quaderia.sdk.internal.XplodeCore;
import com.quaderia.sdk.internal.events.BusEvents;
import com.quaderia.sdk.internal.network.requests.NextPageRequest;
import com.quaderia.sdk.internal.promo.model.RecommendedAppsPromotion;
import com.quaderia.sdk.internal.utils.BackendUrls;
import com.quaderia.sdk.internal.utils.tasks.TaskExecutor;
import com.quaderia.sdk.internal.views.recommended_apps.RecommendedAppsViewPager;
import com.quaderia.sdk.internal.views.recommended_apps.RecommendedAppView;
import com.quaderia.sdk.promotion.PromotionActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class RecommendedAppsAdapter
  extends PagerAdapter
{
  /**
   * Read once from the activity at construction and used to name every next-page request.
   */
  private final Breakpoint breakpoint;
  /**
   * A new list, but it holds the same app objects as promotion.recommendations, so read flags set
   * through it show on the promotion too.
   */
  final List apps;
  final RecommendedAppsViewPager pager;
  final PromotionActivity activity;
  /**
   * Starts true, so a new adapter always ends with the loading page.
   */
  boolean hasMore = true;
  /**
   * The view of the most recently created loading page.
   */
  RecommendedAppView loadingView;
  RecommendedAppsPromotion promotion;
  final long timestamp;
  
  public RecommendedAppsAdapter(PromotionActivity activity, RecommendedAppsPromotion promotion, RecommendedAppsViewPager pager, long timestamp)
  {
    this.activity = activity;
    this.pager = pager;
    apps = new ArrayList();
    this.promotion = promotion;
    apps.addAll(promotion.recommendations);
    this.timestamp = timestamp;
    breakpoint = activity.getBreakpoint();
  }
  
  @Override
  public final int getCount()
  {
    // One extra trailing page holds the loading view while more apps may follow
    return apps.size() + (hasMore ? 1 : 0);
  }
  
  @Override
  public final Object instantiateItem(ViewGroup container, int position)
  {
    RecommendedAppView itemView = new RecommendedAppView(activity);
    container.addView(itemView);
    // Only the extra page has this index, because the app pages run from 0 to apps.size() - 1.
    if (position == apps.size())
    {
      // The loading page requests the next page of the promotion
      PromotionManager loadListener = XplodeCore.getInstance().promotionManager;
      PromotionActivity promotionActivity = activity;
      String breakpointName = breakpoint.name;
      // Example: with currentPage 1 the request asks for page 2.
      int page = promotion.currentPage + 1;
      BackendUrls config = BackendUrls.getInstance();
      String cursor = promotion.cursor;
      String url = config.api + "/load_promotion?breakpoint=" + breakpointName + "&page=" + page + "&cursor=" + cursor;
      url = url + "&type=!interstitial";
      NextPageRequest request = new NextPageRequest(url, page, promotionActivity, breakpointName);
      EventBusHolder.getBus().post(new BusEvents.PromotionWillLoad(request.breakpoint));
      // The activity is passed by weak reference, so the pending task does not keep it from being
      // collected.
      TaskExecutor.getInstance().execute(new NextPageTask(loadListener, new WeakReference(promotionActivity), request));
      loadingView = itemView;
      loadingView.setupLoading(activity);
    }
    else
    {
      RecommendedAppsPromotion.RecommendedApp app = (RecommendedAppsPromotion.RecommendedApp)apps.get(position);
      activity.getBreakpoint();
      itemView.bind(activity, app, position);
    }
    // The tag goes on the inner container, which is also the view that receives the click
    // listener.
    itemView.container.setTag(Integer.valueOf(position));
    itemView.container.setOnClickListener(new ItemClickListener(this));
    return itemView;
  }
  
  @Override
  public final void destroyItem(ViewGroup container, int position, Object object)
  {
    // The page view itself is the key returned by instantiateItem, which is why isViewFromObject
    // compares by identity.
    container.removeView((View)object);
  }
  
  @Override
  public final boolean isViewFromObject(View view, Object object)
  {
    return view == object;
  }
  
  // Page width as a fraction of the screen width, for pages 285dp wide
  @Override
  public final float getPageWidth(int position)
  {
    DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
    // Example: 1080 px wide at 480 dpi is 360 dp, so each page takes 285/360, about 0.79 of the
    // pager.
    return 285.0F / (displayMetrics.widthPixels / (displayMetrics.densityDpi / 160.0F));
  }
  
  /**
   * Sets read on each app from firstPosition through the last one that fits on screen, stopping
   * before the loading page.
   */
  public final void markAppsSeen(int firstPosition)
  {
    // Number of pages visible on screen at once
    int visibleCount = (int)(1.0F / getPageWidth(firstPosition));
    int position = firstPosition;
    while ((position < firstPosition + visibleCount) && (position < apps.size()))
    {
      ((RecommendedAppsPromotion.RecommendedApp)apps.get(position)).read = true;
      position += 1;
    }
  }
}
