/*
 * Tracks each activity from creation to destruction through the lifecycle callbacks, so that all
 * open screens can be finished together. It only sees activities after it is registered with the
 * Application.
 */
package com.pelvomex.xiaoniuandroid.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的界面，用于整体退出
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {
	private final List<Activity> activities = new ArrayList<Activity>();

	public void popAllActivityExceptOne(Class<?> cls) {
		// Iterates over a copy because entries are removed inside the loop. Removing from the live
		// list during iteration would throw ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			// Matches the exact class, not subclasses. With a null cls no class equals it, so
			// popAllActivity finishes every activity.
			if (!activity.getClass().equals(cls)) {
				activity.finish();
				activities.remove(activity);
			}
		}
	}

	public void popAllActivity() {
		popAllActivityExceptOne(null);
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		activities.add(activity);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		activities.remove(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
}
