// Stand-in for the WeChat SDK (com.tencent.mm.sdk): the request that opens an official account's profile in WeChat.
package com.tencent.mm.sdk.modelbiz;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class JumpToBizProfile {
    public static final int JUMP_TO_NORMAL_BIZ_PROFILE = 0;

    public static class Req extends BaseReq {
        /** The account's original id. */
        public String toUserName;
        public String extMsg;
        public int profileType;
    }
}
