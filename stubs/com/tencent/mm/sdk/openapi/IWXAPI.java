// Stand-in for the WeChat SDK (com.tencent.mm.sdk): the API object WXAPIFactory creates.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean isWXAppInstalled();

    /** Hands the request to WeChat; false when it is not installed. */
    boolean sendReq(BaseReq req);
}
