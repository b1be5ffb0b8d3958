/*
 * Replaces the process-wide uncaught-exception handler. On a crash it shows a toast, gathers app
 * and device details, writes them with the stack trace to a text file on external storage, and
 * then ends the process. init must run once with a Context, which LoggerConfigBuilder does, and it
 * keeps the previous default handler for delegation. The single instance holds the context, the
 * detail map and the log directory, so every crash path shares them.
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

/**
 * ReportLoggerCrashHandler
 *
 * @description 捕获全局异常
 */
public class ReportLoggerCrashHandler implements Thread.UncaughtExceptionHandler {
    //系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler;
    //CrashHandler实例
    private static ReportLoggerCrashHandler instance = new ReportLoggerCrashHandler();
    private Context context; //程序的Context对象
    private Map<String, String> deviceInfo = new HashMap<>(); //用来存储设备信息和异常信息
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());//用于格式化日期,作为日志文件名的一部分
    /**
     * Static, so setDebugMode works before or after init; when true, the previous handler is
     * skipped.
     */
    private static boolean debugMode = false;
    private String logDir ;

    /**
     * 保证只有一个CrashHandler实例
     */
    private ReportLoggerCrashHandler() {
    }

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static ReportLoggerCrashHandler getInstance() {
        return instance;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        this.context = context;
        // Captured before it is replaced, so uncaughtException can still delegate to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();  //获取系统默认的UncaughtException处理器
        Thread.setDefaultUncaughtExceptionHandler(this);  //设置该CrashHandler为程序的默认处理器
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        // With debugMode off, the previous handler runs first; if it returns, the handler's own
        // handling still follows.
        if (!debugMode && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);  //非调试模式下先交给系统默认的异常处理器处理
        }

        // handleException returns false only for a null throwable, so for any real crash the else
        // branch runs: it waits two seconds and then kills the process.
        boolean success = handleException(ex);
        if (!success && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);  //如果自定义的没有处理则让系统默认的异常处理器来处理
        } else {
            //如果处理了，让程序继续运行2秒再退出，保证文件保存
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                Log.e("TestBugCrashLog", "error : ", e);
            }
            //退出程序
            android.os.Process.killProcess(android.os.Process.myPid()); //结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
            System.exit(1);  //此为退出整个程序
        }


        // 注意 如果一个进程中有多个线程，一般的做法是让异常线程自己捕获异常，自己处理这个异常。主线程和子线程不要相互捕获，因为他们的执行逻辑是独立的，相互隔离更现实一点。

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
     * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) return false;

        // The toast runs on a new thread with its own Looper, because Toast needs a looper thread
        // and the crashing thread may be the main one. loop blocks that thread until the process
        // dies.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Toast toast = Toast.makeText(context, "\n很抱歉!程序出现异常...\n", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                VdsAgent.showToast(toast);
                Looper.loop();
            }
        }.start();
        // Runs alongside the toast thread; the two-second wait in uncaughtException covers both.
        collectDeviceInfo(context);  //收集设备参数信息
        saveCrashLog(ex);  //保存日志文件,包含了设备信息和异常信息,
        return true;
    }

    /**
     * 收集设备参数信息
     */
    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            // A missing package leaves the version entries out of the map instead of failing.
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);  //应用版本名称
                deviceInfo.put("versionCode", versionCode);  //应用版本号
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        // Every static field of Build, public or private, is stored by its name. A field whose
        // value is null or unreadable throws inside the try and is skipped.
        Field[] fields = Build.class.getDeclaredFields();  //反射机制获取设备信息，如手机型号、版本等
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());  //把设备信息保存在Map里
            } catch (Exception e) {

            }
        }
    }

    /**
     * 保存错误信息到文件中
     * 前提条件 Manifest中授权，6.0以上需要动态授权
     */
    private String saveCrashLog(Throwable ex) {
        // File layout: one key=value line per map entry, in HashMap order, each ended by CR LF,
        // followed by the stack trace and then each cause's trace.
        StringBuffer sb = new StringBuffer();
        if (deviceInfo != null) {
            for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                sb.append(key + "=" + value + "\r\n");
            }
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable tmp = ex.getCause();
        while (tmp != null) {
            tmp.printStackTrace(printWriter);
            tmp = tmp.getCause();
        }
        printWriter.close();
        String crashLog = writer.toString();
        Log.e("sample_crash_log", crashLog);
        sb.append(crashLog);
        String crashLogFile = null;
        try {
            String time = dateFormat.format(new Date());
            crashLogFile = "crash-" + time + ".txt";
            // Nothing is written when external storage isn't mounted.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // Files are named crash-, then the time in dateFormat's pattern, then .txt. Two
                // crashes in the same second share a name, and the later file overwrites the
                // earlier one.
                logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "TestBugCrashLog";// crash文件存储路径
                File dir = new File(logDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(logDir + File.separator + crashLogFile);
                fos.write(sb.toString().getBytes());
                fos.close();
            }
        } catch (Exception e) {
            // Any failure while writing yields null instead of throwing inside the crash handler.
            crashLogFile = null;
        }
        return crashLogFile;
    }
}
