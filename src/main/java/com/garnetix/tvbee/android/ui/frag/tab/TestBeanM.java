/*
 * Holds a response code, a message and a LoginInfo payload. toString prints all three, quoting msg
 * and data.
 */
package com.garnetix.tvbee.android.ui.frag.tab;

import com.garnetix.tvbee.android.ui.act.livedata.livebean.LoginInfo;

public class TestBeanM {

    private int code;
    private LoginInfo data;



    @Override
    public String toString() {
        return "TestBeanM{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
    /**
     * 错误信息
     */
    private String msg;

}
