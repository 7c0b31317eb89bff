/*
 * Polls the server for the current user's status for as long as the service exists. onCreate
 * starts one PollingThread that calls requestUserStatus every 30 seconds, and onDestroy clears its
 * running flag. Each poll posts the user id and app kind to the status URL and hands the response
 * to UserStatusCallback. LocalBinder gives in-process clients the service instance itself.
 * isServiceRunning is a separate static check of the system's running-service list.
 */
package com.eltevio.dgc.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.eltevio.dgc.UrlUtil;
import com.eltevio.dgc.util.http.HttpRequester;
import com.eltevio.dgc.util.user.UserManager;
import com.waychel.tools.http.RequestParams;
import com.waychel.tools.http.client.HttpRequest;
import com.waychel.tools.util.LogUtil;

import selnotia.hangzhouxing.R;

import java.util.List;

public class AppNotficationBindService extends Service {
    /**
     * One binder serves every bind, and each call returns the same service instance.
     */
    private LocalBinder binder = new LocalBinder();
    private PollingThread pollingThread = null;

    public class LocalBinder extends Binder {
        public AppNotficationBindService getService() {
            return AppNotficationBindService.this;
        }
    }

    public void logMyMethod() {
        Log.e("AppNotficationBindService", "AppNotficationBindService-->MyMethod()");
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.log("AppNotficationBindService-->onBind()");
        return binder;
    }

    @Override
    public void onCreate() {
        LogUtil.log("AppNotficationBindService-->onCreate()");
        // onCreate runs once per service instance, so start is called once; starting the same
        // Thread twice would throw IllegalThreadStateException.
        if (pollingThread == null) {
            pollingThread = new PollingThread();
        }
        pollingThread.start();
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        LogUtil.log("AppNotficationBindService-->onStart()");
        super.onStart(intent, startId);
    }

    @Override
    public void onDestroy() {
        LogUtil.log("AppNotficationBindService-->onDestroy()");
        if (pollingThread != null) {
            // This only clears the flag. A sleeping thread finishes its sleep of up to 30 seconds,
            // then sees the flag and exits without another request.
            pollingThread.stopPolling();
        }
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.log("AppNotficationBindService-->onUnbind()");
        return super.onUnbind(intent);
    }

    class PollingThread extends Thread {
        /**
         * Volatile, so the write made by onDestroy on another thread is seen by the loop.
         */
        private volatile boolean running = true;

        @Override
        public void run() {
            while (running) {
                LogUtil.log("-----2014-11-29 AppNotficationBindService-----");
                requestUserStatus();
                try {
                    Thread.sleep(30 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        public void stopPolling() {
            running = false;
        }
    }

    /**
     * 请求用户状态
     */
    private void requestUserStatus() {
        // Parameters are rebuilt on every poll, so the uid is read afresh each time.
        String user_status_url = UrlUtil.getUrl(getApplication(), R.string.user_status_all_url);
        HttpRequester requester = new HttpRequester();
        RequestParams params = new RequestParams();
        params.add("uid", UserManager.getInstance().getUid(), "app", getString(R.string.ibg_kind));
        requester.send(HttpRequest.HttpMethod.POST, user_status_url, params, new UserStatusCallback(AppNotficationBindService.this));
    }

    /*
     * 用来判断服务是否运行.
     * @param mContext
     * @param className 判断的服务名字
     * @return true 在运行 false 不在运行
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // MAX_VALUE asks for every entry. The match needs the fully qualified class name, because
        // ComponentName.getClassName returns it in that form.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
        // An empty list returns false early, the same result the loop would give.
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

}
