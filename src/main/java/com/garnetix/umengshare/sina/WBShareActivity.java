/*
 * Declares no members, so all behaviour comes from the Umeng WBShareCallBackActivity base.
 */
package com.garnetix.umengshare.sina;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
