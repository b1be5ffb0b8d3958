package net.dramevel.bean;

import java.io.Serializable;

/**
 * The answer to an old-family order: its error code and the order.
 */
public class SubmitOrderResult implements Serializable {
    private int error_code;
    private OrderSubmit obj;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public OrderSubmit getObj() {
        return obj;
    }

    public void setObj(OrderSubmit obj) {
        this.obj = obj;
    }
}
