/*
 * Wraps the login and account calls of the data source returned by SourceFactory.create(), handing
 * back its Observable responses unchanged for callers to subscribe to. Most methods only delegate.
 * thirdLogin first turns the third-party profile map into a JSON profile string, and for Sina it
 * also takes the user id from that profile.
 */
package com.garnetix.tvbee.android.ui.act.domain;

import android.util.Log;

import com.google.gson.Gson;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.BaseResponse;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.LoginInfo;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.ThirdLoginPlatform;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.repository.SourceFactory;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class LoginManager {

    public Observable<BaseResponse<LoginInfo>> register(String deviceId, String password) {

        return SourceFactory.create().register(deviceId, password);

    }

    public Observable<BaseResponse<LoginInfo>> autoLogin(String deviceId) {

        return SourceFactory.create().autoLogin(deviceId);

    }

    public Observable<BaseResponse<LoginInfo>> login(String mobile, String password) {

        return SourceFactory.create().login(mobile, password);

    }

    public Observable<BaseResponse<LoginInfo>> loginByCaptcha(String mobile, String captcha) {

        return SourceFactory.create().loginByCaptcha(mobile, captcha);

    }

    /**
     * The params map is changed in place: when it has screen_name but no nickname, nickname is
     * copied from screen_name before the profile is built.
     */
    public Observable<BaseResponse<LoginInfo>> thirdLogin(String thirdId, String platform, Map<String, String> params) {

        Gson gson = new Gson();
        Log.i("mrl",params.toString());
        if (null!=params.get("screen_name") &&null==params.get("nickname")){
            params.put("nickname",params.get("screen_name"));
        }
        Log.i("mrl",params.toString());
        String profile;

        // For Sina the profile is built from the JSON text under the result key. It keeps name,
        // gender, description and location (stored as city), and thirdId is replaced with the id
        // found there. Other platforms send the whole params map as the profile.
        if(platform.equals(ThirdLoginPlatform.PLATFORM_SINA)){

            String result = params.get("result");

            Map<String, String> map = new HashMap<>();
            try {

                JSONObject json = new JSONObject(result);
                map.put("name", json.getString("name"));
                map.put("gender", json.getString("gender"));
                map.put("description", json.getString("description"));
                map.put("city", json.getString("location"));
                thirdId = json.getString("id");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            profile = gson.toJson(map);
        }else{
            profile = gson.toJson(params);
        }
        Log.i("mrl","我去"+profile+" "+thirdId+" "+platform);
        return SourceFactory.create().thirdLogin(thirdId, platform, toUtf8(profile));

    }

    public Observable<BaseResponse<Object>> bindThirdPartyId(String token, String thirdPartyId) {

        return SourceFactory.create().bindThirdPartyId(token, thirdPartyId);

    }

    public Observable<BaseResponse<String>> sendCaptcha(String mobile) {

        return SourceFactory.create().sendCaptcha(mobile);
    }

    public Observable<BaseResponse<LoginInfo>> loginByTourist() {

        return SourceFactory.create().loginByTourist();
    }

    /**
     * Encodes the string to UTF-8 bytes and decodes them back, which gives an equal string for
     * ordinary text; if the charset lookup throws, the input is returned as is.
     */
    public static String toUtf8(String json) {

        try {

            return new String(json.getBytes("UTF-8"), "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return json;
    }
}
