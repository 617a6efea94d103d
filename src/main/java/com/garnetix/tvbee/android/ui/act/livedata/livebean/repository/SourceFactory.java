/*
 * Turns the LiveSource interface into a Retrofit client once and hands out that single instance.
 * Each method becomes a POST to a path under Const.WEB_BASE_URL. Most send their arguments as form
 * fields, and Gson parses the JSON answer into a BaseResponse of the declared type. The RxJava
 * adapter makes each call an Observable that sends the request when subscribed, again for every
 * new subscription. wrapPathToUri turns the relative image paths in those answers into full URIs.
 */
package com.garnetix.tvbee.android.ui.act.livedata.livebean.repository;

import android.net.Uri;

import com.garnetix.tvbee.android.ui.act.livedata.livebean.BaseResponse;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.LoginInfo;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.CurrencyRankItem;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.PageBean;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.gift.Gift;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.IncomeBean;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.me.PlayBackInfo;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.me.UserInfo;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.transaction.PresentRecordItem;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.transaction.RechargeMapItem;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.transaction.WithDrawRespose;
import com.garnetix.tvbee.android.util.Const;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Client of the live REST API under Const.WEB_BASE_URL: form POSTs answered by a JSON BaseResponse.
 * The calls run on whatever scheduler the subscriber picks (presenters use applyAsySchedulers).
 */
public class SourceFactory {

    /**
     * Built on first use by create and kept for the life of the process.
     */
    private static LiveSource source;

