/*
 * Callback that receives the position of the clicked list item.
 */
package com.melrotra.yunshanphone.billtoparty.unionpay;

public interface OnItemClickListener {
    void onItemClick(int position);
}
