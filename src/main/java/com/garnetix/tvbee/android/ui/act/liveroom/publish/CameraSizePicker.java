/*
 * Contract for choosing one camera preview size from the sizes a camera reports, returning a
 * non-null CameraSize; the 800x480 and 640x480 WHITE_LIST entries are shared constants for
 * implementations.
 */
package com.garnetix.tvbee.android.ui.act.liveroom.publish;

import android.hardware.Camera;
import android.support.annotation.NonNull;

import com.garnetix.tvbee.android.ui.act.livedata.livebean.CameraSize;

import java.util.List;

/**
 * Purpose:相机摄像头大小的选择器
 */
public interface CameraSizePicker {

    int STD_WIDTH = 800;
    int STD_HEIGHT = 480;
    CameraSize[] WHITE_LIST = {
            new CameraSize(STD_WIDTH, STD_HEIGHT),
            new CameraSize(640, 480)
    };
    @NonNull
    CameraSize selectBestSize(List<Camera.Size> sourceSize);
}
