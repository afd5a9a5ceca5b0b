/*
 * An immutable payment order holding its numeric id, the id of the user who placed it, the pay
 * data text as given and a paid flag, all fixed in the constructor with no checks.
 */
package cn.mibetia.supersdk.bean;

/**
 * 支付订单
 */
public class PayOrder {

    private final int payOrderId;
    private final String userId;
    private final String payData;
    private final boolean paid;

    public PayOrder(int payOrderId, String userId, String payData, boolean paid) {
        this.payOrderId = payOrderId;
        this.userId = userId;
        this.payData = payData;
        this.paid = paid;
    }

    public int getPayOrderId() {
        return payOrderId;
    }

    public String getUserId() {
        return userId;
    }

    public String getPayData() {
        return payData;
    }

    public boolean isPaid() {
        return paid;
    }
}
