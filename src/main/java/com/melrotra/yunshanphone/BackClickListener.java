package com.melrotra.yunshanphone;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BackClickListener extends DebouncingOnClickListener {
    final ScannerActivity$$ViewBinder binder;
    final ScannerActivity target;

    BackClickListener(ScannerActivity$$ViewBinder pBinder, ScannerActivity pTarget) {
        this.binder = pBinder;
        this.target = pTarget;
    }

    @Override
    public void doClick(View view) {
        this.target.gotoBack();
    }
}
