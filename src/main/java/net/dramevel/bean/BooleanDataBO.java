/*
 * Maps an answer whose data is a single boolean, which reads false when absent.
 */
package net.dramevel.bean;
public class BooleanDataBO extends BaseResponseMode {
    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
