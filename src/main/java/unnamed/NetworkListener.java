/*
 * Callbacks for connectivity changes, one for each state: Wi-Fi, mobile or none.
 */
package unnamed;

public interface NetworkListener {
    //Wifi网络
    void onWifiNetwork();
    //移动网络
    void onMobileNetwork();
    //无网络连接
    void onDisconnect();
}
