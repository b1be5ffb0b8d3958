/*
 * Loads finished live downloads and lesson material lists, and removes downloads, for a list
 * screen. Each operation does its storage work on the IO scheduler and reports back on the main
 * thread. Results reach the view as PooledMessage objects obtained for getView(), with an integer
 * code in what and the payload in obj1, so the receiver has to switch on those codes.
 * Subscriptions go through the parent's addDisposable so they can be cleared together. Failures in
 * the two load paths hide the loading indicator and show the error text only while a view is
 * attached.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownloadManager;
import com.ixleria.klivedownloadlib.KLiveDownloadManager;
import com.ixleria.klivedownloadlib.model.KLiveDownloadEntity;

import java.util.ArrayList;
import java.util.List;

import net.dramevel.KooApplication;

public class DownloadListPresenter extends LiveDownloadCallback {


    /**
     * Nothing here changes this field, so both load messages carry 0 in obj2.
     */
    private int type = 0;


    @Override
    public void loadFinishedLives(final String productName){
        Observable.create(new ObservableOnSubscribe<List<KLiveDownloadEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<KLiveDownloadEntity>> emitter) throws Exception {
                // productName is not used, and the query returns every downloaded live entity. A
                // null list is replaced by an empty one because RxJava 2 rejects null items, so
                // the view always receives a list.
                List<KLiveDownloadEntity> downloaded = KLiveDownloadManager.getInstance(KooApplication.getInstance()).queryDownloadedList();
                if(downloaded==null){
                    emitter.onNext(new ArrayList<KLiveDownloadEntity>());
                }else{
                    emitter.onNext(downloaded);
                }
            }
        }).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Registers the subscription with the parent as soon as it starts, so
                        // disposal through the parent can cancel the query before it finishes.
                        addDisposable(disposable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<KLiveDownloadEntity>>() {
                    @Override
                    public void accept(List<KLiveDownloadEntity> downloaded) {
                        PooledMessage msg = PooledMessage.obtain(getView());
                        // Code 10007 carries the downloaded entities in obj1 and the type in obj2.
                        msg.what = 10007;
                        msg.obj1 = downloaded;
                        msg.obj2 = type;
                        msg.sendToTarget();
                    }
                }, new Consumer<Throwable>() {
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
    public void loadLessonMaterials(final String productName,final String mLessonId){
        Observable.create(new ObservableOnSubscribe<List<IxleriaDownLoadInfo>>(){
            @Override
            public void subscribe(ObservableEmitter<List<IxleriaDownLoadInfo>> emitter) throws Exception {
                // mLessonId must parse as a decimal long. A NumberFormatException thrown inside
                // subscribe is routed by Observable.create to the error consumer below, which
                // shows it on the view.
                List<IxleriaDownLoadInfo> downloading = IxleriaDownloadManager.getInstance(KooApplication.getInstance()).getZiLiaoList(productName,Long.parseLong(mLessonId));
                if(downloading==null){
                    emitter.onNext(new ArrayList<IxleriaDownLoadInfo>());
                }else{
                    emitter.onNext(downloading);
                }
            }
        }).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<IxleriaDownLoadInfo>>() {
                    @Override
                    public void accept(List<IxleriaDownLoadInfo> downloading) {
                        PooledMessage msg = PooledMessage.obtain(getView());
                        // Code 10049 carries the material list for the product and lesson, again
                        // with the type in obj2.
                        msg.what = 10049;
                        msg.obj1 = downloading;
                        msg.obj2 = type;
                        msg.sendToTarget();
                    }
                }, new Consumer<Throwable>() {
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
    public boolean removeDownloads(final List<KLiveDownloadEntity> entities){
        final List<Long> userProductIds = new ArrayList<>();

        // First, on the IO thread, the material records for each entity are removed, keyed by
        // owner id and user product id. Only after that emits are the live entities removed from
        // KLiveDownloadManager on the main thread, and code 10008 is sent with true in obj1. An
        // empty list skips the material removal but still clears the live entries and sends the
        // message.
        addDisposable(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                List<IxleriaDownLoadInfo> lst = new ArrayList<>();
                for (KLiveDownloadEntity entity : entities) {
                    userProductIds.add(entity.getUserProductId());
                    lst.add(new IxleriaDownLoadInfo(entity.getOwnerId(), entity.getUserProductId()));
                }
                if (lst.size() > 0) {
                    DownloadHelper.removeDownloadedMaterialByProduct(lst);
                }
                if (emitter != null) {
                    emitter.onNext(true);
                }
            }


        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean success) throws Exception {
                        KLiveDownloadManager.getInstance(KooApplication.getInstance()).removeAll(entities);
                        PooledMessage msg = PooledMessage.obtain(getView());
                        msg.what = 10008;
                        msg.obj1 = success;
                        msg.sendToTarget();
                    }
                })
        );
        // Returns false at once, before any removal has run. Callers learn the outcome only from
        // message 10008.
        return false;
    }




}
