/*
 * List adapter with one TextView row per BillAction, showing the action's name. getItem and
 * getItemId both treat the position as the enum ordinal, and each row's click goes to a new
 * ItemClickListener built with this adapter and that position.
 */
package com.melrotra.yunshanphone.billtoparty.unionpay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrotra.yunshanphone.R;
import com.melrotra.yunshanphone.billtoparty.BillAction;

/**
 * One row per BillAction, in declaration order, so a row's position is the action's ordinal.
 */
public class YinLianFunctionAdapter extends BaseAdapter {
    OnItemClickListener listener;

    public YinLianFunctionAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return BillAction.values().length;
    }

    @Override
    public Object getItem(int position) {
        return BillAction.values()[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only its text and click listener are replaced
        // below.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_function, parent, false);
        }
        view.setText(BillAction.values()[position].name());
        // Setting a new listener on every bind means a recycled view reports its current position,
        // never a stale one.
        view.setOnClickListener(new ItemClickListener(this, position));
        return view;
    }
}
