package com.quaderia.sdk.internal.utils;

import timber.log.Timber;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import com.quaderia.sdk.internal.Alohomora.Analytics;

/**
 * Reports crashes whose stack trace mentions the SDK, then passes every exception on to the
 * handler held by incarcerous.
 */
final class CrashReporter implements Thread.UncaughtExceptionHandler {
	final CrashHandlers handlers;
	
	CrashReporter(final CrashHandlers handlers) {
		this.handlers = handlers;
	}
	
	@Override
	public final void uncaughtException(Thread t, Throwable e) {
        // The trace is rendered into memory so that it can be filtered by package name and sent as
        // text.
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final PrintWriter pw = new PrintWriter(baos);
        e.printStackTrace(pw);
        pw.flush();
        
        // A write error skips reporting and also skips the delegated handler.
        if (pw.checkError()) {
        	// Something's wrong, don't bother further processing the exception
        	pw.close();
        } else {
        	String stackTrace = null;
        	try {
				// If UTF-8 is unsupported, the method returns here without reporting and without
				// calling the previous handler.
				stackTrace = new String(baos.toByteArray(), "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				pw.close();
				return;
			}
			pw.close();
			
			// Filter the exceptions a little bit
			// If it doesn't concern us, don't report it
			if (stackTrace.contains("com.quaderia.sdk") && !stackTrace.contains("com.quaderia.sdk.SDKNotInitializedException")) {
	        	// Report the exception back to the server
				Map payload = new HashMap();
				// SDKNotInitializedException is excluded by name because its own class name
				// contains the package prefix and would otherwise always match.
				payload.put("stacktrace", stackTrace);
	        	Analytics.logEvent("__/error/crash", payload, true);
	        	
	        	// Let it be known by the programmer
	        	Timber.d("__/error/crash", "Exception in XplodeSDK: "+e.toString());
			}
			
			// Every trace that was read, whether reported or not, is passed on, so the replaced
			// handler still runs.
			this.handlers.previous.uncaughtException(t, e);
		}
	}
}
