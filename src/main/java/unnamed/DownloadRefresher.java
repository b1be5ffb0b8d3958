/*
 * Refreshes the in-progress download screen by combining three lists read on IO threads:
 * DownloadHelper's downloading list for a product, its material downloading list for the same
 * product, and the live downloading list. All three go into one PooledMessage sent with code
 * 10010. Observable.zip waits for one item from each source, and each source emits a single list.
 * Entries marked started or waiting are relabelled as paused when no download is running.
 * pauseDownloads pauses chosen items and records the auto-pause state for the current user while a
 * loading indicator shows.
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

import android.util.Log;

import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.klivedownloadlib.KLiveDownloadManager;
import com.ixleria.klivedownloadlib.model.KLiveDownloadEntity;

import java.util.ArrayList;
import java.util.List;

import net.dramevel.KooApplication;

public class DownloadRefresher extends DownloadCallback {

    @Override
    public void loadDownloads(String mProductId, final boolean isDeleteOperation) {
        // getView() is used here without a null check, so this has to be called while a view is
        // attached. The callbacks below check again because the view may detach before they run.
        getView().showLoading();
        // zip emits once, after all three sources have delivered their list. The combiner puts the
        // local infos in obj1, the live entities in obj2 and the paused material infos in obj3.
        Observable.zip(loadLocalInfos(mProductId), loadPausedInfos(mProductId), loadDownloadingEntities(),
                new Function3<List<IxleriaDownLoadInfo>, List<IxleriaDownLoadInfo>, List<KLiveDownloadEntity>, PooledMessage>() {
                    @Override
                    public PooledMessage apply(List<IxleriaDownLoadInfo> localInfos,
                                                   List<IxleriaDownLoadInfo> pausedInfos, List<KLiveDownloadEntity> entities) throws Exception {
                        PooledMessage msg = PooledMessage.obtain(getView());
                        msg.obj1 = localInfos;
                        msg.obj2 = entities;
                        msg.obj3 = pausedInfos;
                        return msg;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<PooledMessage, PooledMessage>() {
                    @Override
                    public PooledMessage apply(PooledMessage m) throws Exception {
                        // obj1 is replaced with the local infos followed by the live entities.
                        // obj2 is cleared, and obj3 still holds the paused infos when code 10010
                        // is sent.
                        List<Object> objects = new ArrayList<>();
                        List<KLiveDownloadEntity> lives = new ArrayList<>();
                        List<IxleriaDownLoadInfo> localInfos = (List<IxleriaDownLoadInfo>) m.obj1;
                        List<KLiveDownloadEntity> entities = (List<KLiveDownloadEntity>) m.obj2;
                        List<IxleriaDownLoadInfo> pausedInfos = (List<IxleriaDownLoadInfo>) m.obj3;
                        // Example: 2 local infos and 1 live entity give obj1 = [info, info,
                        // entity], with the local items first. When both lists are empty, obj1
                        // becomes an empty list.
                        if ((localInfos != null && localInfos.size() > 0) || (entities != null && entities.size() > 0)) {
                            objects.addAll(localInfos);
                            lives.addAll(entities);
                            objects.addAll(lives);
                        }
                        m.obj2 = null;
                        m.obj1 = null;
                        m.obj1 = objects;
                        return m;
                    }
                })
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                    }
                })
                .subscribe(new Consumer<PooledMessage>() {
                    @Override
                    public void accept(PooledMessage m) throws Exception {
                        if (getView() != null) {
                            getView().hideLoading(); // 关闭加载框
                        }
                        // The code is set only on success, after loading is hidden. The error path
                        // hides loading but sends no message.
                        m.what = 10010;
                        m.sendToTarget();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (getView() != null) {
                            getView().hideLoading(); // 关闭加载框
                        }
                    }
                });

    }


    private Observable<List<IxleriaDownLoadInfo>> loadLocalInfos(final String mProductId) {
        return Observable.create(new ObservableOnSubscribe<List<IxleriaDownLoadInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<IxleriaDownLoadInfo>> emitter) throws Exception {
                List<IxleriaDownLoadInfo> localInfos = DownloadHelper.getDownloadingList(mProductId);
                for (IxleriaDownLoadInfo info : localInfos) {
                    // Relabelling happens only when the DownloadQueueManager queue is empty and
                    // DownloadHelper reports no active download. In that case, STARTED or WAIT
                    // entries are set to PAUSED on the returned objects and each entry's name is
                    // logged.
                    if (!(!DownloadQueueManager.getInstance().isEmpty() || DownloadHelper.isDownloading())) {
                        if (info.getDownload_state() == DownLoadTaskState.STARTED.value
                                || info.getDownload_state() == DownLoadTaskState.WAIT.value) {
                            info.setDownload_state(DownLoadTaskState.PAUSED.value);
                        }
                        Log.i("downing-----", info.getKnowledge_name());
                    }
                }
                if (emitter == null) return;
                // Skips the emission if the zip was disposed while the list was being read.
                if (!emitter.isDisposed()) {
                    emitter.onNext(localInfos);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    private Observable<List<IxleriaDownLoadInfo>> loadPausedInfos(final String mProductId) {
        return Observable.create(new ObservableOnSubscribe<List<IxleriaDownLoadInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<IxleriaDownLoadInfo>> emitter) throws Exception {
                List<IxleriaDownLoadInfo> pausedInfos = DownloadHelper.getMaterialDownloadingList(mProductId);
                for (IxleriaDownLoadInfo info : pausedInfos) {
                    // Same relabelling as loadLocalInfos, but it depends only on
                    // DownloadHelper.isDownloading() and does not look at the queue.
                    if (!DownloadHelper.isDownloading()) {
                        if (info.getDownload_state() == DownLoadTaskState.STARTED.value
                                || info.getDownload_state() == DownLoadTaskState.WAIT.value) {
                            info.setDownload_state(DownLoadTaskState.PAUSED.value);
                        }
                    }
                }
                if (emitter == null) return;
                if (!emitter.isDisposed()) {
                    emitter.onNext(pausedInfos);
                }
            }
        }).subscribeOn(Schedulers.io());
    }


    //直播下载
    public Observable<List<KLiveDownloadEntity>> loadDownloadingEntities() {
        return Observable.create(new ObservableOnSubscribe<List<KLiveDownloadEntity>>() {

            @Override
            public void subscribe(ObservableEmitter<List<KLiveDownloadEntity>> emitter) throws Exception {
                // The live list is not filtered by product. A null result becomes an empty list,
                // since RxJava 2 rejects null items and zip needs an item from this source before
                // it can emit.
                List<KLiveDownloadEntity> liveEntities = KLiveDownloadManager.getInstance(KooApplication.getInstance()).queryDownloadingList();
                if (liveEntities == null) {
                    emitter.onNext(new ArrayList<KLiveDownloadEntity>());
                } else {
                    emitter.onNext(liveEntities);
                }
            }

        }).subscribeOn(Schedulers.io());
    }


    @Override
    public void pauseDownloads(final List<IxleriaDownLoadInfo> items) {
        // Shows loading and hands the work to ValueBinder. get pauses the items through
        // DownloadHelper, then records the auto-pause state for the user id from AppPreferences.
        // set hides the loading indicator and ignores the value it receives. The returned
        // disposable is registered with the parent.
        getView().showLoading();
        addDisposable(ValueBinder.bind(new ValueAccessor<Object>() {
            @Override
            public Object get() {
                DownloadHelper.pauseDownloads(items);
                DownloadHelper.setAutoPauseState(AppPreferences.getUserId());
                return 1;
            }

            @Override
            public void set(Object o) {
                if (getView() != null) {
                    getView().hideLoading();
                }
            }
        }));
    }


}
