/*
 * Inflates a fixed layout for a received message item and shows a text string in it; the views are
 * bound by xUtils annotation injection.
 */
package com.garnetix.tvbee.android.ui.adapter.itemview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnetix.tvbee.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MineFeedReceiveItemView extends LinearLayout {
    public MineFeedReceiveItemView(Context context) {
        super(context);
        initViews();
    }

    @ViewInject(R.id.feed_item_receive_content)
    private TextView feed_item_receive_content;

    @ViewInject(R.id.feed_item_receive_head)
    private ImageView feed_item_receive_head;

    /**
     * Injection must follow inflation, because xUtils looks up the annotated ids among the views
     * this layout has just added.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_mine_feed_receive, this);
        x.view().inject(this);
    }

    /**
     * Only the text is set; the head image keeps what the layout gives it.
     */
    public void setData(String content) {
        feed_item_receive_content.setText(content);
    }
}
