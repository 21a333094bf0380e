package com.quaderia.sdk.internal.utils;

/**
 * Holds the crash handler the SDK installs and the handler it replaced, to which every crash is
 * passed on.
 */
public final class CrashHandlers {
	/**
	 * Must be set before a crash reaches handler, because CrashReporter calls it without a null
	 * check.
	 */
	public Thread.UncaughtExceptionHandler previous;
	public final Thread.UncaughtExceptionHandler handler = new CrashReporter(this);
}
