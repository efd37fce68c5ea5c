/*
 * Routes a debounced click to the target activity's gotoBack; the ButterKnife base class drops
 * rapid repeat clicks before doClick is reached.
 */
package com.melrotra.yunshanphone.billtoparty.unionpay;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BackClickListener extends DebouncingOnClickListener {
  final YinLianFunctionActivity$$ViewBinder binder;
  final YinLianFunctionActivity target;

  BackClickListener(YinLianFunctionActivity$$ViewBinder binder, YinLianFunctionActivity target) {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.gotoBack();
  }
}
