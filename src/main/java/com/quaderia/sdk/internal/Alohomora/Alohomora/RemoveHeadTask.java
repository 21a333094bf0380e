package com.quaderia.sdk.internal.Alohomora.Alohomora;

import com.squareup.tape.TaskQueue;

/**
 * Removes the head entry of a queue.
 */
public final class RemoveHeadTask implements Runnable {

	/**
	 * Queue which will be operated on from wrapper.
	 */
	private TaskQueue		task;

	/**
	 * Instantiates queue task wrapper.
	 * 
	 * @param task
	 *            Queue to operate on.
	 */
	public RemoveHeadTask(TaskQueue task) {
		// The queue must be non-null, because run removes from it without a check.
		this.task = task;
	}

	/**
	 * Removes the head entry from the queue.
	 */
	public final void run() {
		// Removes the head entry. It runs after a batch is confirmed uploaded, so a failed upload
		// leaves that batch queued.
		this.task.remove();
	}
}
