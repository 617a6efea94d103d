// Stand-in for the Umeng share SDK (com.umeng.socialize): the activity that receives Weibo's answer to a share; the
// stand-in talks to no Weibo app, so it has nothing to do.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
