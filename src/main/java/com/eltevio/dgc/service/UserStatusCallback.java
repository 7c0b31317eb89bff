/*
 * Reacts to a user-status reply. A null reply, a false ret, or a msg_num that is zero or absent
 * (optInt then gives 0) posts nothing. Otherwise one auto-cancelling notification under id 1 shows
 * the count; for example, msg_num 3 gives "3条新消息". Each new notification replaces the last one
 * with that id.
 */
package com.eltevio.dgc.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.json.JSONObject;

import selnotia.callback.JsonCallback;
import selnotia.hangzhouxing.R;

/**
 * 用户状态回复：有新消息（msg_num > 0）时发一条通知
 */
class UserStatusCallback implements JsonCallback {

    final AppNotficationBindService service;

    UserStatusCallback(AppNotficationBindService service) {
        this.service = service;
    }

    @Override
    public void onResult(JSONObject ret) {
        if (ret == null || !ret.optBoolean("ret")) {
            return;
        }
        int msgNum = ret.optInt("msg_num");
        if (msgNum > 0) {
            Notification notification = new Notification.Builder(service)
                    .setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentTitle(service.getString(R.string.app_name))
                    .setContentText(msgNum + "条新消息")
                    .setAutoCancel(true)
                    .build();
            NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(1, notification);
        }
    }
}
