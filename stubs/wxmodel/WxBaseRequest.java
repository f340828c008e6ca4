package wxmodel;

/** Stand-in for the WeChat OpenSDK's BaseReq (renamed): a request WeChat hands to the app. */
public class WxBaseRequest {
}
