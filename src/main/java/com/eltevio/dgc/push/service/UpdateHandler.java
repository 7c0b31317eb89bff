/*
 * Turns a download result from the update service into its final notification and then stops the
 * service. The notification always goes under id 0, so each result replaces the previous
 * notification of that id. It reads updateFile, notification, notificationManager and
 * contentIntent from the service, so these must be set before any message arrives.
 */
package com.eltevio.dgc.push.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 下载结果：0 成功，打开安装界面；1 失败。两种情况都通知并停止服务
 */
class UpdateHandler extends Handler {

    final AppUpdateService service;

    UpdateHandler(AppUpdateService service) {
        // Bound to the main looper, so messages sent from the download thread are handled on the
        // UI thread.
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other what value is ignored and leaves the service running.
        switch (msg.what) {
            case 0:
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                installIntent.setDataAndType(Uri.fromFile(service.updateFile), "application/vnd.android.package-archive");
                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The same install intent both opens the installer at once and stays behind the
                // notification for a later tap.
                service.notification.setLatestEventInfo(service, "下载完成", "点击安装",
                        PendingIntent.getActivity(service, 0, installIntent, 0));
                service.notificationManager.notify(0, service.notification);
                service.startActivity(installIntent);
                service.stopSelf();
                break;
            case 1:
                service.notification.setLatestEventInfo(service, "下载失败", "请稍后再试", service.contentIntent);
                service.notificationManager.notify(0, service.notification);
                service.stopSelf();
                break;
        }
    }
}
