/*
 * ButterKnife binder for YinLianFunctionActivity: bind puts the required list view into listView
 * and gives the back view a BackClickListener, and unbind clears listView only.
 */
package com.melrotra.yunshanphone.billtoparty.unionpay;

import android.view.View;

import butterknife.ButterKnife;

import com.melrotra.yunshanphone.R;

public class YinLianFunctionActivity$$ViewBinder<T extends YinLianFunctionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail, with the field name quoted in the error.
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.back, "method 'gotoBack'");
    view.setOnClickListener(new BackClickListener(this, target));
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
  }
}
