/*
 * Four-column gift grid that tracks one selected position. The private GiftAdapter draws each gift
 * and marks the cell at that position as selected. A click toggles the selection, redraws the grid
 * and tells the listener whether any gift is now selected. Loading new gifts clears the selection
 * first, so an old position never points into the new list.
 */
package com.garnetix.tvbee.android.ui.widget.giftView;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.gift.Gift;
import com.garnetix.tvbee.android.ui.adapter.AbsBaseAdapter;

import java.util.List;

/**
 * 礼物面板：点一个礼物选中，再点一次取消选中
 */
public class GiftLayoutView extends GridView implements AdapterView.OnItemClickListener {
    /**
     * -1 means nothing is selected; any other value is a position in the adapter's current items.
     */
    private int mSelected = -1;
    private GiftClickListener mListener;
    private final GiftAdapter mAdapter;

    public GiftLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(4);
        mAdapter = new GiftAdapter(context);
        setAdapter(mAdapter);
        setOnItemClickListener(this);
    }

    public void setGiftDatas(List<Gift> gifts) {
        mSelected = -1;
        mAdapter.setItems(gifts);
    }

    public void setGiftSelectChangeListener(GiftClickListener listener) {
        mListener = listener;
    }

    public Gift getSelectedGift() {
        return mAdapter.getItem(mSelected);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With 2 selected, clicking 2 gives -1, and clicking 5 next selects 5.
        mSelected = mSelected == position ? -1 : position;
        // Redraws every cell, so the old choice loses its selected state and the new one gains it.
        mAdapter.notifyDataSetChanged();
        if (mListener != null) {
            mListener.onEmotionSelected(mSelected >= 0);
        }
    }

    private class GiftAdapter extends AbsBaseAdapter<Gift> {
        GiftAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when given, and all of its fields are set again below.
            View v = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.item_room_gift, parent, false);
            Gift gift = getItem(position);
            ((SimpleDraweeView) v.findViewById(R.id.item_room_gift_icon)).setImageURI(Uri.parse(gift.getIcon()));
            ((TextView) v.findViewById(R.id.item_room_gift_name)).setText(gift.getName());
            ((TextView) v.findViewById(R.id.item_room_gift_price)).setText(String.valueOf(gift.getPrice()));
            // The selected state follows mSelected, so the row layout can style the chosen gift
            // differently.
            v.setSelected(position == mSelected);
            return v;
        }
    }
}
