package wxsdk;

import wxmodel.WxBaseRequest;
import wxmodel.WxBaseResponse;

/** Stand-in for the WeChat OpenSDK's IWXAPIEventHandler (renamed): gets what WeChat hands back. */
public interface WxEventHandler {
    void onReq(WxBaseRequest req);

    void onResp(WxBaseResponse resp);
}
