/*
 * Installs itself as the process-wide uncaught exception handler and remembers whichever handler
 * was set before. On a crash it shows a centred Toast from a helper thread, gathers the app
 * version and the Build fields into deviceInfo, and writes those lines plus the stack trace to
 * logcat and to a timestamped file on external storage. It then waits two seconds, may pass the
 * exception to the earlier handler, and kills the process. init must run before a crash for any of
 * this to happen, and deviceInfo is shared between crashes, so it keeps keys from earlier calls.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Holds whatever handler was installed when init ran; it may be null, and then the crash path
     * skips delegation.
     */
    private Thread.UncaughtExceptionHandler defaultHandler; //系统默认的UncaughtException处理类
    /**
     * Created eagerly at class load, so getInstance never returns null and needs no locking.
     */
    private static CrashHandler instance = new CrashHandler();//CrashHandler实例
    private Context context;// 程序的Context对象
    private Map<String, String> deviceInfo = new HashMap<String, String>();//用来存储设备信息
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());//用于格式化日期,作为日志文件名的一部分
    //错误日志文件路径
    private String logDir = null;
    /**
     * Static so setDebug works before or without init; true stops the hand-off to the earlier
     * handler after logging.
     */
    private static boolean debug = false;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * 初始化,注册Context对象,获取系统默认的UncaughtException处理器,设置该CrashHandler为程序的默认处理器
     */
    public void init(Context ctx) {
        context = ctx;
        // Read before the next line replaces it; in the opposite order this handler would store
        // itself and delegate to itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static void setDebug(boolean toDebug) {
        debug = toDebug;
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // With debug off the custom logging runs first and the previous handler follows. With
        // debug on only the custom path runs.
        if (!handleException(ex) && defaultHandler != null) {
            //如果自定义的没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        } else {
            //Sleep来让使得Toast有机会显示
            try {
                // Gives the Toast thread time to show its message before the process is killed.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                Log.e("TestBugCrashLog", "error : ", e);
            }
            if (!debug) {
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(thread, ex);
                }
            }
            // Ends the process so the crashed thread never resumes; no code after these two calls
            // in this branch runs.
            android.os.Process.killProcess(android.os.Process.myPid());
            //关闭程序
            System.exit(1);
        }
        // Reached only through the first branch, when ex is null and an earlier handler exists;
        // handleException then returns false at once, so this path only sleeps and kills the
        // process.
        handleException(ex);
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            Log.e("TestBugCrashLog", "error : ", e);
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    /**
     * 自定义错误处理,收集错误信息,调用方法发送错误报告等操作
     *
     * @return true:如果处理了该异常信息;否则返回false
     */
    private boolean handleException(Throwable ex) {
        // A null throwable is the only input reported as unhandled; every other throwable leads to
        // the return of true below.
        if (ex == null) {
            return false;
        }
        //使用Toast来提示异常
        new Thread() {
            @Override
            public void run() {
                // A Toast needs a Looper on the thread that shows it, so this helper thread
                // prepares one and then blocks in Looper.loop to keep the message shown until the
                // process dies.
                Looper.prepare();
                StringBuilder sb = new StringBuilder();
                sb.append("\n很抱歉!程序出现异常...\n");
                Toast toast = Toast.makeText(context, sb.toString(),Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                VdsAgent.showToast(toast);
                Looper.loop();
            }
        }.start();
        //收集设备参数信息,主要获取应用程序的版本号
        collectDeviceInfo(context);
        //保存日志文件
        saveCrashLog(ex);
        // Returned after the device info and the file are written on the crashing thread; the
        // Toast thread runs in parallel and may still be showing.
        return true;
    }

    /**
     * 收集设备参数信息
     */
    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            // A NameNotFoundException is swallowed, which leaves the version keys absent or at
            // earlier values, and the method goes on to the Build fields.
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Each declared field of Build is read with get(null), which works for static fields.
        // Instance fields and fields whose value is null throw, and the empty catch skips them.
        // Field names become keys, so a repeat call overwrites entries with the same name.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
            }
        }
    }

    /**
     * 保存错误日志文件
     *
     * @return 日志文件名,失败时为null
     */
    private String saveCrashLog(Throwable ex) {
        StringBuffer sb = new StringBuffer();
        // Entries come out in HashMap order, not insertion order, as one key=value line each with
        // CRLF endings.
        if (deviceInfo != null) {
            for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                sb.append(key + "=" + value + "\r\n");
            }
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // The trace of ex and then the trace of each cause in the chain are printed in turn into
        // one string.
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        //循环着把所有的异常信息写入writer中
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        // Sent to logcat before any file work, so the trace is visible even when the file cannot
        // be written.
        Log.e("acme_crash_log", result);
        sb.append(result);
        //保存文件
        String fileName = null;
        try {
            fileName="crash-" + dateFormat.format(new Date())+ ".txt";
            // When external storage is not mounted nothing is written but fileName is still
            // returned; null comes back only when this block throws.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                logDir=Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "TestBugCrashLog";
                File dir = new File(logDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // Opened without append, so a second crash within the same second replaces the
                // earlier file. getBytes uses the platform default charset.
                FileOutputStream fos = new FileOutputStream(logDir + File.separator +fileName);
                try {
                    fos.write(sb.toString().getBytes());
                } finally {
                    fos.close();
                }
            }
        } catch (Exception e) {
            fileName = null;
        }
        return fileName;
    }
}
