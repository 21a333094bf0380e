/*
 * Runnable that builds a VideoDownloadRequest for one breakpoint and URL, passing the attempt
 * number and weak context reference through unchanged. It adds the request to the shared
 * RequestQueue, then posts a MediaDownloadQueued event carrying that request.
 */
package com.quaderia.sdk.internal.utils.tasks;

import com.quaderia.sdk.internal.EventBusHolder;
import com.quaderia.sdk.internal.events.BusEvents;
import com.quaderia.sdk.internal.network.requests.VideoDownloadRequest;
import com.quaderia.sdk.internal.network.RequestQueue;

import java.lang.ref.WeakReference;

public final class VideoDownloadTask implements Runnable {
   private String breakpoint;
   private String url;
   private int attempt;
   private WeakReference context;
   
   public VideoDownloadTask(WeakReference context, int attempt, String breakpoint, String url) {
      this.breakpoint = breakpoint;
      this.url = url;
      this.attempt = attempt;
      this.context = context;
   }
   
   @Override
   public final void run() {
      final VideoDownloadRequest request = new VideoDownloadRequest(this.context, this.attempt, this.breakpoint, this.url);
      RequestQueue.getInstance().add(request);
      // Posted after add(), so event listeners see a request that is already queued.
      EventBusHolder.getBus().post(new BusEvents.MediaDownloadQueued(request));
   }
}
