/*
 * Receives a lesson's class id, p, customer and sep as strings.
 */
package unnamed;

public interface ParamsCallback {
    void onParamsReady(String classId, String p, String customer, String sep);
}
