/*
 * Shows channel categories in a RecyclerView as single TextView items and marks one of them as
 * selected. The selected position lives in selectIndex. Clicking an item only reports it to the
 * listener; the caller must call notifySelectData to move the highlight, which rebinds every item.
 * obtainCat_id reads the selected category's id, falling back to "0".
 */
package com.garnetix.tvbee.android.ui.adapter.channel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.beans.ChannelCategoryBean;
import com.garnetix.tvbee.android.ui.adapter.AbsRecyclerAdapter;

public class CategroyAdapter extends AbsRecyclerAdapter<ChannelCategoryBean> {
    /**
     * Position of the selected category, 0 until notifySelectData changes it.
     */
    int selectIndex = 0;

    public CategroyAdapter(Context context) {
        super(context);
    }

    public String obtainCat_id() {
        // Returns "0" when there are no items or the selected entry is null. Otherwise it returns
        // that entry's cat_id.
        return (getItemCount() > 0 && getItem(selectIndex) != null) ? getItem(selectIndex).getCat_id() : "0";
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_channel_categroy, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = ((ViewHolder) holder);
        viewHolder.data = getItem(position);
        viewHolder.textView.setText(viewHolder.data.getCat_name());
        // Only the item at selectIndex is marked selected. Resetting the state on every bind
        // clears it from recycled holders.
        viewHolder.textView.setSelected(selectIndex == position);
        // The click reports the position captured at bind time and does not change selectIndex
        // itself.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onInteraction(position, viewHolder.data);
                }
            }
        });
    }

    public void notifySelectData(int position) {
        selectIndex = position;
        // A full rebind is needed so that both the previously selected item and the new one
        // redraw.
        this.notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;
        ChannelCategoryBean data;

        public ViewHolder(View itemView) {
            super(itemView);
            // The root of item_channel_categroy must itself be a TextView, or this cast fails.
            textView = (TextView) itemView;
        }
    }
}
