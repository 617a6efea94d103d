// Stand-in for the WeChat SDK (com.tencent.mm.sdk): the base of the requests IWXAPI.sendReq takes.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
