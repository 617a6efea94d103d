/*
 * Limits annotated String values to the three platform codes; with SOURCE retention it is checked
 * only by lint and build-time tooling and is absent at runtime.
 */
package com.garnetix.tvbee.android.ui.act.livedata.livebean;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef(value = {
        ThirdLoginPlatform.PLATFORM_QQ,
        ThirdLoginPlatform.PLATFORM_SINA,
        ThirdLoginPlatform.PLATFORM_WECHAT,
})
@Retention(RetentionPolicy.SOURCE)
public @interface ThirdLoginPlatform {

    String PLATFORM_QQ = "qq";
    String PLATFORM_SINA = "sina";
    String PLATFORM_WECHAT = "wechat";

}
