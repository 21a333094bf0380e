package com.quaderia.sdk.internal.utils.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Class helper to run threads
 */
public final class TaskExecutor {
   private static final Object lock = new Object();
   /**
    * Created eagerly, so the double-checked path in getInstance() only matters if instance is set to
    * null; volatile makes the published object visible to all threads.
    */
   static volatile TaskExecutor instance = new TaskExecutor();
   /**
    * Unbounded cached pool: each queued runnable starts at once, reusing idle threads or creating
    * new ones.
    */
   protected final ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
   /**
    * Single scheduler thread, so scheduled and delayed tasks run one at a time in submission order.
    */
   protected final ScheduledExecutorService scheduledExecutor = Executors.newScheduledThreadPool(1);
   /**
    * Bound to the main looper, so posted runnables run on the UI thread.
    */
   protected final Handler mainHandler = new Handler(Looper.getMainLooper());
   
   /**
    * Protected so subclasses can be made; instance is package-visible and not final, so the lazy
    * path in getInstance() can still create one.
    */
   protected TaskExecutor() {
   }
   
   /**
    * The common path reads the volatile field once, without locking; the lock is taken only while
    * instance is null.
    */
   public static TaskExecutor getInstance() {
      TaskExecutor in = instance;
      if (in == null) {
         synchronized (lock) {
            in = instance;
            if (in == null) {
               in = new TaskExecutor();
               instance = in;
            }
         }
      }
      return in;
   }
   
   /** Add new Runnable to execution queue
    * @param r Runnable to add
    */
   public final void execute(Runnable r) {
      // A null r throws NullPointerException here, from toString(), before it reaches the pool.
      // The log text is built on every call.
      Timber.d("Executing new runnable " + r.toString());
      this.cachedThreadPool.execute(r);
   }
   
   /** Add new Runnable to run in main (UI) thread 
    * @param r Runnable to run in UI thread
    */
   public final void runOnMainThread(Runnable r) {
      // post() returns false when the main looper is quitting; the result is not checked, so r
      // then never runs.
      this.mainHandler.post(r);
   }
   
   /** Run task in schedule thread 
    * @param r Runnable to add
    */
   public final void schedule(Runnable r) {
      Timber.d("Executing new runnable on schedule thread " + r.toString());
      // Any exception thrown by r is captured in the discarded Future and not reported.
      this.scheduledExecutor.submit(r);
   }
   
   /** Run task in schedule thread with delay
    * @param r Runnable to add
    * @param delay delay in milliseconds
    */
   public final ScheduledFuture schedule(Runnable r, long delay) {
      Timber.d("Executing new runnable with delay " + delay + " ms : " + r.toString());
      // Delay is in milliseconds; the returned future lets the caller cancel the task before it
      // runs.
      ScheduledFuture future = this.scheduledExecutor.schedule(r, delay, TimeUnit.MILLISECONDS);
      // A zero or negative delay runs r as soon as the scheduler thread is free. A long task on
      // that single thread holds back every later one.
      return future;
   }
}
