/*
 * Installs itself as the process-wide default handler for uncaught exceptions. When a thread dies,
 * it writes a timestamped log with the app version, device model, SDK level, thread name and stack
 * trace. It then passes the exception on to the handler that was installed before it. init must
 * run before any crash, because saveCrashInfo uses the stored context, and calling init again does
 * not chain the handler to itself.
 */
package com.elvinix.tagsay.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import com.elvinix.tagsay.manager.cache.CacheDirManager;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理: 把崩溃信息(时间、版本、设备、线程和堆栈)写到应用根目录的 crash 文件夹,
 * 然后交给原来的处理器(系统默认的会结束进程)。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static final String CRASH_DIR = "crash";
    private static CrashHandler instance;

    private Context mContext;
    /**
     * The handler that was active before init; crashes continue down this chain after the log is
     * written.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Guards repeated init: without it, a second call would record this handler as its own
        // predecessor and uncaughtException would call itself without end.
        if (current != this) {
            mDefaultHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Any failure while writing the log is logged and swallowed, so the crash still reaches
        // the next handler.
        try {
            saveCrashInfo(thread, ex);
        } catch (Exception e) {
            Log.e(TAG, "保存崩溃日志失败", e);
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            // With no earlier handler to delegate to, the process is ended here so the crashed app
            // does not keep running.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    private void saveCrashInfo(Thread thread, Throwable ex) throws Exception {
        Date now = new Date();
        File dir = new File(CacheDirManager.getRootDir(mContext), CRASH_DIR);
        dir.mkdirs();
        // The name carries date, time and milliseconds, so two crashes in the same second get
        // separate files; Locale.US keeps the digits ASCII whatever the device locale.
        File file = new File(dir, "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(now) + ".log");
        PrintWriter pw = new PrintWriter(new FileWriter(file));
        try {
            pw.println("time=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now));
            // getPackageInfo can throw for an unknown package; that propagates to the catch in
            // uncaughtException, and the finally block still closes the file.
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            pw.println("versionName=" + pi.versionName);
            pw.println("versionCode=" + pi.versionCode);
            pw.println("model=" + Build.MODEL);
            pw.println("sdk=" + Build.VERSION.SDK_INT);
            pw.println("thread=" + thread.getName());
            // The stack trace is written last, after the header lines.
            ex.printStackTrace(pw);
        } finally {
            pw.close();
        }
        // Logged only after the file is closed, so the printed path points to a complete file.
        Log.e(TAG, "崩溃日志: " + file.getAbsolutePath(), ex);
    }
}
