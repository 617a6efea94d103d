/*
 * Hosts a live room for viewing. createIntent packs the room type, the room number and the
 * PlayerFragment argument bundle into extras, and parseIntentData reads them back. findViews uses
 * those fields, so it relies on parseIntentData having run first. It adds a PlayerFragment to the
 * container only for type 1 on a fresh start. The activity also owns the one-shot "anchor went
 * offline" dialog, whose only button finishes the activity.
 */
package com.garnetix.tvbee.android.ui.act.liveroom;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ui.act.liveroom.player.PlayerFragment;

/**
 * 直播间：承载观看主播直播的 PlayerFragment。
 */
public class LiveRoomActivity extends BaseActivity {
    /**
     * These extra keys are shared by createIntent and parseIntentData, so both sides must keep the
     * same strings.
     */
    private static final String EXTRA_ROOM_TYPE = "room_type";
    private static final String EXTRA_ROOM_NUM = "room_num";
    private static final String EXTRA_FRAG_ARGS = "frag_args";

    private int roomType;
    private String roomNum;
    private Bundle fragArgs;
    private AlertDialog endDialog;

    /**
     * @param type      1 观看直播
     * @param roomNum   房间号
     * @param anchorId  主播id（房间页从 fragArgs 中取得）
     * @param channelId 陪看的电视频道，"" 为无
     * @param fragArgs  PlayerFragment.createArgs(...) 的参数
     */
    public static Intent createIntent(Context context, int type, String roomNum, String anchorId, String channelId, Bundle fragArgs) {
        Intent i = new Intent(context, LiveRoomActivity.class);
        i.putExtra(EXTRA_ROOM_TYPE, type);
        i.putExtra(EXTRA_ROOM_NUM, roomNum);
        i.putExtra(EXTRA_FRAG_ARGS, fragArgs);
        return i;
    }

    @Override
    public void setContentView() {

    }

    @Override
    public void initView() {

    }

    @Override
    protected void parseIntentData(Intent intent, boolean isFromNewIntent) {
        super.parseIntentData(intent, isFromNewIntent);
        // A missing extra defaults to 1, the viewing type, so an intent without a type still shows
        // the player as long as fragArgs is present.
        roomType = intent.getIntExtra(EXTRA_ROOM_TYPE, 1);
        roomNum = intent.getStringExtra(EXTRA_ROOM_NUM);
        // A null bundle here means findViews adds no fragment, and the container stays empty.
        fragArgs = intent.getBundleExtra(EXTRA_FRAG_ARGS);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_room;
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        // 旋转屏幕重建时 FragmentManager 已恢复原来的 fragment
        if (savedInstanceState == null && roomType == 1 && fragArgs != null) {
            // Adding a fragment after a restore would stack a second player over the restored one.
            // The trailing false is passed straight to PlayerFragment.newInstance.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.live_room_container, PlayerFragment.newInstance(fragArgs, roomNum, false))
                    .commit();
        }
    }

    @Override
    protected void init() {

    }

    /**
     * 主播已下播
     */
    public void showRoomEndInfoDialog() {
        // The null check makes the dialog one-shot: repeated offline notices never stack dialogs,
        // and it is shown only when it is first built. Because it cannot be cancelled, the exit
        // button is the only way out of it.
        if (endDialog == null) {
            endDialog = new AlertDialog.Builder(this).setCancelable(false)
                    .setMessage(R.string.live_room_end_info)
                    .setPositiveButton(R.string.live_room_exit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finishRoomActivity();
                        }
                    }).create();
            endDialog.show();
        }
    }

    public void finishRoomActivity() {
        finish();
    }
}
