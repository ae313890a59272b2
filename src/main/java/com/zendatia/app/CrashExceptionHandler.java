/*
 * Installs a process-wide crash handler that, on an uncaught exception, toasts a restart notice,
 * appends the stack trace to a log file, then schedules MainActivity to relaunch before killing
 * the process. init must run first, because it stores the context that the toast, alarm and
 * restart intent all use, and it keeps the previous default handler. handleException returns false
 * only for a null throwable, and only then is that previous handler called, if one exists.
 */
package com.zendatia.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.zendatia.app.util.PathUtils;
import com.zendatia.app.util.thread.MyThreadPoolExecutorHelper;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class CrashExceptionHandler
        implements Thread.UncaughtExceptionHandler {
    private Context mContext;
    private Thread.UncaughtExceptionHandler mUncaugh;
    private static CrashExceptionHandler instance;

    private CrashExceptionHandler() {
    }

    /**
     * Lazily creates the single instance; synchronized so that concurrent first calls share one
     * object.
     */
    public static synchronized CrashExceptionHandler getInstance() {

        if (instance == null) {
            instance = new CrashExceptionHandler();
        }
        return instance;
    }

    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtil.i("", "exception");

        // With a null throwable and no earlier handler, control still reaches the restart branch.
        if ((!handleException(ex)) && (this.mUncaugh != null)) {
            this.mUncaugh.uncaughtException(thread, ex);
        } else {
            try {
                // Pauses the crashing thread for one second, during which the toast thread started
                // in handleException can show.
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
            }
            MyThreadPoolExecutorHelper.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(mContext, MainActivity.class);

                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which lets the activity start
                    // from a context that need not be an Activity.
                    intent.setFlags(268435456);
                    PendingIntent restartIntent = PendingIntent.getActivity(mContext, 0, intent, 1073741824);

                    AlarmManager mgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                    // Type 1 is AlarmManager.RTC, so the relaunch fires 50 ms after now by
                    // wall-clock time; 1073741824 above is PendingIntent.FLAG_ONE_SHOT.
                    mgr.set(1, System.currentTimeMillis() + 50L, restartIntent);

                    PikApplication.getInstance().finishAllActivity();
                    MobclickAgent.onKillProcess(mContext);
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                    System.gc();
                }
            });
        }
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }

        new Thread() {
            @Override
            public void run() {
                // Toast needs a Looper on this fresh thread, so one is prepared and then looped to
                // display it.
                Looper.prepare();
                Toast.makeText(mContext, "应用程序发生异常，即将重启...", Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }
                .start();

        saveCrashInfo2File(ex);

        return true;
    }

    private void saveCrashInfo2File(Throwable ex) {
        String date;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        date = sdf.format(new Date(System.currentTimeMillis())) + "\r\n";

        LogUtil.i("error", date + " --------------------未自动捕获的异常-------------------------");

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        LogUtil.i("error", writer.toString());
        File logFile = new File(PathUtils.getBasePikSDpath() + "/errorLogFile.txt");
        InputStream fis = null;
        FileOutputStream fos = null;
        try {
            // A non-empty log is deleted first, so the file holds only the latest crash even
            // though it is opened for append.
            if ((logFile.exists()) && (logFile.length() > 0L)) {
                logFile.delete();
            }
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            fis = new ByteArrayInputStream(writer.toString().getBytes());
            fos = new FileOutputStream(logFile, true);
            fos.write(date.getBytes());
            // Copies the trace through a 1 MB buffer, between a leading date line and a trailing
            // completion line.
            byte[] buffer = new byte[1024 * 1024];
            while (true) {
                int len = fis.read(buffer);
                if (len == -1) {
                    break;
                }
                fos.write(buffer, 0, len);
            }
            String end = "文件写入完毕:" + sdf.format(new Date(System.currentTimeMillis())) + "\r\n";

            fos.write(end.getBytes());
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void init(Context context) {
        this.mContext = context;
        this.mUncaugh = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
}
