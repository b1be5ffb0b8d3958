package net.dramevel.bean;

/**
 * An order the server created, to be paid: id, number, amount and status as a VIP-card order has, with
 * the hall and the products bought.
 */
public class OrderSubmit extends VipOrder {
    private String hallName;
    private OrderProductList[] productList;

    public String getHallName() {
        return hallName;
    }

    public void setHallName(String hallName) {
        this.hallName = hallName;
    }

    public OrderProductList[] getProductList() {
        return productList;
    }

    public void setProductList(OrderProductList[] productList) {
        this.productList = productList;
    }
}
