/*
 * Debounced click listener built by ScannerActivity's generated view binder; each click that gets
 * past the debounce calls gotoBack on the bound activity.
 */
package com.melrotra.yunshanphone;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BackClickListener extends DebouncingOnClickListener {
    final ScannerActivity$$ViewBinder binder;
    final ScannerActivity target;

    BackClickListener(ScannerActivity$$ViewBinder binder, ScannerActivity target) {
        this.binder = binder;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        this.target.gotoBack();
    }
}
