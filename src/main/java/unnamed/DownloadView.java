/*
 * Callbacks a download screen implements; PooledMessage.sendToTarget delivers to showMessage.
 */
package unnamed;

public interface DownloadView extends BaseView {

    void subscribeEvents();

    void showMessage(PooledMessage msg);

    void showError(String message);

    void hideLoading();

}
