package wxmodel;

/** Stand-in for the WeChat OpenSDK's BaseResp (renamed): errCode 0 paid, -1 error, -2 cancelled / unpaid. */
public class WxBaseResponse {
    public static final int TYPE_PAY = 5;

    public int errCode;
    private final int type;

    public WxBaseResponse(int type, int errCode) {
        this.type = type;
        this.errCode = errCode;
    }

    public int getType() {
        return type;
    }
}
