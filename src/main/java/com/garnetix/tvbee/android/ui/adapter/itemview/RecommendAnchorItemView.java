/*
 * Renders one recommended-anchor row on the search screen and opens that anchor's live room when
 * tapped. setData fills the avatar, nickname, age badge with a sex icon, and the time since the
 * stream started, and it keeps the bean. onClick requires login info with a token. It then copies
 * the bean into a HotAnchorSummary, builds the LiveRoomActivity intent with PlayerFragment
 * arguments, starts it and finishes the current activity. The shorter constructors chain to the
 * three-argument one, so init runs once per instance.
 */
package com.garnetix.tvbee.android.ui.adapter.itemview;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.beans.live.RecommendAnchorBean;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.act.AbsBaseActivity;
import com.garnetix.tvbee.android.ui.act.domain.LocalDataManager;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.HotAnchorSummary;
import com.garnetix.tvbee.android.ui.act.liveroom.LiveRoomActivity;
import com.garnetix.tvbee.android.ui.act.liveroom.player.PlayerFragment;
import com.garnetix.tvbee.android.util.DateUtils;
import com.garnetix.tvbee.android.util.Logger;

/**
 * 搜索界面--推荐主播item容器
 */
public class RecommendAnchorItemView extends RelativeLayout implements View.OnClickListener{
	private SimpleDraweeView item_search_recommend_anchor_img;
	private TextView item_search_recommend_anchor_nickname;
	private TextView item_search_recommend_anchor_age;
	private TextView item_search_recommend_anchor_distance;
	private TextView item_search_recommend_anchor_time;

	private RecommendAnchorBean bean;


	public RecommendAnchorItemView(Context context) {
		// Chains through the two-argument constructor to the three-argument one, which alone calls
		// init.
		this(context, null);
	}

	public RecommendAnchorItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RecommendAnchorItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init(){
		setPadding(UITools.dip2px(getContext(),11),0,UITools.dip2px(getContext(),11),0);
		this.setBackgroundResource(R.drawable.selector_bg_with_line);
		LayoutInflater.from(getContext()).inflate(R.layout.item_search_recommend_anchors, this);
		item_search_recommend_anchor_img = (SimpleDraweeView)this.findViewById(R.id.item_search_recommend_anchor_img);
		item_search_recommend_anchor_nickname = (TextView)this.findViewById(R.id.item_search_recommend_anchor_nickname);
		item_search_recommend_anchor_age = (TextView)this.findViewById(R.id.item_search_recommend_anchor_age);
		item_search_recommend_anchor_distance = (TextView)this.findViewById(R.id.item_search_recommend_anchor_distance);
		item_search_recommend_anchor_time = (TextView)this.findViewById(R.id.item_search_recommend_anchor_time);
		setOnClickListener(this);
	}

	public void setData(RecommendAnchorBean bean){
		if(bean != null){
			this.bean=bean;

			// The URL stays empty unless snap is non-null; in that case the avatar path is
			// appended to a fixed host prefix.
			String url = "";
			// A null bean changes nothing and leaves the previous bean in place for clicks.
			if(bean.getSnap()!=null){
				url = "http://liveapi.host.example"+bean.getAvatar();
			}

			item_search_recommend_anchor_img.setImageURI(Uri.parse(url));
			if(bean.getNickname()!=null){
				item_search_recommend_anchor_nickname.setText(bean.getNickname());
			}

			// Sex 0 gets the male icon on a blue background, and any other value gets the female
			// icon on a pink one.
			if(bean.getSex() == 0){
				Drawable drawable= getResources().getDrawable(R.drawable.mine_male);
				item_search_recommend_anchor_age.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
				item_search_recommend_anchor_age.setBackgroundResource(R.drawable.rounded_rectangle_2f90e6);
			}else{
				Drawable drawable= getResources().getDrawable(R.drawable.mine_female);
				item_search_recommend_anchor_age.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
				item_search_recommend_anchor_age.setBackgroundResource(R.drawable.rounded_rectangle_ea689f);
			}
			item_search_recommend_anchor_age.setText(String.valueOf(bean.getAge()));

			// starttime is read as seconds, and multiplying milliseconds by .001 and truncating
			// converts to seconds; for example, 5,400 ms becomes 5 s. Long.valueOf throws
			// NumberFormatException when starttime is null or not numeric.
			long startTime = Long.valueOf(bean.getStarttime());
			long currentTime = (long)(System.currentTimeMillis()*.001);
			// The elapsed time is shown only for a nonzero start that is not in the future, and
			// the field is cleared otherwise.
			if(startTime != 0 && startTime <= currentTime){
				item_search_recommend_anchor_time.setText(DateUtils.getTimeDifference(startTime));
			}else{
				item_search_recommend_anchor_time.setText("");
			}

		}
	}

	@Override
	public void onClick(View v) {
		Logger.i("搜索","点击了 推荐主播");
		//判断是否登录了
		if(LocalDataManager.getInstance().getLoginInfo()==null){
			Toast.makeText(getContext(),"请登录后重试",Toast.LENGTH_SHORT).show();
		}else if(LocalDataManager.getInstance().getLoginInfo().getToken()==null){
			Toast.makeText(getContext(),"请登录后重试",Toast.LENGTH_SHORT).show();
		}else{

			HotAnchorSummary datas = new HotAnchorSummary();
			datas.setId(bean.getId());
			datas.setNickname(bean.getNickname());
			datas.setCurrentRoomNum(bean.getCurroomnum());
			datas.setSnap(bean.getSnap());
			datas.setCity(bean.getCity());
			// A null onlinenum gives a count of 0. For example, "12" sets 12, while "-3" leaves
			// the count at HotAnchorSummary's default because the set is skipped.
			if(bean.getOnlinenum()!=null){
				if(Integer.valueOf(bean.getOnlinenum())>=0){
					datas.setOnlineCount(Integer.valueOf(bean.getOnlinenum()));
				}
			}else{
				datas.setOnlineCount(0);
			}
			// The avatar is filled from snap, not from the bean's avatar field.
			datas.setAvatar(bean.getSnap());
			String channel = datas.getChannel_id();
			// A null channel and "0" both become an empty string before being passed to
			// LiveRoomActivity and PlayerFragment.
			if (channel == null) {
				channel = "";
			}
			if (channel.equals("0")){
				channel = "";
			}

			if(getContext() instanceof AbsBaseActivity){
				// The room intent carries type 1, the room number, the anchor id, the channel and
				// the player arguments. After the jump the current activity finishes, so Back does
				// not return to the search screen.
				Intent intent = LiveRoomActivity.createIntent(getContext()
						, 1, datas.getCurrentRoomNum(), datas.getId(),
						channel,PlayerFragment.createArgs(datas,channel));
				((AbsBaseActivity)getContext()).jump2Act(LiveRoomActivity.class,intent);

				((AbsBaseActivity)getContext()).finish();
			}


		}
	}
}
