package com.quaderia.sdk.internal.Alohomora;

import android.content.Context;
import android.text.TextUtils;

import timber.log.Timber;
import com.quaderia.sdk.internal.Alohomora.Orchideous.Orchideous;
import com.quaderia.sdk.internal.Alohomora.Orchideous.EventQueue;
import com.quaderia.sdk.internal.Alohomora.Orchideous.EventQueueInitializer;
import com.quaderia.sdk.internal.Alohomora.Alohomora.BatchQueueInitializer;
import com.quaderia.sdk.internal.Alohomora.Alohomora.BatchSender;
import com.quaderia.sdk.internal.EventBusHolder;
import com.quaderia.sdk.internal.utils.Directories;
import com.quaderia.sdk.internal.utils.SdkSession;
import com.quaderia.sdk.internal.utils.tasks.TaskExecutor;
import com.squareup.tape.SerializedConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.ScheduledFuture;

/**
 * Collects events into a permanent queue and schedules their upload.
 */
public final class EventCollector {

	/**
	 * Singleton instance.
	 */
	static volatile EventCollector	instance;

	/**
	 * Lock guarding singleton creation.
	 */
	static final Object		LOCK						= new Object();

	/**
	 * Upload interval in milliseconds.
	 */
	static int				uploadIntervalMillis		= 1000 * 120;

	/**
	 * Reference to permanent queue.
	 */
	protected EventQueue	permanentQueue;

	/**
	 * Reference to the batch sender.
	 */
	protected BatchSender		batchSender;

	/**
	 * Events that the permanent queue did not accept yet. They are moved into
	 * the permanent queue once it accepts an event.
	 */
	private LinkedList		pendingEvents;

	/**
	 * Scheduled futures.
	 */
	private ArrayList		scheduledFutures;

	/**
	 * Leaves every field null; only the private constructor sets up the queues and lists that
	 * logEvent and scheduleUpload use.
	 */
	public EventCollector() {
	}

	/**
	 * Creates the queues for the given context.
	 * 
	 * @param context
	 *            Context for which sdk will be initialized.
	 */
	private EventCollector(Context context) {
		// The permanent queue and the batch uploader are both given the directory returned for
		// this context.
		File directory = Directories.internalDir(context);

		// Both holders start with a null queue. For the event queue, EventQueueInitializer creates
		// it and posts it on the bus.
		this.permanentQueue = new EventQueue(directory,
				new SerializedConverter());
		Timber.d("Destination "
				+ directory.getAbsolutePath());
		// The queue is registered on the bus before its initializer task is submitted below.
		EventBusHolder.getBus().register(permanentQueue);
		// Until the posted queue arrives, add returns false and logEvent keeps events in
		// pendingEvents.
		TaskExecutor.getInstance().schedule(
				new EventQueueInitializer(permanentQueue.directory,
						permanentQueue.converter));

		this.batchSender = new BatchSender(Directories.internalDir(context),
				new SerializedConverter());
		EventBusHolder.getBus().register(batchSender);
		TaskExecutor.getInstance().schedule(
				new BatchQueueInitializer(
						batchSender.directory,
						batchSender.converter));

		scheduledFutures = new ArrayList();
		pendingEvents = new LinkedList(); // queue i.e. FIFO
	}

	/**
	 * Only the first call creates the instance. Later calls ignore their context, even if it
	 * differs.
	 */
	public static void initialize(Context context) {
		// The first check skips the lock once the instance exists. The second check, under the
		// lock, keeps two racing threads from both building an instance, which would register a
		// second pair of holders on the bus.
		if (instance == null) {
			synchronized (LOCK) {
				if (instance == null) {
					instance = new EventCollector(context);
				}
			}
		}
	}

	/**
	 * Reads the instance under the same lock that guards its creation.
	 */
	public static boolean isInitialized() {
		synchronized (LOCK) {
			return instance != null;
		}
	}

	/**
	 * Getter for the singleton instance.
	 * 
	 * @return Singleton instance.
	 */
	public static EventCollector getInstance() {
		// Returns null until initialize(Context) has run.
		return instance;
	}

