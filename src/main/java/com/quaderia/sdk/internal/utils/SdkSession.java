/*
 * Holds one process-wide session with the organization id, app version code and framework name,
 * guarded by a static lock. create makes the session at most once. getInstance returns it or, if
 * none exists, rebuilds it from saved preferences and the context from XplodeCore. The install id
 * is read lazily from preferences and written back when set.
 */
package com.quaderia.sdk.internal.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.quaderia.sdk.internal.XplodeCore;
import com.quaderia.sdk.internal.SdkPreferences;

public final class SdkSession {
	static final Object LOCK = new Object();
	static SdkSession instance = null;

	/** Creates the single session; returns null if it already exists. */
	public static SdkSession create(Context context, String orgId, int versionCode, String framework) {
		synchronized (LOCK) {
			if(instance != null) {
				return null;
			}
			instance = new SdkSession(context,orgId,versionCode,framework);
			return instance;
		}
	}

	public static SdkSession getInstance() {
		synchronized (LOCK) {
			if(instance != null){
				return instance;
			}else{
				Context context = XplodeCore.getInstance().getContext();
				SharedPreferences prefs = SdkPreferences.get(context);
				int versionCode = -1;
				try {
					versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionCode;
				} catch (PackageManager.NameNotFoundException e) {}
				// create takes the same LOCK, which this thread already holds. Missing preferences
				// give empty strings, and a failed package lookup leaves versionCode at -1.
				return create(context,prefs.getString("orgId",""),versionCode,prefs.getString("framework",""));
			}
		}
	}

	private SdkSession(Context context, String orgId, int versionCode, String framework) {
		this.orgId = orgId;
		this.versionCode = versionCode;
		this.context = context;
		this.framework = framework;
	}

	Context context; //only application context !! (not activity context because of static)

	String orgId;
	public int versionCode;
	String framework;

	private String idid;

	/**
	 * These methods lock on the session itself, not on LOCK. A null from preferences is not
	 * cached, so it is looked up again on the next call.
	 */
	public synchronized String getId() {
		if (idid == null)
			idid = SdkPreferences.get(context).getString("idid", null);
		return idid;
	}

	public synchronized void setId(String idid) {
		this.idid = idid;
		// apply writes to disk in the background, but the field already holds the new id for
		// getId.
		SdkPreferences.get(context).edit().putString("idid", idid).apply();
	}
}
