// Stand-in for the WeChat SDK (com.tencent.mm.sdk): an outside sign-in/share/pay service, not rebuilt
// here; a plain stand-in written from this project's call sites. WeChat Pay request (the prepaid order).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
