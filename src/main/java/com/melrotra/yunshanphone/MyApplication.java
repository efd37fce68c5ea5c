/*
 * Application subclass that keeps a static reference to itself and holds the payment handler
 * MainActivity stores and clears. onCreate sets the instance before AppInitializer.init runs and
 * before the activity lifecycle callbacks are registered. Until onCreate runs, getInstance and
 * getApp both return null, and getPayChannel returns null until MainActivity stores a handler.
 */
package com.melrotra.yunshanphone;

import android.app.Application;

import com.melrotra.yunshanphone.billtoparty.PayHandler;

public class MyApplication extends Application {

    private static MyApplication instance;
    private PayHandler payChannel;
    boolean initialized;

    public MyApplication() {
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static MyApplication getApp() {
        return instance;
    }

    private void registerLifecycleCallbacks() {
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleHandler(this));
    }

    public void setPayChannel(PayHandler payChannel) {
        this.payChannel = payChannel;
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    public PayHandler getPayChannel() {
        return payChannel;
    }

    public void clearPayChannel() {
        payChannel = null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        AppInitializer.init(this);

        registerLifecycleCallbacks();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }
}
