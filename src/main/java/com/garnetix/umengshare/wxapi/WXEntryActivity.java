package com.garnetix.umengshare.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * Declares no members, so all behaviour comes from the Umeng WXCallbackActivity base.
 */
public class WXEntryActivity extends WXCallbackActivity {

}
