/*
 * Shows an upgrade prompt from a service and downloads the new package in the background.
 * onStartCommand reads the version and update text from the intent, then shows a system-alert
 * dialog whose two buttons get UpdateNowClickListener and UpdateLaterClickListener.
 * DownloadRunnable builds the download URL and fills updateFile through downloadFile, then posts
 * message 0 or 1 to updateHandler. downloadFile reports progress through the shared
 * notificationManager, notification and contentIntent fields. Those fields and updateFile are only
 * read in this class, so they must hold values before the runnable runs.
 */
package com.eltevio.dgc.push.service;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.eltevio.dgc.UrlUtil;
import com.waychel.tools.util.LogUtil;

import selnotia.hangzhouxing.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * app更新下载检测
 */
public class AppUpdateService extends Service {

    private File tempFile = null;

    /**
     * Download target: DownloadRunnable creates it if absent, and downloadFile truncates and
     * rewrites it.
     */
    File updateFile = null;

    /**
     * Receives what 0 after a download that wrote at least one byte, and what 1 after an empty or
     * failed download.
     */
    private Handler updateHandler = new UpdateHandler(this);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no extras to show, so the service asks not to be recreated.
        if (intent == null) return START_NOT_STICKY;
        String appVer = intent.getStringExtra("appVer");
        // The key is spelled "updataInfo", so senders must use that exact spelling; missing text
        // becomes an empty string.
        String updateInfo = intent.getStringExtra("updataInfo");
        if (updateInfo == null) updateInfo = "";
        Dialog dialog = createUpdateDialog(this, appVer, updateInfo);
        dialog.show();

        return super.onStartCommand(intent, flags, startId);
    }

    class DownloadRunnable implements Runnable {
        /**
         * Starts executing the active part of the class' code. This method is
         * called when a thread is started that has been created with a class which
         * implements {@code Runnable}.
         */
        @Override
        public void run() {

            try {
                /*
                 * 创建下载文件。
                 */
                if (!updateFile.exists()) {
                    updateFile.createNewFile();
                }

                // The configured download URL, with a k query parameter carrying the app kind
                // string.
                String url = UrlUtil.getUrl(AppUpdateService.this, R.string.app_download_url) + "?k=" + getString(R.string.ibg_kind);

                /*
                 * 若下载成功，则向Handler传入SUCCESS消息，没有下载到内容则传入FAIL消息
                 */
                if (downloadFile(url, updateFile) > 0) {
                    updateHandler.sendMessage(updateHandler.obtainMessage(0));
                } else {
                    updateHandler.sendMessage(updateHandler.obtainMessage(1));
                }
            } catch (Exception e) {
                // 若下载失败，则向Handler传入FAIL消息
                updateHandler.sendMessage(updateHandler.obtainMessage(1));
            }

        }
    }

    NotificationManager notificationManager = null;
    Notification notification = null;

    private Intent launchIntent = null;
    PendingIntent contentIntent = null;

    /**
     * Streams the response body into file in 4 KB chunks, overwriting it, and returns the bytes
     * written, or 0 if anything throws.
     */
    private long downloadFile(String urlStr, File file) {
        long ret = 0;
        InputStream is = null;
        FileOutputStream fos = null;
        HttpURLConnection conn = null;

        LogUtil.error("下载地址：" + urlStr);
        int status = 0;
        try{
            conn = (HttpURLConnection) new URL(urlStr).openConnection();
            conn.setRequestProperty("User-Agent", "PacificHttpClient");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);

            int contentLength = conn.getContentLength();
            // Only 404 is rejected here; other error codes fail when getInputStream throws, which
            // also lands in the catch.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND)
                throw new Exception("fail!");

            is = conn.getInputStream();
            fos = new FileOutputStream(file, false);
            byte[] buffer = new byte[4096];
            int readLen = 0;
            while ((readLen = is.read(buffer)) > 0) {
                fos.write(buffer, 0, readLen);
                ret += readLen;
                // 每增加10%更新一次通知栏进度
                if (status == 0 || (int) (ret * 100 / contentLength) - 10 > status) {
                    status += 10;

                    notification.setLatestEventInfo(this, "正在下载", (int) (ret * 100 / contentLength) + "%", contentIntent);
                    // Every update uses id 0, so it replaces the same notification, which a tap
                    // clears.
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    notificationManager.notify(0, notification);
                }
            }
        } catch (Exception e) {
            // 失败时返回0，不使用不完整的文件
            ret = 0;
        } finally {
            // Streams are closed only inside this check, which holds whenever they were opened
            // because conn is assigned first.
            if (conn != null) {
                conn.disconnect();
                try {
                    if (is != null)
                        is.close();
                    if (fos != null)
                        fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    private Dialog createUpdateDialog(Context ctx, String appVer, String updateInfo) {
        Dialog dialog = new Dialog(ctx);
        // A Service has no activity window, so the dialog needs its own system-alert window type,
        // which the platform grants only with the system-alert-window permission.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.setTitle("升级提醒");
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View dialogView = inflater.inflate(R.layout.app_update_notifier_dialog, null);
        ((TextView) dialogView.findViewById(R.id.app_update_text1)).setText("欢迎升级" + ctx.getString(R.string.app_name) + "V" + appVer);
        ((TextView) dialogView.findViewById(R.id.app_update_text2)).setText(updateInfo);
        ((TextView) dialogView.findViewById(R.id.app_update_text4)).setText("版本：V" + appVer);
        dialogView.findViewById(R.id.app_update_btn1).setOnClickListener(new UpdateNowClickListener(this, dialog));
        dialogView.findViewById(R.id.app_update_btn2).setOnClickListener(new UpdateLaterClickListener(this, dialog, ctx));
        dialog.setContentView(dialogView);
        // The back key can dismiss the prompt without either button running.
        dialog.setCancelable(true);
        return dialog;
    }

}
