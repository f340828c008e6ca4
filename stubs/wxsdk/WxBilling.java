package wxsdk;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for WeChat's billing service (server side): an order, named by its prepay id, is unpaid
 * (errCode -2) until it is paid. Only a test's own call to pay() pays one; nothing in the app or the start does.
 */
public class WxBilling {
    private static final Set<String> PAID = ConcurrentHashMap.newKeySet();

    public static void pay(String prepayId) {
        PAID.add(prepayId);
    }

    static int answer(String prepayId) {
        return prepayId != null && PAID.contains(prepayId) ? 0 : -2;
    }
}
