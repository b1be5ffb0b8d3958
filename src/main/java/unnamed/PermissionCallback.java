package unnamed;

/**
 * Result of PermissionUtils.checkPermission for one request code.
 */
public interface PermissionCallback {
    void openPermission(int requestCode);

    void showSetting(int requestCode);

    void hasPermision(int requestCode);

    void error(String msg);
}
