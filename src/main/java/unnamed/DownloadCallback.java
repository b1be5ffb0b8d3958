package unnamed;

import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.List;

/**
 * Presenter of the screens that show download badges and the running downloads: they attach
 * themselves (attachView, setView or setCallback) and get the refreshed lists as messages.
 */
public abstract class DownloadCallback extends BasePresenter<DownloadView> {

    public void setView(DownloadView view) {
        attachView(view);
    }

    public void setCallback(DownloadView view) {
        attachView(view);
    }

    /** Reloads the running downloads of a product and sends them to the view. */
    public abstract void loadDownloads(String productId, boolean isDeleteOperation);

    /** Pauses the given downloads. */
    public abstract void pauseDownloads(List<IxleriaDownLoadInfo> items);
}
