/*
 * Adds two navigation targets for the splash page to the base callbacks.
 */
package com.garnetix.tvbee.android.ui.act;

/*SplashActivity页面，跟UI相关的方法*/
public interface SplashUiInterface extends BaseUiInterface {
    public void startMainActivity();

    public void startLoginSelectActivity();
}
