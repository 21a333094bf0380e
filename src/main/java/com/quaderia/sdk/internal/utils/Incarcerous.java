package com.quaderia.sdk.internal.utils;

/**
 * Holds the crash handler the SDK installs and the handler it replaced, to which every crash is
 * passed on.
 */
public final class Incarcerous {
	public Thread.UncaughtExceptionHandler Alohomora;
	public final Thread.UncaughtExceptionHandler Orchideous = new Incendio(this);
}
