package order;

/**
 * Order types (order_type) and statuses (order_status) as the backend sends them.
 * Types: 1 keeper service (booked by the day), 2 house stay (by the night), 3 hire car (by the hour/day),
 * 4 scenic-spot ticket (paid before it is confirmed).
 * Statuses: 1 submitted, 10 waiting for the owner, 20 accepted / to pay, 30 paid, 31 refunded, 32 refund refused,
 * 33 refund closed, 39..49 finished, 50 refund applied, 90 cancelled, 91 refused by the owner.
 */
public class OrderType {
    public static final String TYPE_MANAGER = "1";
    public static final String TYPE_HOUSE = "2";
    public static final String TYPE_CAR = "3";
    public static final String TYPE_ATTRACTION = "4";

    /** How the list counts an order's period: by the day (keeper), the night (house), the hour (car). */
    public static final String DAY = TYPE_MANAGER;
    public static final String NIGHT = TYPE_HOUSE;
    public static final String HOURLY = TYPE_CAR;
    /** Paid before the owner confirms: offers no cancel while unpaid. */
    public static final String PREPAID = TYPE_ATTRACTION;

    public static String getTypeName(String type) {
        if (TYPE_MANAGER.equals(type)) {
            return "管家";
        } else if (TYPE_HOUSE.equals(type)) {
            return "民宿";
        } else if (TYPE_CAR.equals(type)) {
            return "包车";
        } else if (TYPE_ATTRACTION.equals(type)) {
            return "门票";
        }
        return "其他";
    }

    /** The same status reads from the side of the customer or of the shop owner. */
    public static String getStatusText(String status, boolean isShopOwner) {
        if (status == null) {
            return "";
        }
        switch (status) {
            case "1":
                return "已提交";
            case "10":
                return isShopOwner ? "待接单" : "待确认";
            case "20":
                return isShopOwner ? "待买家付款" : "待付款";
            case "30":
                return isShopOwner ? "买家已付款" : "已付款";
            case "31":
                return "已退款";
            case "32":
                return "拒绝退款";
            case "33":
                return "退款关闭";
            case "50":
                return isShopOwner ? "买家申请退款" : "退款中";
            case "90":
                return "已取消";
            case "91":
                return isShopOwner ? "已拒绝" : "商家已拒绝";
            default:
                try {
                    int code = Integer.parseInt(status);
                    if (code >= 39 && code <= 49) {
                        return "已完成";
                    }
                } catch (NumberFormatException e) {
                    // unknown text
                }
                return "";
        }
    }
}
