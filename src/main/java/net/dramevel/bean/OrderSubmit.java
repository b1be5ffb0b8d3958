package net.dramevel.bean;

import java.io.Serializable;

/**
 * An order the server created, to be paid.
 */
public class OrderSubmit implements Serializable {
    private long orderId;
    private String orderNo;
    private double amount;
    private String hallName;
    private int status;
    private OrderProductList[] productList;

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

    public String getHallName() {
        return hallName;
    }

    public void setHallName(String hallName) {
        this.hallName = hallName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public OrderProductList[] getProductList() {
        return productList;
    }

    public void setProductList(OrderProductList[] productList) {
        this.productList = productList;
    }
}
