/*
 * Plain mutable holder of one order: a numeric id, the order number as text, the amount and a
 * status code. Each getter returns what its setter stored.
 */
package net.dramevel.bean;

import java.io.Serializable;

/**
 * A VIP-card order the server created, to be paid.
 */
public class VipOrder implements Serializable {
    private long orderId;
    private String orderNo;
    private double amount;
    /**
     * An int that defaults to 0; nothing in this class says what each code means.
     */
    private int status;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
