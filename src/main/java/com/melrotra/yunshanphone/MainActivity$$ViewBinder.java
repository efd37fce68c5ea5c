/*
 * ButterKnife binder for MainActivity that looks up the required R.id.textview view, naming gotoYl
 * in the lookup message, and attaches a GotoYlClickListener; unbind releases nothing.
 */
package com.melrotra.yunshanphone;

import android.view.View;

import butterknife.ButterKnife;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview, "method 'gotoYl'");
    view.setOnClickListener(new GotoYlClickListener(this, target));
  }

  @Override
  public void unbind(T target) {
  }
}
