/*
 * Holds the class id, customer, parameter string and user info for one class. Each is set once in
 * the constructor and only read afterwards.
 */
package unnamed;

/**
 * The parameters the replay server's size check takes for one class.
 */
public class ClassParams {
    private String classId;
    private String customer;
    private String param;
    private String userInfo;

    /**
     * No argument is checked, so nulls are kept as given.
     */
    public ClassParams(String classId, String customer, String param, String userInfo) {
        this.classId = classId;
        this.customer = customer;
        this.param = param;
        this.userInfo = userInfo;
    }

    public String getClassId() {
        return classId;
    }

    public String getCustomer() {
        return customer;
    }

    public String getParam() {
        return param;
    }

    public String getUserInfo() {
        return userInfo;
    }
}
