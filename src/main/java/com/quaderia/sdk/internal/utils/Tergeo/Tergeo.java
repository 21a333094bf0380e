package com.quaderia.sdk.internal.utils.Tergeo;

import com.quaderia.sdk.internal.EventBusHolder;
import com.quaderia.sdk.internal.network.requests.VideoDownloadRequest;

import java.lang.ref.WeakReference;

public final class Tergeo implements Runnable {
   private String firstText;
   private String secondText;
   private int priority;
   /**
    * The owner is held weakly, so it can be collected before run() executes.
    */
   private WeakReference owner;
   
   public Tergeo(WeakReference owner, int priority, String firstText, String secondText) {
      this.firstText = firstText;
      this.secondText = secondText;
      this.priority = priority;
      this.owner = owner;
   }
   
   @Override
   public final void run() {
      // A request is built from the stored fields on the thread that runs this task, then passed
      // to both handlers.
      final VideoDownloadRequest request = new VideoDownloadRequest(this.owner, this.priority, this.firstText, this.secondText);
      com.quaderia.sdk.internal.network.RequestQueue.getInstance().add(request);
      EventBusHolder.getBus().post(new com.quaderia.sdk.internal.events.BusEvents.MediaDownloadQueued(request));
   }
}
