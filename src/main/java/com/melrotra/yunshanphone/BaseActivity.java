package com.melrotra.yunshanphone;

import android.app.Activity;

/**
 * Activity whose subclass looks up its views and starts its parts in setup().
 */
public abstract class BaseActivity extends Activity {
    public abstract void setup();
}
