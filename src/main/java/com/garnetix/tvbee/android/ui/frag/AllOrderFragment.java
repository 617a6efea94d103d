/*
 * A refresh-list fragment over String items whose content view is the frag_all_order layout; its
 * view setup, network loading and click hooks have empty bodies.
 */
package com.garnetix.tvbee.android.ui.frag;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.refresh.MODE;
import com.garnetix.tvbee.R;

public class AllOrderFragment extends AbsRefreshListFragment<String> implements View.OnClickListener {

    @Override
    protected View buildContentView(View convertView) {

        // With a null root, the layout's top-level layout_ attributes are not applied; the parent
        // class decides how the returned view is placed.
        return LayoutInflater.from(getContext()).inflate(R.layout.frag_all_order,null);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void autoLoad4Network(MODE mode) {

    }

    @Override
    protected View buildItemView(String data, int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
