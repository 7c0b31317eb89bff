/*
 * Starts the download after a dialog choice. Before the download thread starts, it sets up on the
 * service the target file, the notification manager, the starting notification and an empty
 * pending intent, because UpdateHandler reads them when the result comes back.
 */
package com.eltevio.dgc.push.service;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import selnotia.hangzhouxing.R;

import java.io.File;

/**
 * 立即更新：关闭对话框，在后台线程下载新版本
 */
class UpdateNowClickListener implements View.OnClickListener {

    final AppUpdateService service;
    final Dialog dialog;

    UpdateNowClickListener(AppUpdateService service, Dialog dialog) {
        this.service = service;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The file name is the ibg_kind string plus ".apk", in the app's external files directory.
        service.updateFile = new File(service.getExternalFilesDir(null), service.getString(R.string.ibg_kind) + ".apk");
        service.notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        service.notification = new Notification(android.R.drawable.stat_sys_download, "开始下载", System.currentTimeMillis());
        service.contentIntent = PendingIntent.getActivity(service, 0, new Intent(), 0);
        new Thread(service.new DownloadRunnable()).start();
    }
}
