// Stand-in for the chat SDK's BaseReq: the base of every request sent to the chat app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