	/**
	 * Send event to the queue.
	 * 
	 * @param eventName
	 *            Name of event.
	 * @param parameters
	 *            Key-value pairs of parameters of event.
	 * @param isSystemEvent
	 *            Boolean flag if event is system event or not.
	 */
	public final synchronized void logEvent(String eventName, Map parameters, boolean isSystemEvent) {
		boolean isValidEvent;
		
		// System events carry the "__/" prefix.
		if (isSystemEvent && !eventName.matches("^__\\/[a-zA-Z0-9]+[\\/_\\-a-zA-Z0-9\\:]*$")) {
			// A system name that already matches keeps its prefix, and any other gets one. For
			// example "app/start" becomes "__/app/start".
			eventName = "__/" + eventName;
		}
		
		// && binds tighter than ||. A system name passes with either pattern, and a non-system
		// name is checked only against the plain pattern.
		if (isSystemEvent && eventName.matches("^__\\/[a-zA-Z0-9]+[\\/_\\-a-zA-Z0-9\\:]*$")
				|| eventName.matches("^[a-zA-Z0-9]+[\\/_\\-a-zA-Z0-9\\:]*$")) {
			isValidEvent = true;
		} else {
			isValidEvent = false;
		}
		
		// Only valid names are stored. A non-system "__/x" fails, because the plain pattern must
		// start with a letter or digit.
		if(isValidEvent) {
			if (!isSystemEvent) {
				// Add Prefix to detect custom events.
				eventName = "__/custom/" + eventName;
			}
			
			long currentTime = System.currentTimeMillis();
			// The time is taken when the event is logged, not when it later reaches the permanent
			// queue.
			Orchideous request = new Orchideous(currentTime, eventName, parameters);
	
			// if initialised, add event to permanent
			// until permanent queue is initialised, add events into pending
			if (!permanentQueue.add(request)) {
				Timber
						.d("Permanent queue not initialized yet. Adding event to pending queue.");
				// pendingEvents is read and changed only inside the synchronized logEvent, so that
				// lock guards it.
				pendingEvents.add(request);
			} else {
				// The new event is written before the older pending ones, so in the queue it comes
				// ahead of them. The pending ones keep their own order.
				flushPending();
			}
		} else {
			Timber.i("Invalid event name: " + eventName +
					". Please check that event name complies with this regular expression " +
					(isSystemEvent ? "^__\\/[a-zA-Z0-9]+[\\/_\\-a-zA-Z0-9\\:]*$" : "^[a-zA-Z0-9]+[\\/_\\-a-zA-Z0-9\\:]*$"));
		}
	}

	/**
	 * pop events from pending events into persistent queue.
	 */
	private void flushPending() {
		// Each head entry is offered to the permanent queue and removed whatever that call
		// returns. The loop stops when peek returns null.
		boolean pending = true;
		Orchideous tempEntry;
		
		while (pending) {
			tempEntry = (Orchideous) pendingEvents.peek();

			if (tempEntry != null) {
				Timber.d("Uploading pending request...");
				// Here add does not return false, because this runs only right after an add has
				// succeeded.
				permanentQueue.add(tempEntry);

				try {
					pendingEvents.remove();
				} catch (NoSuchElementException nosuchelemexc) {
				}
			} else {
				pending = false;
			}
		}
	}

	/**
	 * Schedule uploads of events.
	 */
	public final void scheduleUpload() {
		// Without an idid nothing is scheduled, so events stay queued.
		String idid = SdkSession.getInstance().getId();

		if (TextUtils.isEmpty(idid)) {
			Timber.d("Unable to schedule service. Idid required");
		} else {
			Timber.d("Upload service scheduled");
			
			// The idid is read when scheduling. A later change of session id does not reach a
			// batcher that is already scheduled.
			EventBatcher task = new EventBatcher(
					permanentQueue,
					batchSender, idid, "2800",
					"android");
			
			// Each call adds one more future, and cancelUpload cancels all of them.
			scheduledFutures.add(TaskExecutor.getInstance().schedule(task,
							uploadIntervalMillis));
		}
	}

	/**
	 * Unschedule upload
	 */
	public final void cancelUpload() {
		Timber.d("Upload service unscheduled");
		// The list is emptied after cancelling, so a second call without a new scheduleUpload does
		// nothing.
		Iterator itFutures = scheduledFutures.iterator();

		while (itFutures.hasNext()) {
			ScheduledFuture future = (ScheduledFuture) itFutures.next();
			// Passing true lets an upload that is already running be interrupted.
			future.cancel(true);
		}

		scheduledFutures.clear();
	}
}
