package unnamed;

import com.ixleria.klivedownloadlib.model.KLiveDownloadEntity;

import java.util.List;

/**
 * Presenter of the finished-downloads screens: loads and removes finished replays and handouts.
 */
public abstract class LiveDownloadCallback extends BasePresenter<DownloadView> {

    public abstract void loadFinishedLives(String productName);

    public abstract void loadLessonMaterials(String productName, String lessonId);

    public abstract boolean removeDownloads(List<KLiveDownloadEntity> entities);
}
