// Stand-in for the Baidu map SDK (com.baidu.mapapi.SDKInitializer): the stand-in map needs no key check or engine,
// so initialising does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
