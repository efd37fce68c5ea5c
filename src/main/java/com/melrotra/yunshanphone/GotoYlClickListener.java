/*
 * Debounced click listener that MainActivity$$ViewBinder attaches; each click that passes the
 * debounce calls the target activity's gotoYl.
 */
package com.melrotra.yunshanphone;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GotoYlClickListener extends DebouncingOnClickListener {
    final MainActivity$$ViewBinder binder;
    final MainActivity target;

    GotoYlClickListener(MainActivity$$ViewBinder binder, MainActivity target) {
        this.binder = binder;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        this.target.gotoYl();
    }
}
