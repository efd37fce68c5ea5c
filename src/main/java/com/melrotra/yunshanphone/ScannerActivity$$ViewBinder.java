/*
 * ButterKnife binder for ScannerActivity: bind puts the required scanner view into scannerView and
 * gives the back view a BackClickListener, and unbind clears scannerView only.
 */
package com.melrotra.yunshanphone;

import android.view.View;

import butterknife.ButterKnife;

public class ScannerActivity$$ViewBinder<T extends ScannerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails on a missing id and quotes the field name in its error.
    view = finder.findRequiredView(source, R.id.scanner, "field 'scannerView'");
    target.scannerView = finder.castView(view, R.id.scanner, "field 'scannerView'");
    view = finder.findRequiredView(source, R.id.back, "method 'gotoBack'");
    view.setOnClickListener(new BackClickListener(this, target));
  }

  @Override
  public void unbind(T target) {
    target.scannerView = null;
  }
}
