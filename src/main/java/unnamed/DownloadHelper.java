/*
 * Static facade over two download managers, each fetched by getInstance on every call:
 * IxleriaDownloadManager for videos and materials, KLiveDownloadManager for recorded live content.
 * init must configure the Ixleria manager first. startDownload checks the Wi-Fi-only preference
 * and free storage before it starts anything, and on a failed check it posts an Integer code on
 * RxBus instead. Every other method forwards its arguments and returns the manager's result.
 */
package unnamed;

import android.content.Context;

import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownloadConfiguration;
import com.ixleria.downLoad.IxleriaDownloadManager;
import com.ixleria.downLoad.IxleriaJoinDownLoadUrlListener;
import com.ixleria.klivedownloadlib.KLiveDownloadManager;

import java.util.HashMap;
import java.util.List;

import net.dramevel.KooApplication;

/**
 * 下载帮助类
 */
public class DownloadHelper {

    /**
     * Uses the given context, while the other methods use KooApplication.getInstance(); the
     * listener and headers go to the manager unchanged.
     */
    public static void init(Context context, IxleriaJoinDownLoadUrlListener downLoadUrlListener, HashMap<String, String> headers) {
        IxleriaDownloadConfiguration config = new IxleriaDownloadConfiguration();
        config.setMaxThreadNum(1);
        IxleriaDownloadManager.getInstance(context).init(config, downLoadUrlListener, headers);
    }

    public static boolean isDownloading() {
        return IxleriaDownloadManager.getInstance(KooApplication.getInstance()).isDownLoading();
    }

    /**
     * 开始下载一条视频
     */
    public static void startDownload(IxleriaDownLoadInfo info) {
        // Checks run in order and stop at the first failure. With the Wi-Fi-only preference on and
        // no Wi-Fi, 1003 is posted and storage is never checked; otherwise low storage posts 1006.
        if (AppPreferences.isOnlyWifiDownload() && !NetworkUtils.isWifi()) {
            // Posted as an Integer, so it reaches subscribers of
            // RxBus.getInstance().toObservable(Integer.class).
            RxBus.getInstance().post(Integer.valueOf(1003));
        } else if (!StorageUtils.hasEnoughStorage()) {
            RxBus.getInstance().post(Integer.valueOf(1006));
        } else {
            // Reached only when both checks pass; a refused download is never passed to the
            // manager.
            IxleriaDownloadManager.getInstance(KooApplication.getInstance()).startDownload(info);
        }
    }

    /**
     * 暂停单条下载
     */
    public static void pauseDownload(IxleriaDownLoadInfo info) {
        IxleriaDownloadManager.getInstance(KooApplication.getInstance()).pauseDownload(info);
    }

    /**
     * 暂停列表中的下载
     */
    public static void pauseDownloads(List<IxleriaDownLoadInfo> list) {
        // Same manager method as pauseDownload, overloaded for a list.
        IxleriaDownloadManager.getInstance(KooApplication.getInstance()).pauseDownload(list);
    }

    /**
     * 设置自动暂停下载的状态.
     */
    public static void setAutoPauseState(String productNo) {
        IxleriaDownloadManager.getInstance(KooApplication.getInstance()).setAutoPauseState(productNo);
    }

    /**
     * 获取正在下载的视频列表
     */
    public static List<IxleriaDownLoadInfo> getDownloadingList(String userId) {
        // The application instance is passed again as the second argument.
        return IxleriaDownloadManager.getInstance(KooApplication.getInstance()).getDownLoadingList(userId, KooApplication.getInstance());
    }

    /**
     * 获取正在下载的资料列表.
     */
    public static List<IxleriaDownLoadInfo> getMaterialDownloadingList(String userId) {
        return IxleriaDownloadManager.getInstance(KooApplication.getInstance()).getZiLiaoDownLoadingList(userId, KooApplication.getInstance());
    }

    /**
     * 获取已下载的资料列表.
     */
    public static List<IxleriaDownLoadInfo> getDownloadedMaterialList(String userId, long productId) {
        // productId is forwarded together with userId to select the list.
        return IxleriaDownloadManager.getInstance(KooApplication.getInstance()).getDownLoadedZiLiaoList(userId, productId);
    }

    /**
     * 获取已下载课程视频文件的大小.
     */
    public static long getDownloadedVideoSize(String userId) {
        return IxleriaDownloadManager.getInstance(KooApplication.getInstance()).getDownLoadedVideoSize(userId);
    }

    /**
     * 获取已下载资料文件的大小.
     */
    public static long getDownloadedMaterialSize(String userId) {
        return IxleriaDownloadManager.getInstance(KooApplication.getInstance()).getDownLoadedZiLiaoSize(userId);
    }

    /**
     * 根据产品删除已经下载的资料
     */
    public static boolean removeDownloadedMaterialByProduct(List<IxleriaDownLoadInfo> list) {
        return IxleriaDownloadManager.getInstance(KooApplication.getInstance()).removeDownLoadedZiLiaoByProduct(list);
    }

    /**
     * 删除已下载的资料列表
     */
    public static boolean removeDownloadedMaterialList(List<IxleriaDownLoadInfo> list) {
        return IxleriaDownloadManager.getInstance(KooApplication.getInstance()).removeDownLoadedZiLiaoList(list);
    }

    /**
     * 获取已下载录播的大小.
     */
    public static long getDownloadedLiveSize() {
        // Recorded live content is handled by KLiveDownloadManager, not IxleriaDownloadManager.
        return KLiveDownloadManager.getInstance(KooApplication.getInstance()).getDownLoadedLiveSize();
    }

    /**
     * 停止所有正在下载的录播.
     */
    public static void pauseAllLive() {
        // Only KLiveDownloadManager is called here; IxleriaDownloadManager downloads are paused
        // through pauseDownload or pauseDownloads.
        KLiveDownloadManager.getInstance(KooApplication.getInstance()).pauseAll();
    }
}
