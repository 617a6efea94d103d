/*
 * Runs the two server calls for going live. generatePushStreaming fetches a push URL and hands it
 * to onPushStreamReady, and postCreatRoom creates the room and hands the returned string to
 * getCreamRoom. Both register through addSubscription with the async schedulers. Both use
 * RoomObserver, which shows the message of a CustomApiException through showError and leaves every
 * other failure to BaseObserver.
 */
package com.garnetix.tvbee.android.ui.act.mine;

import com.garnetix.tvbee.android.logic.api.exception.CustomApiException;
import com.garnetix.tvbee.android.ui.act.BaseObserver;
import com.garnetix.tvbee.android.ui.act.BasePresenter;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.BaseResponse;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.repository.SourceFactory;

/**
 * 开播：先取推流地址，再创建房间。服务器拒绝的原因(如未认证)交给 showError
 */
public class CreateRoomPresenter extends BasePresenter<CreateRoomInterface> {

    public CreateRoomPresenter(CreateRoomInterface uiInterface) {
        super(uiInterface);
    }

    public void generatePushStreaming() {
        addSubscription(SourceFactory.create().generatePushUrl(token())
                .compose(this.<BaseResponse<String>>applyAsySchedulers())
                .subscribe(new RoomObserver() {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        getUiInterface().onPushStreamReady(response.getData());
                    }
                }));
    }

    public void postCreatRoom(String token, String title, String roomNum, String city, String province, String channelId, String channelName) {
        addSubscription(SourceFactory.create().createRoom(token, title, roomNum, city, province, channelId, channelName)
                .compose(this.<BaseResponse<String>>applyAsySchedulers())
                .subscribe(new RoomObserver() {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        getUiInterface().getCreamRoom(response.getData());
                    }
                }));
    }

    /**
     * This is an inner, non-static class, so its constructor can call the enclosing presenter's
     * getUiInterface().
     */
    private abstract class RoomObserver extends BaseObserver<BaseResponse<String>> {
        RoomObserver() {
            super(getUiInterface());
        }

        @Override
        public void onError(Throwable throwable) {
            // For example, a refusal carried as a CustomApiException shows its own message text,
            // while a timeout or any other exception goes to super.onError.
            if (throwable instanceof CustomApiException) {
                getUiInterface().showError(throwable.getMessage());
            } else {
                super.onError(throwable);
            }
        }
    }
}
