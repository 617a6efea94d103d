// Stand-in for the Umeng share SDK (com.umeng.socialize): the activity that receives WeChat's answers; the stand-in
// talks to no WeChat app, so it has nothing to do.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
