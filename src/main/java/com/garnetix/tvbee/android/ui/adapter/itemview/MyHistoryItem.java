/*
 * A history list row that inflates the item_myhistory layout with itself as the parent, so the
 * layout's children are attached directly inside this LinearLayout.
 */
package com.garnetix.tvbee.android.ui.adapter.itemview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.garnetix.tvbee.R;

public class MyHistoryItem extends LinearLayout implements View.OnClickListener {
    public MyHistoryItem(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_myhistory, this);
    }

    @Override
    public void onClick(View view) {
        // Only the default branch exists, so a click on any view id falls through and does
        // nothing.
        switch (view.getId()) {
            default:break;
        }
    }
}
