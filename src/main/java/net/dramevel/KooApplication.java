/*
 * Sets up app-wide services when the process starts and exposes the application through static
 * accessors. attachBaseContext installs multidex. onCreate stores the instance, then initialises
 * analytics, the database session, live downloads (only when a session id and user id are saved),
 * download URL building, live-download listeners, storage paths, the download-service callback,
 * the default HTTPS socket factory, image loading, push, tracking and crash reporting, in that
 * order. The static helpers dereference the stored instance, so they need onCreate to have run.
 * Live-download events drive a foreground notification and a download queue that runs one head
 * task at a time.
 */
package net.dramevel;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.support.annotation.StringRes;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaJoinDownLoadUrlListener;
import com.ixleria.downLoad.service.IxleriaDownloadServiceProxy;
import com.ixleria.klivedownloadlib.Interface.IKLiveOnDownloadListener;
import com.ixleria.klivedownloadlib.KLiveDownloadManager;
import com.ixleria.klivedownloadlib.model.KLiveDownloadEntity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import unnamed.CrashReportSdk;
import unnamed.DbOpenHelper;
import unnamed.AppPreferences;
import unnamed.LiveDaoSession;
import unnamed.DownloadCallbackListener;
import unnamed.DownloadQueueManager;
import unnamed.ApiUrls;
import unnamed.AppContextHolder;
import unnamed.DeviceInfoHelper;
import unnamed.StorageUtils;
import unnamed.LiveParamFetcher;
import unnamed.DownloadNotifier;
import unnamed.StoragePathUtil;
import unnamed.ImageLoaderManager;
import unnamed.DownloadHelper;
import unnamed.DownloadConfig;

