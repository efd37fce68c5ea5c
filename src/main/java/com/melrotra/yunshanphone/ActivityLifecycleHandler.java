/*
 * Lifecycle callback that sets MyApplication.initialized whenever an activity is created; every
 * other callback is empty.
 */
package com.melrotra.yunshanphone;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Marks the application initialized once its first activity is created.
 */
class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    final MyApplication application;

    ActivityLifecycleHandler(MyApplication application) {
        this.application = application;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // This runs on each creation, not only the first, and nothing here clears the flag, so it
        // stays true once set.
        this.application.initialized = true;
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

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
