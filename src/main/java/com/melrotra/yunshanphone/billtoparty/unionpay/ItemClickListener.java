/*
 * Binds one list item's position when it is created and, on click, passes that fixed position to
 * the adapter's listener field, which is read at click time.
 */
package com.melrotra.yunshanphone.billtoparty.unionpay;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final YinLianFunctionAdapter adapter;
    final int position;

    ItemClickListener(YinLianFunctionAdapter adapter, int index) {
        this.adapter = adapter;
        this.position = index;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onItemClick(position);
    }
}