public class KooApplication extends Application {
    /**
     * Assigned in onCreate and null before it. showToast, initLiveDownload and the init helpers
     * all read it.
     */
    private static KooApplication instance;
    /**
     * The DAO session that initConfig gets from DbOpenHelper. getComponent returns null until
     * then.
     */
    protected static LiveDaoSession component;
    /** Screen width in pixels, read at start. */
    public static int mScreenWidth;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes from secondary dex files can load by the time the init
        // code uses them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because the init steps below pass this static field rather than this.
        instance = this;
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        AppContextHolder.setContext(instance);
        initUmengAnalytics();
        initConfig();
        // Initialising the live-download manager needs a logged-in user. The method is public and
        // static, so it can also run outside onCreate.
        if (!TextUtils.isEmpty(AppPreferences.getSid()) && !TextUtils.isEmpty(AppPreferences.getUserId())) {
            initLiveDownload();
        }
        initDownloadUrlListener();
        initLiveCallbacks();
        initCourseParams();
        registerDownloadCallback();
        installDefaultSslSocketFactory();
        ImageLoaderManager.getInstance().init(this);
        // Push debug mode is on only when the configured API host contains a fixed internal host
        // name.
        JPushInterface.setDebugMode(ApiUrls.getInstance().getApiHost().contains("www.internal.example"));
        JPushInterface.init(this);
        GrowingIO.startWithConfiguration(this, new Configuration()
                .trackAllFragments()
                .setChannel("guanfang"));
        // 多进程 崩溃调试
        Context context = getApplicationContext();
        String packageName = context.getPackageName();
        String processName = getProcessName(android.os.Process.myPid());
        CrashReportSdk.Config config = new CrashReportSdk.Config(context);
        // A null process name is treated as the main process. Package "net.dramevel" with process
        // "net.dramevel:push" is not the main process.
        config.setMainProcess(processName == null || processName.equals(packageName));
        CrashReportSdk.init(context, "YOUR_CRASH_REPORT_APP_ID", true, config);
    }

    /**
     * 初始化 友盟统计分析
     */
    private void initUmengAnalytics() {
        // 初始化统计 SDK
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);

        UMConfigure.setLogEnabled(true); // 打印调试信息
        // 普通统计场景
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // 设置采集方式：AUTO为自动采集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    public static KooApplication getInstance() {
        return instance;
    }

    public String getAppChannel() {
        return null;
    }

    /**
     * 获取当前进程名
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // /proc/<pid>/cmdline holds the process name padded with NUL characters. trim() strips
            // them because it removes every char at or below a space.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    @SuppressLint("TrulyRandom")
    public static void installDefaultSslSocketFactory() {
        try {
            // Passing a null KeyStore makes the factory use the platform's default trust store.
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, tmf.getTrustManagers(), new SecureRandom());
            // This replaces the process-wide default for HttpsURLConnection. If any step throws,
            // the exception is ignored and the previous factory stays in place.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
        }
    }

    public static void initLiveDownload() {
        // Reads the user id and live root path from preferences at call time. On a first launch,
        // initCourseParams sets that path only later in onCreate.
        KLiveDownloadManager.getInstance(instance).init(AppPreferences.getUserId(), AppPreferences.getLiveDownloadRootPath());
    }

    private void initConfig() {
        DbOpenHelper.init(instance);
        component = DbOpenHelper.getDaoSession();
    }

    private void initDownloadUrlListener() {
        // Each download's URL is taken straight from the knowledge URL in its info. The headers
        // are built once here from device info.
        DownloadHelper.init(instance, new IxleriaJoinDownLoadUrlListener.Stub() {
            @Override
            public String joinDownLoadUrl(IxleriaDownLoadInfo info) {
                return info.getKnowledge_url();
            }
        }, DeviceInfoHelper.buildHeaders());

    }

    private void initLiveCallbacks() {
        DownloadConfig.setInternalEnv(ApiUrls.isInternal);
        DownloadConfig.setStrategyEnabled(false);
        KLiveDownloadManager.getInstance(instance).registerGetLiveParamHelper(new LiveParamFetcher());
        // Started, progress and paused events refresh the foreground notification for that entity.
        // Completed and error events stop the notification and advance the queue. The waiting,
        // speed and ready events do nothing.
        KLiveDownloadManager.getInstance(instance).registerKLiveDownloadingListener(new IKLiveOnDownloadListener() {
            @Override
            public void onWaiting(KLiveDownloadEntity kLiveDownloadEntity) {
            }

            @Override
            public void onStarted(KLiveDownloadEntity kLiveDownloadEntity) {
                DownloadNotifier.startForeground(KooApplication.getInstance(), kLiveDownloadEntity);
            }

            @Override
            public void onDownloadProgress(KLiveDownloadEntity kLiveDownloadEntity) {
                DownloadNotifier.startForeground(KooApplication.getInstance(), kLiveDownloadEntity);
            }

            @Override
            public void onDownloadPaused(KLiveDownloadEntity kLiveDownloadEntity) {
                DownloadNotifier.startForeground(KooApplication.getInstance(), kLiveDownloadEntity);
            }

            @Override
            public void onDownloadCompleted(KLiveDownloadEntity kLiveDownloadEntity) {
                DownloadNotifier.stopForeground(KooApplication.getInstance());
                //停止通知，取消显示
                DownloadQueueManager.getInstance().removeHead();
                DownloadQueueManager.getInstance().startHeadTask();
            }

            @Override
            public void onDownSpeed(KLiveDownloadEntity kLiveDownloadEntity, String speedDesc) {
            }

            @Override
            public void onDownloadError(KLiveDownloadEntity kLiveDownloadEntity, int statusCode) {
                DownloadNotifier.stopForeground(KooApplication.getInstance());
                //停止通知，取消显示
                DownloadQueueManager.getInstance().removeHead();
                DownloadQueueManager.getInstance().startHeadTask();
            }

            @Override
            public void onDownloadReady(KLiveDownloadEntity kLiveDownloadEntity) {
            }


        });
    }

    public static void showToast(@StringRes int stringId) {
        Toast toast = Toast.makeText(instance, instance.getString(stringId), Toast.LENGTH_SHORT);
        toast.show();
        // The toast is shown first and then reported to the tracking SDK.
        VdsAgent.showToast(toast);
    }

    public static void showToast(String msg) {
        if (msg != null) {
            // A null message shows nothing. Otherwise the text goes into the custom R.layout.toast
            // view, centred on screen.
            Toast toast = new Toast(instance);
            View view = LayoutInflater.from(instance).inflate(R.layout.toast, null);
            ((TextView) view.findViewById(R.id.txt)).setText(msg);
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
            toast.setView(view);
            toast.show();
            VdsAgent.showToast(toast);
        }
    }

    private void initCourseParams() {
        // Only on the first run, the first storage path becomes the video root. The live root is
        // derived by replacing every "VIDEO" in it with "LIVE", so "/sdcard/x/VIDEO" becomes
        // "/sdcard/x/LIVE". If no storage path is found, both stay unset.
        if (AppPreferences.getDownloadRootPath() == null) {
            List<String> list = StoragePathUtil.getStoragePaths(instance);
            if (list != null && list.size() > 0) {
                AppPreferences.setDownloadRootPath(list.get(0));
                AppPreferences.setLiveDownloadRootPath(list.get(0).replace("VIDEO", "LIVE"));
            }
        }
        // Runs on every start, even when the paths were saved earlier, so the directories are
        // checked each launch.
        StorageUtils.ensureNoMediaDir(AppPreferences.getDownloadRootPath());
        StorageUtils.ensureNoMediaDir(AppPreferences.getLiveDownloadRootPath());

        if (AppPreferences.getAttachDownloadRootPath() == null) {
            List<String> list = StoragePathUtil.getStoragePaths(instance);
            if (list != null && list.size() > 0) {
                // The attachment root comes from the same first path with "VIDEO" replaced by
                // "ATTACHMENT". It is set only while it has no saved value.
                AppPreferences.setAttachDownloadRootPath(list.get(0).replace("VIDEO", "ATTACHMENT"));
            }
        }

        StorageUtils.ensureNoMediaDir(AppPreferences.getAttachDownloadRootPath());
    }

    public static LiveDaoSession getComponent() {
        return component;
    }

    public void registerDownloadCallback() {
        // Connects the download service's progress callbacks to a listener built with the
        // application instance.
        IxleriaDownloadServiceProxy.getInstance(this).registerDownLoadCallBack(new DownloadCallbackListener(KooApplication.getInstance()));
    }
}
