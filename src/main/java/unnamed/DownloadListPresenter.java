package unnamed;

import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownloadManager;
import com.ixleria.klivedownloadlib.KLiveDownloadManager;
import com.ixleria.klivedownloadlib.model.KLiveDownloadEntity;

import java.util.ArrayList;
import java.util.List;

import net.dramevel.KooApplication;

/**
 * Presenter that hands results to the view as PooledMessage codes: 10007, 10049 and 10008. The
 * type field is never reassigned here, so obj2 always carries 0.
 */
public class DownloadListPresenter extends LiveDownloadCallback {


    private int type = 0;


    /**
     * Loads the finished live downloads in the background. It sends them as code 10007, and a null
     * query result becomes an empty list.
     */
    @Override
    public void cancelDownload(final String productName){
        bqt.create(new bqw<List<KLiveDownloadEntity>>() {
            @Override
            public void a(bqv<List<KLiveDownloadEntity>> emitter) throws Exception {
                List<KLiveDownloadEntity> downloaded = KLiveDownloadManager.getInstance(KooApplication.getInstance()).queryDownloadedList();
                if(downloaded==null){
                    emitter.a(new ArrayList<KLiveDownloadEntity>());
                }else{
                    emitter.a(downloaded);
                }
            }
        }).subscribeOn(cal.a())
                .doOnSubscribe(new brv<brj>() {
                    @Override
                    public void accept(brj disposable) throws Exception {
                        // Registers the subscription with the presenter's other disposables.
                        addDisposable(disposable);
                    }
                })
                .observeOn(brg.a())
                .subscribe(new brv<List<KLiveDownloadEntity>>() {
                    @Override
                    public void accept(List<KLiveDownloadEntity> downloaded) {
                        PooledMessage msg = PooledMessage.obtain(getView());
                        msg.what = 10007;
                        msg.obj1 = downloaded;
                        msg.obj2 = type;
                        msg.sendToTarget();
                    }
                }, new brv<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // The view can be gone by the time an error arrives, so it is checked
                        // before hiding the loading state.
                        if (getView() != null) {
                            getView().hideLoading();
                            getView().showError(throwable.toString());
                        }
                    }
                });
    }

    @Override
    public void updateDownloadState(final String productName,final String mLessonId){
        bqt.create(new bqw<List<IxleriaDownLoadInfo>>(){
            @Override
            public void a(bqv<List<IxleriaDownLoadInfo>> emitter) throws Exception {
                // A non-numeric lesson id throws NumberFormatException here, and that reaches the
                // error consumer. On success the list is sent as code 10049.
                List<IxleriaDownLoadInfo> downloading = IxleriaDownloadManager.getInstance(KooApplication.getInstance()).getZiLiaoList(productName,Long.parseLong(mLessonId));
                if(downloading==null){
                    emitter.a(new ArrayList<IxleriaDownLoadInfo>());
                }else{
                    emitter.a(downloading);
                }
            }
        }).subscribeOn(cal.a())
                .doOnSubscribe(new brv<brj>() {
                    @Override
                    public void accept(brj disposable) throws Exception {
                        addDisposable(disposable);
                    }
                })
                .observeOn(brg.a())
                .subscribe(new brv<List<IxleriaDownLoadInfo>>() {
                    @Override
                    public void accept(List<IxleriaDownLoadInfo> downloading) {
                        PooledMessage msg = PooledMessage.obtain(getView());
                        msg.what = 10049;
                        msg.obj1 = downloading;
                        msg.obj2 = type;
                        msg.sendToTarget();
                    }
                }, new brv<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (getView() != null) {
                            getView().hideLoading();
                            getView().showError(throwable.toString());
                        }
                    }
                });
    }

    @Override
    public boolean saveDownloadList(final List<KLiveDownloadEntity> entities){
        final List<Long> userProductIds = new ArrayList<>();

        addDisposable(bqt.create(new bqw<Boolean>() {
            @Override
            public void a(bqv<Boolean> emitter) throws Exception {
                List<IxleriaDownLoadInfo> lst = new ArrayList<>();
                for (KLiveDownloadEntity entity : entities) {
                    userProductIds.add(entity.getUserProductId());
                }
                if (lst.size() > 0) {
                    DownloadHelper.removeDownloadedMaterialByProduct(lst);
                }
                if (emitter != null) {
                    emitter.a(true);
                }
            }


        }).subscribeOn(cal.a())
                .observeOn(brg.a())
                .subscribe(new brv<Boolean>() {
                    @Override
                    public void accept(Boolean success) throws Exception {
                        // Entities are removed in the success consumer, after the emitter has
                        // completed.
                        KLiveDownloadManager.getInstance(KooApplication.getInstance()).removeAll(entities);
                        PooledMessage msg = PooledMessage.obtain(getView());
                        msg.what = 10008;
                        msg.obj1 = success;
                        msg.sendToTarget();
                    }
                })
        );
        return false;
    }




}