    /**
     * synchronized so two threads calling at once cannot each build a client; later calls return
     * the stored one.
     */
    public static synchronized LiveSource create() {
        if (source == null) {
            source = new Retrofit.Builder()
                    .baseUrl(Const.WEB_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(LiveSource.class);
        }
        return source;
    }

    /**
     * Avatars and snapshots come as paths on the API host.
     */
    public static Uri wrapPathToUri(String path) {
        // Plain string joining: MAIN_HOST_URL and path are concatenated with no slash added or
        // removed between them.
        return Uri.parse(Const.MAIN_HOST_URL + path);
    }

    /**
     * Declarations only: Retrofit generates the implementation from the annotations. Retrofit
     * needs the base URL to end with a slash, and these paths have none in front, so they resolve
     * under the base URL's path.
     */
    public interface LiveSource {

        /**
         * Auth calls: none of them sends a token, and the login ones return a LoginInfo, the type
         * LocalDataManager stores.
         */
        @FormUrlEncoded
        @POST("auth/register")
        Observable<BaseResponse<LoginInfo>> register(@Field("device_id") String deviceId, @Field("password") String password);

        @FormUrlEncoded
        @POST("auth/autoLogin")
        Observable<BaseResponse<LoginInfo>> autoLogin(@Field("device_id") String deviceId);

        @FormUrlEncoded
        @POST("auth/login")
        Observable<BaseResponse<LoginInfo>> login(@Field("mobile") String mobile, @Field("password") String password);

        @FormUrlEncoded
        @POST("auth/sendCaptcha")
        Observable<BaseResponse<String>> sendCaptcha(@Field("mobile") String mobile);

        @FormUrlEncoded
        @POST("auth/loginByCaptcha")
        Observable<BaseResponse<LoginInfo>> loginByCaptcha(@Field("mobile") String mobile, @Field("captcha") String captcha);

        @FormUrlEncoded
        @POST("auth/thirdLogin")
        Observable<BaseResponse<LoginInfo>> thirdLogin(@Field("third_id") String thirdId, @Field("platform") String platform,
                                                       @Field("profile") String profile);

        @POST("auth/tourist")
        Observable<BaseResponse<LoginInfo>> loginByTourist();

        @FormUrlEncoded
        @POST("auth/bindThirdPartyId")
        Observable<BaseResponse<Object>> bindThirdPartyId(@Field("token") String token, @Field("third_party_id") String thirdPartyId);

        @FormUrlEncoded
        @POST("User/profile")
        Observable<BaseResponse<UserInfo>> loadUserInfo(@Field("token") String token, @Field("uid") String userId);

        @FormUrlEncoded
        @POST("room/playUrl")
        Observable<BaseResponse<String>> loadPlaybackUrl(@Field("token") String token, @Field("room") String roomNum);

        @FormUrlEncoded
        @POST("room/anchorInfo")
        Observable<BaseResponse<UserInfo>> loadAnchorInfo(@Field("token") String token, @Field("anchor_id") String anchorId);

        @FormUrlEncoded
        @POST("room/gifts")
        Observable<BaseResponse<List<Gift>>> loadGiftList(@Field("token") String token);

        @FormUrlEncoded
        @POST("room/follow")
        Observable<BaseResponse<Object>> starUser(@Field("token") String token, @Field("anchor_id") String anchorId, @Field("room") String roomNum);

        @FormUrlEncoded
        @POST("room/unfollow")
        Observable<BaseResponse<Object>> unStarUser(@Field("token") String token, @Field("anchor_id") String anchorId, @Field("room") String roomNum);

        @FormUrlEncoded
        @POST("room/sendGift")
        Observable<BaseResponse<Long>> sendGift(@Field("token") String token, @Field("anchor_id") String anchorId, @Field("gift_id") String giftId,
                                                @Field("count") int count);

        /**
         * The only room call without a token. Ints go out as decimal text: CurrencyPresenter
         * asking for page 2 with size 20 posts anchor_id, page=2 and size=20.
         */
        @FormUrlEncoded
        @POST("room/rank")
        Observable<BaseResponse<PageBean<CurrencyRankItem>>> loadRank(@Field("anchor_id") String anchorId, @Field("page") int page, @Field("size") int size);

        @FormUrlEncoded
        @POST("pay/rechargeList")
        Observable<BaseResponse<List<RechargeMapItem>>> loadRechargeList(@Field("token") String token);

        @FormUrlEncoded
        @POST("pay/recharge")
        Observable<BaseResponse<String>> recharge(@Field("token") String token, @Field("item_id") String itemId, @Field("pay_type") String payType);

        /**
         * Used by TransactionManager together with withDraw and loadPresentRecords, each given the
         * token of the saved login.
         */
        @FormUrlEncoded
        @POST("User/income")
        Observable<BaseResponse<IncomeBean>> loadIncome(@Field("token") String token);

        /**
         * rmb is sent as the caller's text unchanged; no number formatting happens here.
         */
        @FormUrlEncoded
        @POST("User/withdraw")
        Observable<BaseResponse<WithDrawRespose>> withDraw(@Field("token") String token, @Field("rmb") String rmb);

        @FormUrlEncoded
        @POST("User/withdrawRecord")
        Observable<BaseResponse<List<PresentRecordItem>>> loadPresentRecords(@Field("token") String token, @Field("page") int page);

        @FormUrlEncoded
        @POST("User/editProfile")
        Observable<BaseResponse<Object>> editProfile(@Field("token") String token, @Field("nickname") String nickname, @Field("signature") String signature);

        @FormUrlEncoded
        @POST("User/authentication")
        Observable<BaseResponse<Object>> authenticate(@Field("token") String token, @Field("realname") String realName, @Field("idcard") String idCard);

        @FormUrlEncoded
        @POST("User/playbackList")
        Observable<BaseResponse<List<PlayBackInfo>>> loadPlayBackList(@Field("token") String token, @Field("uid") String userId);

        @FormUrlEncoded
        @POST("live/pushUrl")
        Observable<BaseResponse<String>> generatePushUrl(@Field("token") String token);

        /**
         * Seven form fields in the declared order; any null among them is left out of the body.
         */
        @FormUrlEncoded
        @POST("live/createRoom")
        Observable<BaseResponse<String>> createRoom(@Field("token") String token, @Field("title") String title, @Field("room") String roomNum,
                                                    @Field("city") String city, @Field("province") String province,
                                                    @Field("channel_id") String channelId, @Field("channel_name") String channelName);
    }
}
